/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DataSource. Part of a plain
 * player stand-in that decodes nothing, so it knows no tracks or length the media holds: no data
 * is read through it. Only the members this project's code calls.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    /** Makes the data sources a media source reads through. */
    interface Factory {
    }
}
