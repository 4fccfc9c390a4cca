/*
 * Builds a MetricHelper for Dagger in two steps. It first calls the no-argument constructor, then
 * fills the DCMMetricHelper and PowerManager fields through the static setters of
 * MetricHelper_MembersInjector. Each get() pulls fresh values from both providers, so the factory
 * itself caches nothing.
 */
package com.amazon.cardinal.metrics;

import android.os.PowerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetricHelper_Factory implements Factory<MetricHelper> {
  private final Provider<DCMMetricHelper> mDCMMetricHelperProvider;

  private final Provider<PowerManager> mPowerManagerProvider;

  public MetricHelper_Factory(
      Provider<DCMMetricHelper> mDCMMetricHelperProvider,
      Provider<PowerManager> mPowerManagerProvider) {
    this.mDCMMetricHelperProvider = mDCMMetricHelperProvider;
    this.mPowerManagerProvider = mPowerManagerProvider;
  }

  @Override
  public MetricHelper get() {
    // The constructor runs before either field is set, so MetricHelper's constructor cannot use
    // the injected helper or power manager.
    MetricHelper instance = newInstance();
    MetricHelper_MembersInjector.injectMDCMMetricHelper(instance, mDCMMetricHelperProvider.get());
    // The two fields are set one after the other; if the second provider throws, the instance is
    // discarded with only the first field set.
    MetricHelper_MembersInjector.injectMPowerManager(instance, mPowerManagerProvider.get());
    return instance;
  }

  public static MetricHelper_Factory create(Provider<DCMMetricHelper> mDCMMetricHelperProvider,
      Provider<PowerManager> mPowerManagerProvider) {
    return new MetricHelper_Factory(mDCMMetricHelperProvider, mPowerManagerProvider);
  }

  public static MetricHelper newInstance() {
    return new MetricHelper();
  }
}
