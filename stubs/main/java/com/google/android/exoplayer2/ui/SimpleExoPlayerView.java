/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ui.SimpleExoPlayerView: a plain
 * FrameLayout. Part of a plain player stand-in that decodes nothing, so it knows no tracks or
 * length the media holds and draws no video. Only the members this project's code calls (the
 * layout inflater's constructor).
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SimpleExoPlayerView extends FrameLayout {

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
