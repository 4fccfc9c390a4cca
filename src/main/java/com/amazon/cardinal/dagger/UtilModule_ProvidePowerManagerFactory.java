/*
 * Supplies the system PowerManager by resolving a Context on every get() and letting UtilModule
 * look up the power service from it.
 */
package com.amazon.cardinal.dagger;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvidePowerManagerFactory implements Factory<PowerManager> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  public UtilModule_ProvidePowerManagerFactory(UtilModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManager get() {
    // The Context is fetched on every call; this factory holds no PowerManager of its own.
    return providePowerManager(module, contextProvider.get());
  }

  public static UtilModule_ProvidePowerManagerFactory create(UtilModule module,
      Provider<Context> contextProvider) {
    return new UtilModule_ProvidePowerManagerFactory(module, contextProvider);
  }

  public static PowerManager providePowerManager(UtilModule instance, Context context) {
    // A null power-service lookup becomes a NullPointerException here, so consumers never receive
    // a null PowerManager.
    return Preconditions.checkNotNullFromProvides(instance.providePowerManager(context));
  }
}
