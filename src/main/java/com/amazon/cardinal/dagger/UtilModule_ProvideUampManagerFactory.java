/*
 * Supplies a UAMPManager to Dagger by calling UtilModule.provideUampManager with the Context
 * resolved from its provider when get runs; the factory keeps no instance of its own.
 */
package com.amazon.cardinal.dagger;

import android.content.Context;

import com.amazon.android.uamp.UAMPManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideUampManagerFactory implements Factory<UAMPManager> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  public UtilModule_ProvideUampManagerFactory(UtilModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UAMPManager get() {
    return provideUampManager(module, contextProvider.get());
  }

  public static UtilModule_ProvideUampManagerFactory create(UtilModule module,
      Provider<Context> contextProvider) {
    return new UtilModule_ProvideUampManagerFactory(module, contextProvider);
  }

  public static UAMPManager provideUampManager(UtilModule instance, Context context) {
    // checkNotNullFromProvides makes a null UAMPManager fail at once with a NullPointerException
    // instead of reaching the code that injects it.
    return Preconditions.checkNotNullFromProvides(instance.provideUampManager(context));
  }
}
