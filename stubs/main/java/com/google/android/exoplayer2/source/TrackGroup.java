/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.TrackGroup: tracks of the same
 * content in several formats. Part of a plain player stand-in that decodes nothing, so it knows
 * no tracks or length the media holds: it never makes a group itself. Only the members this
 * project's code calls.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

public final class TrackGroup {

    public final int length;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }
}
