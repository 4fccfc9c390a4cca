/*
 * Supplies AmbientWrapper objects by reading the Context and the background handler wrapper from
 * their providers on each get. Each call therefore repeats the system feature check in the
 * AmbientWrapper constructor.
 */
package com.amazon.cardinal.util;

import android.content.Context;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AmbientWrapper_Factory implements Factory<AmbientWrapper> {
  private final Provider<Context> contextProvider;

  private final Provider<CardinalBackgroundThreadHandlerWrapper> bgHandlerProvider;

  public AmbientWrapper_Factory(Provider<Context> contextProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> bgHandlerProvider) {
    this.contextProvider = contextProvider;
    this.bgHandlerProvider = bgHandlerProvider;
  }

  @Override
  public AmbientWrapper get() {
    // newInstance is the one construction path, shared by get and by direct callers.
    return newInstance(contextProvider.get(), bgHandlerProvider.get());
  }

  /**
   * Only stores the providers; no dependency is resolved until get is called.
   */
  public static AmbientWrapper_Factory create(Provider<Context> contextProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> bgHandlerProvider) {
    return new AmbientWrapper_Factory(contextProvider, bgHandlerProvider);
  }

  public static AmbientWrapper newInstance(Context context,
      CardinalBackgroundThreadHandlerWrapper handler) {
    return new AmbientWrapper(context, handler);
  }
}
