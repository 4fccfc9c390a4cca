/*
 * Builds CardinalTerminator objects for Dagger from three providers: a UampMessenger, an Android
 * Handler and an ActivityMonitor. The generated graph calls create once to store the providers.
 * Each later get call pulls one value from every provider and hands them, in constructor order, to
 * newInstance.
 */
package com.amazon.cardinal.util;

import android.os.Handler;

import com.amazon.cardinal.adapters.messenger.UampMessenger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardinalTerminator_Factory implements Factory<CardinalTerminator> {
  private final Provider<UampMessenger> uampMessengerProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<ActivityMonitor> activityMonitorProvider;

  public CardinalTerminator_Factory(Provider<UampMessenger> uampMessengerProvider,
      Provider<Handler> handlerProvider, Provider<ActivityMonitor> activityMonitorProvider) {
    this.uampMessengerProvider = uampMessengerProvider;
    this.handlerProvider = handlerProvider;
    this.activityMonitorProvider = activityMonitorProvider;
  }

  @Override
  public CardinalTerminator get() {
    // Nothing is cached here: every call asks all three providers again and returns a new object,
    // so any sharing depends on what the providers return.
    return newInstance(uampMessengerProvider.get(), handlerProvider.get(), activityMonitorProvider.get());
  }

  public static CardinalTerminator_Factory create(Provider<UampMessenger> uampMessengerProvider,
      Provider<Handler> handlerProvider, Provider<ActivityMonitor> activityMonitorProvider) {
    return new CardinalTerminator_Factory(uampMessengerProvider, handlerProvider, activityMonitorProvider);
  }

  /**
   * Builds the object directly from dependencies the caller already holds, without touching any
   * provider.
   */
  public static CardinalTerminator newInstance(UampMessenger uampMessenger, Handler handler,
      ActivityMonitor activityMonitor) {
    return new CardinalTerminator(uampMessenger, handler, activityMonitor);
  }
}
