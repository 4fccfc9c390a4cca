/*
 * Builds ActivityMonitor objects for dependency injection, reading the context, NavigationManager,
 * MetricHelper and CardinalDeviceUtils from their providers each time get is called.
 */
package com.amazon.cardinal.util;

import android.content.Context;

import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityMonitor_Factory implements Factory<ActivityMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<MetricHelper> metricHelperProvider;

  private final Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider;

  public ActivityMonitor_Factory(Provider<Context> contextProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<MetricHelper> metricHelperProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider) {
    this.contextProvider = contextProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.metricHelperProvider = metricHelperProvider;
    this.cardinalDeviceUtilsProvider = cardinalDeviceUtilsProvider;
  }

  @Override
  public ActivityMonitor get() {
    // Each get produces a new ActivityMonitor. Any single shared instance has to come from the
    // surrounding injection component, not from this factory.
    return newInstance(contextProvider.get(), navigationManagerProvider.get(), metricHelperProvider.get(), cardinalDeviceUtilsProvider.get());
  }

  /**
   * Only stores the four providers; nothing is resolved until get is called.
   */
  public static ActivityMonitor_Factory create(Provider<Context> contextProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<MetricHelper> metricHelperProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider) {
    return new ActivityMonitor_Factory(contextProvider, navigationManagerProvider, metricHelperProvider, cardinalDeviceUtilsProvider);
  }

  /**
   * Lets callers build an ActivityMonitor directly from dependencies they already hold. get
   * delegates here, so this is the one construction path.
   */
  public static ActivityMonitor newInstance(Context context, NavigationManager navigationManager,
      MetricHelper metricHelper, CardinalDeviceUtils deviceUtils) {
    return new ActivityMonitor(context, navigationManager, metricHelper, deviceUtils);
  }
}
