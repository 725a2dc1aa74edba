/*
 * Control calls from leanback go straight to a SimpleExoPlayer, and player state changes come back
 * through onPlayerStateChanged, which tracks the prepared flag and forwards buffering, play state
 * and completion to the leanback callback. A handler loop reports current and buffered positions
 * while playing or while progress updating is on. Video goes to the surface of a
 * SurfaceHolderGlueHost when attached to one. release, also reached by detaching from the host,
 * ends the loop and frees the player for good.
 */
package com.valvoria.gabri.pluxchannelapp.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.SurfaceHolderGlueHost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Leanback player adapter over ExoPlayer. Live channels are opened as HLS streams, everything
 * else as a progressive file. A player error is handed to the LivePlayerErrorInterface.
 */
public class ExoPlayerAdapter extends PlayerAdapter implements Player.EventListener {

    /**
     * Sent as the user agent of the HTTP requests that the data source factory makes.
     */
    private static final String USER_AGENT = "PluxChannel";
    /** Position updates: every 16 ms while the controls show progress, else each second. */
    private static final int UPDATE_PERIOD_MS = 16;
    private static final int SLOW_UPDATE_PERIOD_MS = 1000;

    private final Context mContext;
    private final boolean mIsLive;
    private final DefaultBandwidthMeter mBandwidthMeter = new DefaultBandwidthMeter();
    private final TrackSelection.Factory mAdaptiveTrackSelectionFactory =
            new AdaptiveTrackSelection.Factory(mBandwidthMeter);
    /**
     * A single selector built on the adaptive factory, so video tracks follow the bandwidth
     * meter's estimates; getTrackSelector exposes it to callers that set track choices.
     */
    private final DefaultTrackSelector mTrackSelector =
            new DefaultTrackSelector(mAdaptiveTrackSelectionFactory);
    private final SimpleExoPlayer mPlayer;
    /**
     * A Handler made without a Looper binds to the constructing thread's looper, so the adapter
     * must be created on a thread with one, where the position loop then runs.
     */
    private final Handler mHandler = new Handler();

    private LivePlayerErrorInterface mLivePlayerError;
    private SurfaceHolderGlueHost mSurfaceHolderGlueHost;
    /**
     * mInitialized backs isPrepared; mReleased makes release run once and keeps the position loop
     * from restarting after it.
     */
    private boolean mInitialized;
    private boolean mProgressUpdatingEnabled;
    private boolean mReleased;

