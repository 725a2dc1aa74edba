/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayerFactory. Part of a plain
 * player stand-in that decodes nothing, so it knows no tracks or length the media holds. Only the
 * members this project's code calls.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** A player with the default renderers (video, audio, text, metadata). */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(trackSelector);
    }
}
