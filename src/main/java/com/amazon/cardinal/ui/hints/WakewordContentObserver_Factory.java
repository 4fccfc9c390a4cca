/*
 * Dagger factory for the wake word observer. Each `get()` builds a new observer from the provided
 * context, and each new observer registers its own content observer.
 */
package com.amazon.cardinal.ui.hints;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WakewordContentObserver_Factory implements Factory<WakewordContentObserver> {
  private final Provider<Context> contextProvider;

  public WakewordContentObserver_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WakewordContentObserver get() {
    // The context is fetched from the provider on every call rather than once.
    return new WakewordContentObserver(contextProvider.get());
  }

  public static Factory<WakewordContentObserver> create(Provider<Context> contextProvider) {
    return new WakewordContentObserver_Factory(contextProvider);
  }
}
