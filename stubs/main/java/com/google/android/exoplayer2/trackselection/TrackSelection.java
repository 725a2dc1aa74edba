/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.TrackSelection. Part of
 * a plain player stand-in that decodes nothing, so it knows no tracks or length the media holds:
 * no track is ever selected from a factory. Only the members this project's code calls.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    /** Makes the selection of tracks within one track group. */
    interface Factory {
    }
}
