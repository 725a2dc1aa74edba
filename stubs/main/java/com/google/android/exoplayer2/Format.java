/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Format: the description of one track.
 * Part of a plain player stand-in that decodes nothing, so it knows no tracks or length the media
 * holds: no Format is ever made by the stand-in itself. Only the members this project's code
 * reads.
 */
package com.google.android.exoplayer2;

public final class Format {

    /** A value that is not known. */
    public static final int NO_VALUE = -1;

    public final int bitrate;
    public final int width;
    public final int height;
    public final String language;

    public Format(int bitrate, int width, int height, String language) {
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.language = language;
    }
}
