/*
 * Dagger members injector that fills the injectable fields of an existing CardinalApplication. It
 * holds twelve providers, one for each field. injectMembers calls each provider's get() once, in
 * declaration order, and passes the result to a static helper that assigns the matching field
 * directly. The providers are not asked for anything until injectMembers runs, so building the
 * injector creates none of the dependencies. Each static helper can also be called on its own to
 * set a single field.
 */
package com.amazon.cardinal;

import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.observers.settingschange.UserDeregistrationObserver;
import com.amazon.cardinal.power.CardinalPowerManager;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.CardinalTerminator;
import com.amazon.cardinal.util.MemoryLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The injector keeps each provider rather than its value, so every injectMembers call asks the
 * providers again. Whether that gives a fresh object or a shared one depends on how each provider
 * is scoped.
 */
public final class CardinalApplication_MembersInjector implements MembersInjector<CardinalApplication> {
  private final Provider<CardinalDreamReceiver> mCardinalDreamReceiverProvider;

  private final Provider<MemoryLogger> mMemoryLoggerProvider;

  private final Provider<MetricHelper> mMetricHelperProvider;

  private final Provider<CardinalCpuBooster> mCardinalCpuBoosterProvider;

  private final Provider<CardinalPowerManager> mCardinalPowerManagerProvider;

  private final Provider<CardinalDirectiveExecutor> mCardinalDirectiveExecutorProvider;

  private final Provider<ActivityMonitor> mActivityMonitorProvider;

  private final Provider<UampMessenger> mUampMessengerProvider;

  private final Provider<CardinalDeviceUtils> mDeviceUtilsProvider;

  private final Provider<UserDeregistrationObserver> mUserDeregistrationObserverProvider;

  private final Provider<CardinalTerminator> mCardinalTerminatorProvider;

  private final Provider<AlexaEntitlement> mAlexaEntitlementProvider;

  public CardinalApplication_MembersInjector(
      Provider<CardinalDreamReceiver> mCardinalDreamReceiverProvider,
      Provider<MemoryLogger> mMemoryLoggerProvider,
      Provider<MetricHelper> mMetricHelperProvider,
      Provider<CardinalCpuBooster> mCardinalCpuBoosterProvider,
      Provider<CardinalPowerManager> mCardinalPowerManagerProvider,
      Provider<CardinalDirectiveExecutor> mCardinalDirectiveExecutorProvider,
      Provider<ActivityMonitor> mActivityMonitorProvider,
      Provider<UampMessenger> mUampMessengerProvider,
      Provider<CardinalDeviceUtils> mDeviceUtilsProvider,
      Provider<UserDeregistrationObserver> mUserDeregistrationObserverProvider,
      Provider<CardinalTerminator> mCardinalTerminatorProvider,
      Provider<AlexaEntitlement> mAlexaEntitlementProvider) {
    // Only stores the providers and calls no get() here, so a provider that fails does so later,
    // inside injectMembers.
    this.mCardinalDreamReceiverProvider = mCardinalDreamReceiverProvider;
    this.mMemoryLoggerProvider = mMemoryLoggerProvider;
    this.mMetricHelperProvider = mMetricHelperProvider;
    this.mCardinalCpuBoosterProvider = mCardinalCpuBoosterProvider;
    this.mCardinalPowerManagerProvider = mCardinalPowerManagerProvider;
    this.mCardinalDirectiveExecutorProvider = mCardinalDirectiveExecutorProvider;
    this.mActivityMonitorProvider = mActivityMonitorProvider;
    this.mUampMessengerProvider = mUampMessengerProvider;
    this.mDeviceUtilsProvider = mDeviceUtilsProvider;
    this.mUserDeregistrationObserverProvider = mUserDeregistrationObserverProvider;
    this.mCardinalTerminatorProvider = mCardinalTerminatorProvider;
    this.mAlexaEntitlementProvider = mAlexaEntitlementProvider;
  }

  /**
   * Static entry point that takes the providers in the same order as the constructor. Every
   * parameter has a distinct type, so swapping two of them fails to compile instead of injecting
   * the wrong field.
   */
  public static MembersInjector<CardinalApplication> create(
      Provider<CardinalDreamReceiver> cardinalDreamReceiverProvider,
      Provider<MemoryLogger> memoryLoggerProvider,
      Provider<MetricHelper> metricHelperProvider,
      Provider<CardinalCpuBooster> cardinalCpuBoosterProvider,
      Provider<CardinalPowerManager> cardinalPowerManagerProvider,
      Provider<CardinalDirectiveExecutor> cardinalDirectiveExecutorProvider,
      Provider<ActivityMonitor> activityMonitorProvider,
      Provider<UampMessenger> uampMessengerProvider,
      Provider<CardinalDeviceUtils> deviceUtilsProvider,
      Provider<UserDeregistrationObserver> userDeregistrationObserverProvider,
      Provider<CardinalTerminator> cardinalTerminatorProvider,
      Provider<AlexaEntitlement> alexaEntitlementProvider) {
    return new CardinalApplication_MembersInjector(
        cardinalDreamReceiverProvider, memoryLoggerProvider, metricHelperProvider, cardinalCpuBoosterProvider, cardinalPowerManagerProvider, cardinalDirectiveExecutorProvider, activityMonitorProvider, uampMessengerProvider, deviceUtilsProvider, userDeregistrationObserverProvider, cardinalTerminatorProvider, alexaEntitlementProvider);
  }

