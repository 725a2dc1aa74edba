/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer. A plain player
 * stand-in: no renderer is rebuilt and nothing is loaded or decoded, so it knows no tracks or
 * length the media holds (the duration stays C.TIME_UNSET and the track groups are empty). It
 * holds the player's state: the prepared source, playWhenReady, the playback state, a position
 * that moves with the clock (SystemClock.elapsedRealtime, which Robolectric drives) while it
 * plays, seeks, release and the listeners, which hear of state changes and errors on the thread
 * that made the player. Only the members this project's code calls.
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    /** The track type of each of the default renderers, in their order. */
    private static final int[] RENDERER_TRACK_TYPES = {
            C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT, C.TRACK_TYPE_METADATA};

    /**
     * A failed load is retried three times, 0, 1 and 2 seconds apart, before the source reports
     * the error; the stand-in reports it after the same time.
     */
    private static final long SOURCE_ERROR_DELAY_MS = 3000;

    private final TrackSelector trackSelector;
    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    /** The position at positionTimeMs of the clock. */
    private long positionMs;
    private long positionTimeMs;
    private boolean released;
    private int audioStreamType;
    private Surface videoSurface;

    SimpleExoPlayer(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        positionTimeMs = SystemClock.elapsedRealtime();
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens the source's media: the state becomes buffering, then ready on the event thread. A
     * Uri that cannot be opened (a missing local file, a scheme no data source reads) fails
     * instead: the state falls back to idle and the listeners get onPlayerError. Nothing is
     * read from the Uri, so a remote address is taken as it is. The position starts at 0.
     */
    public void prepare(final MediaSource source) {
        if (released) {
            return;
        }
        eventHandler.removeCallbacksAndMessages(null);
        mediaSource = source;
        positionMs = 0;
        positionTimeMs = SystemClock.elapsedRealtime();
        setPlaybackState(STATE_BUFFERING);

        final IOException error = openError(source.getUri());
        if (error == null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaSource != source) {
                        return;
                    }
                    trackSelector.selectTracks(RENDERER_TRACK_TYPES);
                    setPlaybackState(STATE_READY);
                }
            });
        } else {
            eventHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaSource != source) {
                        return;
                    }
                    mediaSource = null;
                    setPlaybackState(STATE_IDLE);
                    ExoPlaybackException playbackError = ExoPlaybackException.createForSource(error);
                    for (Player.EventListener listener : listeners) {
                        listener.onPlayerError(playbackError);
                    }
                }
            }, SOURCE_ERROR_DELAY_MS);
        }
    }

    /** Why a data source could not open the Uri, or null if it could. */
    private static IOException openError(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.isEmpty() || scheme.equals("file")) {
            String path = uri.getPath();
            if (path == null || !new File(path).isFile()) {
                return new FileNotFoundException(uri.toString());
            }
            return null;
        }
        switch (scheme) {
            case "http":
            case "https":
            case "content":
            case "asset":
            case "rtmp":
            case "udp":
            case "data":
            case "rawresource":
                return null;
            default:
                return new IOException("Unsupported scheme: " + uri);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        holdPosition();
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        positionTimeMs = SystemClock.elapsedRealtime();
    }

    /** Moves with the clock while ready and playWhenReady is set. */
    public long getCurrentPosition() {
        if (playbackState == STATE_READY && playWhenReady && !released) {
            return positionMs + SystemClock.elapsedRealtime() - positionTimeMs;
        }
        return positionMs;
    }

    /** Nothing is loaded ahead of the position. */
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    /** Nothing is decoded, so the length is never known. */
    public long getDuration() {
        return C.TIME_UNSET;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    public void setVideoSurface(Surface surface) {
        videoSurface = surface;
    }

    /** Stops for good: the position stays where it was and no listener hears of it again. */
    public void release() {
        holdPosition();
        released = true;
        mediaSource = null;
        videoSurface = null;
        eventHandler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private void setPlaybackState(int playbackState) {
        holdPosition();
        this.playbackState = playbackState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /** Fixes the moving position at the current time, before what moves it changes. */
    private void holdPosition() {
        positionMs = getCurrentPosition();
        positionTimeMs = SystemClock.elapsedRealtime();
    }
}
