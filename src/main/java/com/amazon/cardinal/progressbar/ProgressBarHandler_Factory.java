/*
 * Dagger factory for ProgressBarHandler. It holds one Provider per constructor argument and builds
 * a new handler from them on each get call. The static create method only wraps the four providers
 * in a factory instance, so no dependency is resolved until get runs.
 */
package com.amazon.cardinal.progressbar;

import android.content.Context;

import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.ZoomLevelPersister;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgressBarHandler_Factory implements Factory<ProgressBarHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<ActivityMonitor> activityMonitorProvider;

  private final Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider;

  private final Provider<ZoomLevelPersister> zoomLevelPersisterProvider;

  public ProgressBarHandler_Factory(Provider<Context> contextProvider,
      Provider<ActivityMonitor> activityMonitorProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider,
      Provider<ZoomLevelPersister> zoomLevelPersisterProvider) {
    this.contextProvider = contextProvider;
    this.activityMonitorProvider = activityMonitorProvider;
    this.cardinalDeviceUtilsProvider = cardinalDeviceUtilsProvider;
    this.zoomLevelPersisterProvider = zoomLevelPersisterProvider;
  }

  /**
   * Each call asks every provider again and returns a fresh ProgressBarHandler. Nothing is cached
   * here, so any sharing depends on what the providers return.
   */
  @Override
  public ProgressBarHandler get() {
    return new ProgressBarHandler(
        contextProvider.get(),
        activityMonitorProvider.get(),
        cardinalDeviceUtilsProvider.get(),
        zoomLevelPersisterProvider.get());
  }

  /**
   * Equivalent to the constructor, but returned as the Factory interface.
   */
  public static Factory<ProgressBarHandler> create(Provider<Context> contextProvider,
      Provider<ActivityMonitor> activityMonitorProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider,
      Provider<ZoomLevelPersister> zoomLevelPersisterProvider) {
    return new ProgressBarHandler_Factory(
        contextProvider,
        activityMonitorProvider,
        cardinalDeviceUtilsProvider,
        zoomLevelPersisterProvider);
  }
}