  /**
   * Fields are filled one by one in this fixed order. If a provider throws, the fields before it
   * stay assigned and the ones after it are left untouched, so the instance can end up partly
   * injected. Calling this again on the same instance overwrites every field with whatever the
   * providers return at that time.
   */
  @Override
  public void injectMembers(CardinalApplication instance) {
    // Each get() runs just before its assignment, so any dependency a provider builds is built in
    // this same order, from the dream receiver first to the entitlement last.
    injectMCardinalDreamReceiver(instance, mCardinalDreamReceiverProvider.get());
    injectMMemoryLogger(instance, mMemoryLoggerProvider.get());
    injectMMetricHelper(instance, mMetricHelperProvider.get());
    injectMCardinalCpuBooster(instance, mCardinalCpuBoosterProvider.get());
    injectMCardinalPowerManager(instance, mCardinalPowerManagerProvider.get());
    injectMCardinalDirectiveExecutor(instance, mCardinalDirectiveExecutorProvider.get());
    injectMActivityMonitor(instance, mActivityMonitorProvider.get());
    injectMUampMessenger(instance, mUampMessengerProvider.get());
    injectMDeviceUtils(instance, mDeviceUtilsProvider.get());
    injectMUserDeregistrationObserver(instance, mUserDeregistrationObserverProvider.get());
    injectMCardinalTerminator(instance, mCardinalTerminatorProvider.get());
    injectMAlexaEntitlement(instance, mAlexaEntitlementProvider.get());
  }

  /**
   * Plain field assignment with no null check: a null argument is stored as is and replaces any
   * earlier value. The target field must be visible to this package for the assignment to compile.
   */
  public static void injectMCardinalDreamReceiver(CardinalApplication instance,
      CardinalDreamReceiver mCardinalDreamReceiver) {
    instance.mCardinalDreamReceiver = mCardinalDreamReceiver;
  }

  public static void injectMMemoryLogger(CardinalApplication instance,
      MemoryLogger mMemoryLogger) {
    instance.mMemoryLogger = mMemoryLogger;
  }

  public static void injectMMetricHelper(CardinalApplication instance, MetricHelper mMetricHelper) {
    instance.mMetricHelper = mMetricHelper;
  }

  public static void injectMCardinalCpuBooster(CardinalApplication instance,
      CardinalCpuBooster mCardinalCpuBooster) {
    instance.mCardinalCpuBooster = mCardinalCpuBooster;
  }

  public static void injectMCardinalPowerManager(CardinalApplication instance,
      CardinalPowerManager mCardinalPowerManager) {
    instance.mCardinalPowerManager = mCardinalPowerManager;
  }

  public static void injectMCardinalDirectiveExecutor(CardinalApplication instance,
      CardinalDirectiveExecutor mCardinalDirectiveExecutor) {
    instance.mCardinalDirectiveExecutor = mCardinalDirectiveExecutor;
  }

  public static void injectMActivityMonitor(CardinalApplication instance,
      ActivityMonitor mActivityMonitor) {
    instance.mActivityMonitor = mActivityMonitor;
  }

  public static void injectMUampMessenger(CardinalApplication instance,
      UampMessenger mUampMessenger) {
    instance.mUampMessenger = mUampMessenger;
  }

  public static void injectMDeviceUtils(CardinalApplication instance,
      CardinalDeviceUtils mDeviceUtils) {
    instance.mDeviceUtils = mDeviceUtils;
  }

  /**
   * Stores the observer and does nothing else with it; registering or starting it is left to
   * whatever reads the field.
   */
  public static void injectMUserDeregistrationObserver(CardinalApplication instance,
      UserDeregistrationObserver mUserDeregistrationObserver) {
    instance.mUserDeregistrationObserver = mUserDeregistrationObserver;
  }

  public static void injectMCardinalTerminator(CardinalApplication instance,
      CardinalTerminator mCardinalTerminator) {
    instance.mCardinalTerminator = mCardinalTerminator;
  }

  /**
   * Last of the twelve helpers; like the others it only assigns, so code that reads the field sees
   * the value only after this runs.
   */
  public static void injectMAlexaEntitlement(CardinalApplication instance,
      AlexaEntitlement mAlexaEntitlement) {
    instance.mAlexaEntitlement = mAlexaEntitlement;
  }
}
