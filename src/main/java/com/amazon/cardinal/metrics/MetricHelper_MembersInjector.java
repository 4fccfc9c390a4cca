/*
 * Fills the DCMMetricHelper and PowerManager fields of a MetricHelper that already exists.
 * injectMembers asks each provider for a value on every call. The static setters write the fields
 * directly and are also used by MetricHelper_Factory, which means those fields cannot be private.
 */
package com.amazon.cardinal.metrics;

import android.os.PowerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MetricHelper_MembersInjector implements MembersInjector<MetricHelper> {
  private final Provider<DCMMetricHelper> mDCMMetricHelperProvider;

  private final Provider<PowerManager> mPowerManagerProvider;

  public MetricHelper_MembersInjector(
      Provider<DCMMetricHelper> mDCMMetricHelperProvider,
      Provider<PowerManager> mPowerManagerProvider) {
    this.mDCMMetricHelperProvider = mDCMMetricHelperProvider;
    this.mPowerManagerProvider = mPowerManagerProvider;
  }

  public static MembersInjector<MetricHelper> create(
      Provider<DCMMetricHelper> mDCMMetricHelperProvider,
      Provider<PowerManager> mPowerManagerProvider) {
    return new MetricHelper_MembersInjector(mDCMMetricHelperProvider, mPowerManagerProvider);
  }

  @Override
  public void injectMembers(MetricHelper instance) {
    // Calling this again on the same instance replaces both fields with whatever the providers
    // return now.
    injectMDCMMetricHelper(instance, mDCMMetricHelperProvider.get());
    injectMPowerManager(instance, mPowerManagerProvider.get());
  }

  /**
   * These static setters bypass the providers and overwrite any existing value, null included.
   */
  public static void injectMDCMMetricHelper(MetricHelper instance,
      DCMMetricHelper mDCMMetricHelper) {
    instance.mDCMMetricHelper = mDCMMetricHelper;
  }

  public static void injectMPowerManager(MetricHelper instance,
      PowerManager mPowerManager) {
    instance.mPowerManager = mPowerManager;
  }
}
