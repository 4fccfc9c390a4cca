/*
 * Assigns the metricsHelper field of a LiveStreamMetrics from a Provider, calling get() once for
 * each instance injected.
 */
package com.amazon.webrtcdevicemodel.metrics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveStreamMetrics_MembersInjector implements MembersInjector<LiveStreamMetrics> {
  private final Provider<MetricsHelper> metricsHelperProvider;

  public LiveStreamMetrics_MembersInjector(Provider<MetricsHelper> metricsHelperProvider) {
    this.metricsHelperProvider = metricsHelperProvider;
  }

  public static MembersInjector<LiveStreamMetrics> create(Provider<MetricsHelper> metricsHelperProvider) {
    return new LiveStreamMetrics_MembersInjector(metricsHelperProvider);
  }

  @Override
  public void injectMembers(LiveStreamMetrics instance) {
    // A null instance is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.metricsHelper = metricsHelperProvider.get();
  }
}
