/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.TrackSelector. Part of
 * a plain player stand-in that decodes nothing, so it knows no tracks or length the media holds.
 * Only the members this project's code calls, plus the one the stand-in player calls.
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {

    /**
     * Stand-in only (the real player passes renderer capabilities and the media's track groups):
     * called by the player once the media is prepared, with the track type of each of its
     * renderers. Nothing is decoded, so there are no track groups to map.
     */
    public abstract void selectTracks(int[] rendererTrackTypes);
}
