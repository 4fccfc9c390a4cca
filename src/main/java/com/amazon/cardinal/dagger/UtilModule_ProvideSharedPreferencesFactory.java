/*
 * Turns UtilModule's SharedPreferences method into a Factory: create() or the constructor binds a
 * module and a Context provider, and each get() calls the static provideSharedPreferences helper,
 * which code that already holds a module and a Context can also call directly.
 */
package com.amazon.cardinal.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SharedPreferences from the module, opening the default preferences of the Context given
 * on each get().
 */
public final class UtilModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  public UtilModule_ProvideSharedPreferencesFactory(UtilModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // No instance is kept; each call takes the Context from the provider and asks the module
    // again.
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static UtilModule_ProvideSharedPreferencesFactory create(UtilModule module,
      Provider<Context> contextProvider) {
    return new UtilModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(UtilModule instance, Context context) {
    // A null from the module throws a NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(context));
  }
}
