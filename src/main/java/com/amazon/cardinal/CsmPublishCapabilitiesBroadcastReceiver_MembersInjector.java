/*
 * Fills the receiver's two injected fields from providers. injectMembers takes one value from each
 * provider and writes it into the package-visible field, first the capability manager and then the
 * device utilities. The static inject helpers make the same single assignment and need no injector
 * instance.
 */
package com.amazon.cardinal;

import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.media.directive.orchestrator.csmclientmanagers.capability.CapabilityManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CsmPublishCapabilitiesBroadcastReceiver_MembersInjector implements MembersInjector<CsmPublishCapabilitiesBroadcastReceiver> {
  private final Provider<CapabilityManager> mCapabilityManagerProvider;

  private final Provider<CardinalDeviceUtils> mDeviceUtilsProvider;

  public CsmPublishCapabilitiesBroadcastReceiver_MembersInjector(
      Provider<CapabilityManager> mCapabilityManagerProvider,
      Provider<CardinalDeviceUtils> mDeviceUtilsProvider) {
    this.mCapabilityManagerProvider = mCapabilityManagerProvider;
    this.mDeviceUtilsProvider = mDeviceUtilsProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<CsmPublishCapabilitiesBroadcastReceiver> create(
      Provider<CapabilityManager> mCapabilityManagerProvider,
      Provider<CardinalDeviceUtils> mDeviceUtilsProvider) {
    return new CsmPublishCapabilitiesBroadcastReceiver_MembersInjector(mCapabilityManagerProvider, mDeviceUtilsProvider);
  }

  @Override
  public void injectMembers(CsmPublishCapabilitiesBroadcastReceiver instance) {
    // get() is called on every injection, so whether a receiver gets a shared or a fresh instance
    // depends on the provider.
    injectMCapabilityManager(instance, mCapabilityManagerProvider.get());
    injectMDeviceUtils(instance, mDeviceUtilsProvider.get());
  }

  public static void injectMCapabilityManager(CsmPublishCapabilitiesBroadcastReceiver instance,
      CapabilityManager mCapabilityManager) {
    instance.mCapabilityManager = mCapabilityManager;
  }

  public static void injectMDeviceUtils(CsmPublishCapabilitiesBroadcastReceiver instance,
      CardinalDeviceUtils mDeviceUtils) {
    instance.mDeviceUtils = mDeviceUtils;
  }
}
