/*
 * Builds DetailsDescriptionPresenter instances for Dagger: the Context provider given at creation
 * is kept, and each get() call asks it for a Context and passes that to a new presenter.
 */
package com.valvoria.gabri.pluxchannelapp.details;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailsDescriptionPresenter_Factory implements Factory<DetailsDescriptionPresenter> {
  private final Provider<Context> contextProvider;

  public DetailsDescriptionPresenter_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public DetailsDescriptionPresenter get() {  
    return new DetailsDescriptionPresenter(contextProvider.get());
  }

  public static DetailsDescriptionPresenter_Factory create(Provider<Context> contextProvider) {
    return new DetailsDescriptionPresenter_Factory(contextProvider);
  }
}
