/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.BandwidthMeter. Part of a
 * plain player stand-in that decodes nothing, so it knows no tracks or length the media holds;
 * nothing is transferred, so nothing is measured. Only the members this project's code calls.
 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
