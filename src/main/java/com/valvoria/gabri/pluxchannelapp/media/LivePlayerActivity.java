/*
 * Live player screen: onCreate inflates activity_live_player, passes this activity to
 * LivePlayerActivity_ViewBinding, keeping what it returns as the Unbinder, and then to a
 * LivePlayerActivity_MembersInjector made from two providers. onDestroy unbinds before the
 * activity is torn down.
 */
package com.valvoria.gabri.pluxchannelapp.media;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.valvoria.gabri.pluxchannelapp.R;

import javax.inject.Provider;

import butterknife.Unbinder;

/**
 * Live player screen: the player view, the channel list and the channel and program details.
 */
public class LivePlayerActivity extends Activity {

    SimpleExoPlayerView simpleExoPlayerView;
    RecyclerView channelsRecyclerView;
    LinearLayout programInfoLayout;
    LinearLayout channelInfoLayout;
    TextView programTitleTextView;
    TextView programStartTimeTextView;
    TextView programEndTimeTextView;
    TextView programDescriptionTextView;
    ImageView channelLogo;
    TextView channelNameTextView;

    /**
     * These field types are the ones the providers in onCreate produce.
     */
    DefaultBandwidthMeter bandwidthMeter;
    TrackSelection.Factory fixedFactory;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before the binding is made, so its views exist by the time the
        // activity is handed over.
        setContentView(R.layout.activity_live_player);
        unbinder = new LivePlayerActivity_ViewBinding(this);
        LivePlayerActivity_MembersInjector.create(
                new Provider<DefaultBandwidthMeter>() {
                    @Override
                    public DefaultBandwidthMeter get() {
                        // A fresh DefaultBandwidthMeter on every call; none is cached here.
                        return new DefaultBandwidthMeter();
                    }
                },
                new Provider<TrackSelection.Factory>() {
                    @Override
                    public TrackSelection.Factory get() {
                        // Every call also yields a new FixedTrackSelection.Factory.
                        return new FixedTrackSelection.Factory();
                    }
                }).injectMembers(this);
    }

    @Override
    protected void onDestroy() {
        // Unbinds while the activity is still whole, before super.onDestroy; unbinder is assigned
        // only in onCreate, so this depends on onCreate having finished.
        unbinder.unbind();
        super.onDestroy();
    }
}
