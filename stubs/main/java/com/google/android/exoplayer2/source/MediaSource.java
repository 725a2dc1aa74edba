/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.MediaSource. Part of a plain
 * player stand-in that decodes nothing, so it knows no tracks or length the media holds: a
 * source here is only the Uri it would load.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /** Stand-in only: the Uri the player opens when it is prepared with this source. */
    Uri getUri();
}
