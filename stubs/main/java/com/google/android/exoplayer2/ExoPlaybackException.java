/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlaybackException. Part of a plain
 * player stand-in that decodes nothing, so it knows no tracks or length the media holds; its
 * only errors are those of opening the media (source errors). Only the members this project's
 * code calls.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    /** The error came from loading the media. */
    public static final int TYPE_SOURCE = 0;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    public IOException getSourceException() {
        return (IOException) getCause();
    }
}
