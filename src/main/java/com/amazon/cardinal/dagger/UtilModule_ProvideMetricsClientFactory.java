/*
 * Supplies a MetricsClient by resolving a Context on every get() and passing it to UtilModule,
 * which obtains the client through MetricUtils.getMetricsClient.
 */
package com.amazon.cardinal.dagger;

import amazon.speech.simclient.metrics.MetricsClient;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideMetricsClientFactory implements Factory<MetricsClient> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  public UtilModule_ProvideMetricsClientFactory(UtilModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MetricsClient get() {
    // The Context is resolved on each call, and this class keeps no MetricsClient between calls.
    return provideMetricsClient(module, contextProvider.get());
  }

  public static UtilModule_ProvideMetricsClientFactory create(UtilModule module,
      Provider<Context> contextProvider) {
    return new UtilModule_ProvideMetricsClientFactory(module, contextProvider);
  }

  public static MetricsClient provideMetricsClient(UtilModule instance, Context context) {
    // If getMetricsClient yields null, checkNotNullFromProvides throws NullPointerException here,
    // so the failure shows up at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideMetricsClient(context));
  }
}
