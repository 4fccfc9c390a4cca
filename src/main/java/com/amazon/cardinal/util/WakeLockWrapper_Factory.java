/*
 * Dagger factory for WakeLockWrapper. get pulls a PowerManager from the provider on every call and
 * returns a new wrapper built by newInstance. The static create wraps a provider in a factory, and
 * newInstance is for callers that already hold a PowerManager.
 */
package com.amazon.cardinal.util;

import android.os.PowerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WakeLockWrapper_Factory implements Factory<WakeLockWrapper> {
  private final Provider<PowerManager> powerManagerProvider;

  public WakeLockWrapper_Factory(Provider<PowerManager> powerManagerProvider) {
    this.powerManagerProvider = powerManagerProvider;
  }

  @Override
  public WakeLockWrapper get() {
    return newInstance(powerManagerProvider.get());
  }

  public static WakeLockWrapper_Factory create(Provider<PowerManager> powerManagerProvider) {
    return new WakeLockWrapper_Factory(powerManagerProvider);
  }

  public static WakeLockWrapper newInstance(PowerManager powerManager) {
    return new WakeLockWrapper(powerManager);
  }
}
