/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.TrackGroupArray. Part of a
 * plain player stand-in that decodes nothing, so it knows no tracks or length the media holds:
 * the groups it reports are always EMPTY. Only the members this project's code calls.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length;
    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }
}
