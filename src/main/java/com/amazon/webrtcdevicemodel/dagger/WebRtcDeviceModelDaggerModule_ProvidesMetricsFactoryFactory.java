/*
 * Supplies the metrics factory to Dagger by passing the provided Context to the module on each
 * get().
 */
package com.amazon.webrtcdevicemodel.dagger;

import android.content.Context;

import com.amazon.client.metrics.common.MetricsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebRtcDeviceModelDaggerModule_ProvidesMetricsFactoryFactory
    implements Factory<MetricsFactory> {
  private final WebRtcDeviceModelDaggerModule module;

  private final Provider<Context> contextProvider;

  public WebRtcDeviceModelDaggerModule_ProvidesMetricsFactoryFactory(
      WebRtcDeviceModelDaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MetricsFactory get() {
    // The module returns null when the metrics library throws, so this check turns that failure
    // into a NullPointerException carrying the message below. Under the component's DoubleCheck
    // nothing is cached in that case, and the next get() retries.
    return Preconditions.checkNotNull(
        module.providesMetricsFactory(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricsFactory> create(
      WebRtcDeviceModelDaggerModule module, Provider<Context> contextProvider) {
    return new WebRtcDeviceModelDaggerModule_ProvidesMetricsFactoryFactory(module, contextProvider);
  }
}
