/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Player: the playback states and the
 * listener. Part of a plain player stand-in that decodes nothing, so it knows no tracks or length
 * the media holds. Only the members this project's code calls.
 */
package com.google.android.exoplayer2;

public interface Player {

    /** Not prepared, or failed. */
    int STATE_IDLE = 1;
    /** Prepared but not able to play yet. */
    int STATE_BUFFERING = 2;
    /** Able to play; it plays while playWhenReady is set. */
    int STATE_READY = 3;
    /** Reached the end of the media. */
    int STATE_ENDED = 4;

    /** Listener of player events. The stand-in reports state changes and errors. */
    interface EventListener {

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
