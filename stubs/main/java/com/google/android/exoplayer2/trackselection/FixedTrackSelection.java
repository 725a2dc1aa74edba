/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.FixedTrackSelection
 * (always the one track it is given). Part of a plain player stand-in that decodes nothing, so
 * it knows no tracks or length the media holds. Only the members this project's code calls.
 */
package com.google.android.exoplayer2.trackselection;

public final class FixedTrackSelection implements TrackSelection {

    private FixedTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        public Factory() {
        }
    }
}
