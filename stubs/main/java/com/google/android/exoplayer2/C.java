/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.C (constants). Part of a plain player
 * stand-in that decodes nothing, so it knows no tracks or length the media holds. Only the
 * constants this project's code uses.
 */
package com.google.android.exoplayer2;

public final class C {

    /** A time or duration that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;
    public static final int TRACK_TYPE_METADATA = 4;

    private C() {
    }
}
