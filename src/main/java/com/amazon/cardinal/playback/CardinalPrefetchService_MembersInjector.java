/*
 * Dagger members injector that fills the three @Inject fields of CardinalPrefetchService from
 * providers. create stores one provider per field. injectMembers then calls get on each provider
 * and assigns the result, in the order timer, executor service, UAMP manager.
 */
package com.amazon.cardinal.playback;

import com.amazon.android.uamp.UAMPManager;

import dagger.MembersInjector;

import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class CardinalPrefetchService_MembersInjector
    implements MembersInjector<CardinalPrefetchService> {
  /**
   * Each provider is asked once per injectMembers call, so whether the service gets a shared or a
   * fresh object depends on the provider's scope.
   */
  private final Provider<Timer> mTimerProvider;

  private final Provider<ScheduledExecutorService> mExecutorServiceProvider;

  private final Provider<UAMPManager> mUampManagerProvider;

  public CardinalPrefetchService_MembersInjector(
      Provider<Timer> mTimerProvider,
      Provider<ScheduledExecutorService> mExecutorServiceProvider,
      Provider<UAMPManager> mUampManagerProvider) {
    this.mTimerProvider = mTimerProvider;
    this.mExecutorServiceProvider = mExecutorServiceProvider;
    this.mUampManagerProvider = mUampManagerProvider;
  }

  public static MembersInjector<CardinalPrefetchService> create(
      Provider<Timer> mTimerProvider,
      Provider<ScheduledExecutorService> mExecutorServiceProvider,
      Provider<UAMPManager> mUampManagerProvider) {
    return new CardinalPrefetchService_MembersInjector(
        mTimerProvider, mExecutorServiceProvider, mUampManagerProvider);
  }

  @Override
  public void injectMembers(CardinalPrefetchService instance) {
    // Each get call happens at injection time, not when the service later reads the field.
    injectMTimer(instance, mTimerProvider.get());
    injectMExecutorService(instance, mExecutorServiceProvider.get());
    injectMUampManager(instance, mUampManagerProvider.get());
  }

  /**
   * These static setters assign the service's package-private fields directly, which requires this
   * class to sit in the same package and the fields to be non-private.
   */
  public static void injectMTimer(CardinalPrefetchService instance, Timer mTimer) {
    instance.mTimer = mTimer;
  }

  public static void injectMExecutorService(
      CardinalPrefetchService instance, ScheduledExecutorService mExecutorService) {
    instance.mExecutorService = mExecutorService;
  }

  public static void injectMUampManager(CardinalPrefetchService instance, UAMPManager mUampManager) {
    instance.mUampManager = mUampManager;
  }
}
