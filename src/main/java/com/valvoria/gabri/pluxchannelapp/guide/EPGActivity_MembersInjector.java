/*
 * Injects the player's bandwidth meter and track selection factory into an EPGActivity through
 * Dagger's MembersInjector interface. Each provider is held from construction and asked for a
 * value once per injectMembers call, and the value goes straight into the activity's field.
 */
package com.valvoria.gabri.pluxchannelapp.guide;

import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EPGActivity_MembersInjector implements MembersInjector<EPGActivity> {
  private final Provider<DefaultBandwidthMeter> bandwidthMeterProvider;

  private final Provider<TrackSelection.Factory> fixedFactoryProvider;

  public EPGActivity_MembersInjector(Provider<DefaultBandwidthMeter> bandwidthMeterProvider,
      Provider<TrackSelection.Factory> fixedFactoryProvider) {
    this.bandwidthMeterProvider = bandwidthMeterProvider;
    this.fixedFactoryProvider = fixedFactoryProvider;
  }

  public static MembersInjector<EPGActivity> create(
      Provider<DefaultBandwidthMeter> bandwidthMeterProvider,
      Provider<TrackSelection.Factory> fixedFactoryProvider) {
    return new EPGActivity_MembersInjector(bandwidthMeterProvider, fixedFactoryProvider);
  }

  @Override
  public void injectMembers(EPGActivity instance) {
    // The two fields do not depend on each other, so their order here does not matter. Each call
    // gets a fresh value from its provider, which may or may not be a shared instance.
    injectBandwidthMeter(instance, bandwidthMeterProvider.get());
    injectFixedFactory(instance, fixedFactoryProvider.get());
  }

  public static void injectBandwidthMeter(EPGActivity instance,
      DefaultBandwidthMeter bandwidthMeter) {
    instance.bandwidthMeter = bandwidthMeter;
  }

  public static void injectFixedFactory(EPGActivity instance,
      TrackSelection.Factory fixedFactory) {
    instance.fixedFactory = fixedFactory;
  }
}
