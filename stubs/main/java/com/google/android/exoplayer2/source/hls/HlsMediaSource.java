/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.hls.HlsMediaSource (an HLS
 * playlist). Part of a plain player stand-in that decodes nothing, so it knows no tracks or
 * length the media holds: the playlist is not read. Only the members this project's code calls.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {

    private final Uri uri;

    private HlsMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public static final class Factory {

        /** The data source factory is not kept: the stand-in reads no media. */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
