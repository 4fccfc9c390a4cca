/*
 * Supplies MetricsHelper instances to the dependency graph from providers for each of its four
 * constructor arguments.
 */
package com.amazon.webrtcdevicemodel.metrics;

import android.content.Context;

import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.webrtcdevicemodel.authentication.AccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetricsHelper_Factory implements Factory<MetricsHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<MetricsFactory> metricsFactoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MetricName> metricNameProvider;

  public MetricsHelper_Factory(
      Provider<Context> contextProvider,
      Provider<MetricsFactory> metricsFactoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MetricName> metricNameProvider) {
    this.contextProvider = contextProvider;
    this.metricsFactoryProvider = metricsFactoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.metricNameProvider = metricNameProvider;
  }

  @Override
  public MetricsHelper get() {
    return new MetricsHelper(
        contextProvider.get(),
        metricsFactoryProvider.get(),
        accountManagerProvider.get(),
        metricNameProvider.get());
  }

  /**
   * Only wraps the providers and does not call them, so nothing is built until get() runs.
   */
  public static Factory<MetricsHelper> create(
      Provider<Context> contextProvider,
      Provider<MetricsFactory> metricsFactoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MetricName> metricNameProvider) {
    return new MetricsHelper_Factory(
      contextProvider,
      metricsFactoryProvider,
      accountManagerProvider,
      metricNameProvider);
  }
}
