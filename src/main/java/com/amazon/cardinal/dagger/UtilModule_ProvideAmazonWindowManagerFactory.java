/*
 * Supplies the optional AmazonWindowManager by passing the Context from its provider to
 * UtilModule.provideAmazonWindowManager every time get() is called.
 */
package com.amazon.cardinal.dagger;

import amazon.view.AmazonWindowManager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilModule_ProvideAmazonWindowManagerFactory implements Factory<AmazonWindowManager> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  public UtilModule_ProvideAmazonWindowManagerFactory(UtilModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AmazonWindowManager get() {
    // The Context is resolved on every call, so the system-feature check in UtilModule also runs
    // again each time.
    return provideAmazonWindowManager(module, contextProvider.get());
  }

  public static UtilModule_ProvideAmazonWindowManagerFactory create(UtilModule module,
      Provider<Context> contextProvider) {
    return new UtilModule_ProvideAmazonWindowManagerFactory(module, contextProvider);
  }

  /**
   * Unlike the other UtilModule factories, this one applies no checkNotNullFromProvides wrapper,
   * so the null that UtilModule returns after a failed feature check reaches callers unchanged.
   */
  public static AmazonWindowManager provideAmazonWindowManager(UtilModule instance,
      Context context) {
    // Null on devices without the Amazon window manager feature; CardinalWindowManager takes that
    // as no isPipActive support.
    return instance.provideAmazonWindowManager(context);
  }
}
