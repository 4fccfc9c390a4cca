/*
 * Dagger factory that builds MemoryLogger from four providers: ActivityManager,
 * ActivityManager.MemoryInfo, MetricsClient and ScheduledExecutorService. create stores the
 * providers. get reads each provider once per call, in constructor order, and returns a new logger
 * through newInstance.
 */
package com.amazon.cardinal.util;

import amazon.speech.simclient.metrics.MetricsClient;

import android.app.ActivityManager;

import dagger.internal.Factory;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class MemoryLogger_Factory implements Factory<MemoryLogger> {
  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<ActivityManager.MemoryInfo> sysMemInfoProvider;

  private final Provider<MetricsClient> metricsClientProvider;

  private final Provider<ScheduledExecutorService> executorServiceProvider;

  public MemoryLogger_Factory(Provider<ActivityManager> activityManagerProvider,
      Provider<ActivityManager.MemoryInfo> sysMemInfoProvider,
      Provider<MetricsClient> metricsClientProvider,
      Provider<ScheduledExecutorService> executorServiceProvider) {
    this.activityManagerProvider = activityManagerProvider;
    this.sysMemInfoProvider = sysMemInfoProvider;
    this.metricsClientProvider = metricsClientProvider;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public MemoryLogger get() {
    // The logger keeps the MemoryInfo it is given and refills it on every report. A null executor
    // from its provider is allowed: the logger then creates its own pool when a run starts.
    return newInstance(activityManagerProvider.get(), sysMemInfoProvider.get(),
        metricsClientProvider.get(), executorServiceProvider.get());
  }

  public static MemoryLogger_Factory create(Provider<ActivityManager> activityManagerProvider,
      Provider<ActivityManager.MemoryInfo> sysMemInfoProvider,
      Provider<MetricsClient> metricsClientProvider,
      Provider<ScheduledExecutorService> executorServiceProvider) {
    return new MemoryLogger_Factory(activityManagerProvider, sysMemInfoProvider, metricsClientProvider, executorServiceProvider);
  }

  /**
   * Builds a logger directly, without providers, for callers that already hold all four
   * dependencies.
   */
  public static MemoryLogger newInstance(ActivityManager activityManager,
      ActivityManager.MemoryInfo sysMemInfo, MetricsClient metricsClient,
      ScheduledExecutorService executorService) {
    return new MemoryLogger(activityManager, sysMemInfo, metricsClient, executorService);
  }
}
