/*
 * Supplies a LivePlayerActivity with a bandwidth meter and a track-selection factory taken from
 * Dagger providers. injectMembers pulls one value from each provider, the bandwidth meter first,
 * and writes them straight into the activity's fields through the two static helpers, which can
 * also be called on their own.
 */
package com.valvoria.gabri.pluxchannelapp.media;

import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LivePlayerActivity_MembersInjector implements MembersInjector<LivePlayerActivity> {
    private final Provider<DefaultBandwidthMeter> bandwidthMeterProvider;

    private final Provider<TrackSelection.Factory> fixedFactoryProvider;

    /**
     * Holds only the providers; nothing is fetched from them until injectMembers runs.
     */
    public LivePlayerActivity_MembersInjector(
            Provider<DefaultBandwidthMeter> bandwidthMeterProvider,
            Provider<TrackSelection.Factory> fixedFactoryProvider) {
        this.bandwidthMeterProvider = bandwidthMeterProvider;
        this.fixedFactoryProvider = fixedFactoryProvider;
    }

    public static MembersInjector<LivePlayerActivity> create(
            Provider<DefaultBandwidthMeter> bandwidthMeterProvider,
            Provider<TrackSelection.Factory> fixedFactoryProvider) {
        return new LivePlayerActivity_MembersInjector(bandwidthMeterProvider, fixedFactoryProvider);
    }

    @Override
    public void injectMembers(LivePlayerActivity instance) {
        // Each call asks the provider anew, so whether two injections share one meter depends on
        // how the provider is scoped.
        injectBandwidthMeter(instance, bandwidthMeterProvider.get());
        injectFixedFactory(instance, fixedFactoryProvider.get());
    }

    public static void injectBandwidthMeter(
            LivePlayerActivity instance, DefaultBandwidthMeter bandwidthMeter) {
        instance.bandwidthMeter = bandwidthMeter;
    }

    public static void injectFixedFactory(
            LivePlayerActivity instance, TrackSelection.Factory fixedFactory) {
        instance.fixedFactory = fixedFactory;
    }
}