    private final Runnable mUpdatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            getCallback().onCurrentPositionChanged(ExoPlayerAdapter.this);
            getCallback().onBufferedPositionChanged(ExoPlayerAdapter.this);
            // Reschedules itself on each run, choosing 16 ms while progress updating is on and
            // 1000 ms otherwise; updatePositionUpdates removes any pending run before posting, so
            // only one chain runs at a time.
            mHandler.postDelayed(this,
                    mProgressUpdatingEnabled ? UPDATE_PERIOD_MS : SLOW_UPDATE_PERIOD_MS);
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mPlayer.setVideoSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Detaching the surface when it is destroyed keeps the player from rendering into a
            // surface that no longer exists.
            mPlayer.setVideoSurface(null);
        }
    };

    public ExoPlayerAdapter(Context context, boolean isLive) {
        mContext = context;
        mIsLive = isLive;
        // The player is created once here and lives until release; every control call goes
        // straight to it.
        mPlayer = ExoPlayerFactory.newSimpleInstance(context, mTrackSelector);
        mPlayer.addListener(this);
    }

    public void setAudioStreamType(int audioStreamType) {
        mPlayer.setAudioStreamType(audioStreamType);
    }

    public void setLivePlayerError(LivePlayerErrorInterface livePlayerError) {
        mLivePlayerError = livePlayerError;
    }

    public DefaultTrackSelector getTrackSelector() {
        return mTrackSelector;
    }

    /** The factory of adaptive selections, for choices over several tracks of a group. */
    public TrackSelection.Factory getAdaptativeTrackSelection() {
        return mAdaptiveTrackSelectionFactory;
    }

    /** Opens the media at uri; the adapter reports itself prepared once the player is ready. */
    public void setDataSource(Uri uri) {
        // Marked unprepared first, so the callback sees a new source as not ready until the player
        // reaches STATE_READY again.
        setInitialized(false);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(mContext, USER_AGENT);
        // With isLive true the uri is read as an HLS playlist, otherwise as a single file through
        // the extractors.
        MediaSource mediaSource = mIsLive
                ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
                : new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        mPlayer.prepare(mediaSource);
    }

    /** Stops the player for good; the adapter is not used again. */
    public void release() {
        if (mReleased) {
            return;
        }
        mReleased = true;
        // The loop stops and the listener is removed before the player is released, so no tick or
        // state change reaches a released player.
        mHandler.removeCallbacks(mUpdatePositionRunnable);
        mPlayer.removeListener(this);
        mPlayer.release();
        setInitialized(false);
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        if (host instanceof SurfaceHolderGlueHost) {
            mSurfaceHolderGlueHost = (SurfaceHolderGlueHost) host;
            mSurfaceHolderGlueHost.setSurfaceHolderCallback(mSurfaceCallback);
        }
    }

    @Override
    public void onDetachedFromHost() {
        if (mSurfaceHolderGlueHost != null) {
            mSurfaceHolderGlueHost.setSurfaceHolderCallback(null);
            mSurfaceHolderGlueHost = null;
        }
        // Detaching always releases the player, so the adapter cannot be moved to another host.
        release();
    }

    @Override
    public void play() {
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        int state = mPlayer.getPlaybackState();
        // Buffering with play requested counts as playing, so a stalling stream keeps the position
        // loop going; idle and ended never count.
        return mPlayer.getPlayWhenReady()
                && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
    }

    @Override
    public boolean isPrepared() {
        return mInitialized;
    }

    @Override
    public void seekTo(long positionInMs) {
        mPlayer.seekTo(positionInMs);
        // Reports the new position at once instead of waiting for the next tick.
        getCallback().onCurrentPositionChanged(this);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    /** -1 while the length is not known (live streams, or not prepared). */
    @Override
    public long getDuration() {
        long duration = mPlayer.getDuration();
        return duration == C.TIME_UNSET ? -1 : duration;
    }

    @Override
    public long getBufferedPosition() {
        return mPlayer.getBufferedPosition();
    }

    @Override
    public void setProgressUpdatingEnabled(boolean enabled) {
        mProgressUpdatingEnabled = enabled;
        updatePositionUpdates();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            // Only READY touches the flag here; other states leave it, so after ENDED the adapter
            // still reports itself prepared.
            setInitialized(true);
        }
        getCallback().onBufferingStateChanged(this, playbackState == Player.STATE_BUFFERING);
        getCallback().onPlayStateChanged(this);
        if (playbackState == Player.STATE_ENDED) {
            getCallback().onPlayCompleted(this);
        }
        // Runs last, so the loop starts or stops to match the new play state.
        updatePositionUpdates();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        setInitialized(false);
        // With no listener set, an error only drops the prepared flag.
        if (mLivePlayerError != null) {
            mLivePlayerError.onPlayError();
        }
    }

    private void setInitialized(boolean initialized) {
        // Repeated calls with the same value return early, so onPreparedStateChanged fires only on
        // a real change and onDurationChanged only on becoming prepared.
        if (mInitialized == initialized) {
            return;
        }
        mInitialized = initialized;
        getCallback().onPreparedStateChanged(this);
        if (initialized) {
            getCallback().onDurationChanged(this);
        }
    }

    /** Positions are reported while playing, or while the controls show progress. */
    private void updatePositionUpdates() {
        mHandler.removeCallbacks(mUpdatePositionRunnable);
        // Once released nothing is posted again, even with progress updating still on.
        if (!mReleased && (isPlaying() || mProgressUpdatingEnabled)) {
            mHandler.post(mUpdatePositionRunnable);
        }
    }
}
