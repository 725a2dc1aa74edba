/*
 * Program guide screen: onCreate inflates the activity_epg layout, hands this activity to
 * EPGActivity_ViewBinding, whose result is kept as the Unbinder, and then to an
 * EPGActivity_MembersInjector built from two providers. onDestroy unbinds before the activity is
 * torn down.
 */
package com.valvoria.gabri.pluxchannelapp.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.valvoria.gabri.pluxchannelapp.R;

import javax.inject.Provider;

import butterknife.Unbinder;

/**
 * Program guide screen: the channel and program details, the guide table and the player view.
 */
public class EPGActivity extends Activity {

    TextView channelTitleTextView;
    ImageView channelLogoImageView;
    TextView programTitleTextView;
    TextView programStartTimeTextView;
    TextView programEndTimeTextView;
    TextView descriptionTextView;
    ProgressBar loadingChannels;
    TableLayout guideTableLayout;
    TextView categoryName;
    TextView currentAction;
    SimpleExoPlayerView playerView;

    /**
     * Their types match what the two providers in onCreate create.
     */
    DefaultBandwidthMeter bandwidthMeter;
    TrackSelection.Factory fixedFactory;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the binding is made, so its views already exist when the
        // activity is handed over.
        setContentView(R.layout.activity_epg);
        unbinder = new EPGActivity_ViewBinding(this);
        EPGActivity_MembersInjector.create(
                new Provider<DefaultBandwidthMeter>() {
                    @Override
                    public DefaultBandwidthMeter get() {
                        // Each call creates a new DefaultBandwidthMeter; nothing here keeps or
                        // shares one.
                        return new DefaultBandwidthMeter();
                    }
                },
                new Provider<TrackSelection.Factory>() {
                    @Override
                    public TrackSelection.Factory get() {
                        // Each call likewise returns a new FixedTrackSelection.Factory.
                        return new FixedTrackSelection.Factory();
                    }
                }).injectMembers(this);
    }

    @Override
    protected void onDestroy() {
        // Unbinding comes before super.onDestroy, while the activity is still whole; unbinder is
        // only set in onCreate, so this relies on onCreate having completed.
        unbinder.unbind();
        super.onDestroy();
    }
}
