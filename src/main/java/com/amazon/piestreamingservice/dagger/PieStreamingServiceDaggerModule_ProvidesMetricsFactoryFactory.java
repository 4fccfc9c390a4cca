/*
 * Supplies a MetricsFactory: each get fetches a Context from the injected provider, hands it to
 * the module's providesMetricsFactory method and rejects a null result.
 */
package com.amazon.piestreamingservice.dagger;

import android.content.Context;

import com.amazon.client.metrics.common.MetricsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PieStreamingServiceDaggerModule_ProvidesMetricsFactoryFactory
    implements Factory<MetricsFactory> {
  private final PieStreamingServiceDaggerModule module;
  /**
   * Queried only inside get, so the Context is not needed until a MetricsFactory is requested.
   */
  private final Provider<Context> contextProvider;

  public PieStreamingServiceDaggerModule_ProvidesMetricsFactoryFactory(
      PieStreamingServiceDaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MetricsFactory get() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.providesMetricsFactory(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricsFactory> create(
      PieStreamingServiceDaggerModule module, Provider<Context> contextProvider) {
    return new PieStreamingServiceDaggerModule_ProvidesMetricsFactoryFactory(
        module, contextProvider);
  }
}
