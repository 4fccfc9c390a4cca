/*
 * Supplies a ReactScreenContext by resolving a Context on every get() and passing it to
 * UtilModule, which wraps it in a new ReactScreenContext each time.
 */
package com.amazon.cardinal.dagger;

import android.content.Context;

import com.amazon.cardinal.uamp.ui.zoomcontrols.ReactScreenContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideReactScreenContextFactory implements Factory<ReactScreenContext> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  public UtilModule_ProvideReactScreenContextFactory(UtilModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReactScreenContext get() {
    // Each call fetches the Context again and produces a separate ReactScreenContext; nothing is
    // reused between calls.
    return provideReactScreenContext(module, contextProvider.get());
  }

  public static UtilModule_ProvideReactScreenContextFactory create(UtilModule module,
      Provider<Context> contextProvider) {
    return new UtilModule_ProvideReactScreenContextFactory(module, contextProvider);
  }

  public static ReactScreenContext provideReactScreenContext(UtilModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, and
    // otherwise passes the new object through.
    return Preconditions.checkNotNullFromProvides(instance.provideReactScreenContext(context));
  }
}
