/*
 * Turns UtilModule's ActivityManager method into a Factory: create() or the constructor binds a
 * module and a Context provider, and each get() goes through the static provideActivityManager
 * helper.
 */
package com.amazon.cardinal.dagger;

import android.app.ActivityManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ActivityManager from the module, looking up the system service from the Context given
 * on each get().
 */
public final class UtilModule_ProvideActivityManagerFactory implements Factory<ActivityManager> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  public UtilModule_ProvideActivityManagerFactory(UtilModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityManager get() {
    // Nothing is cached here, so every call fetches the Context again and repeats the module
    // lookup.
    return provideActivityManager(module, contextProvider.get());
  }

  public static UtilModule_ProvideActivityManagerFactory create(UtilModule module,
      Provider<Context> contextProvider) {
    return new UtilModule_ProvideActivityManagerFactory(module, contextProvider);
  }

  public static ActivityManager provideActivityManager(UtilModule instance, Context context) {
    // Dagger's check throws a NullPointerException rather than hand on a null ActivityManager.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityManager(context));
  }
}
