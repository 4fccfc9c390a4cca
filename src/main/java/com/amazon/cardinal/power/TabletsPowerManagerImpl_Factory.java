/*
 * Dagger factory for the tablet power manager, storing four providers in the manager's constructor
 * order. get() draws a fresh value from each provider and passes them to newInstance, so every
 * call creates a new manager. That subclass replaces the cold-boot step with an empty method, so
 * construction takes no wake lock. create() wraps providers into a factory, and newInstance()
 * constructs a manager from values already available.
 */
package com.amazon.cardinal.power;

import android.os.PowerManager;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.CardinalDreamReceiver;
import com.amazon.cardinal.util.WakeLockWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TabletsPowerManagerImpl_Factory implements Factory<TabletsPowerManagerImpl> {
  private final Provider<PowerManager> powerManagerProvider;

  /**
   * Still required: the base wait loop polls the dream receiver after each tablet wake-up, even
   * though the tablet wake rule ignores dreaming.
   */
  private final Provider<CardinalDreamReceiver> dreamReceiverProvider;

  private final Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider;

  private final Provider<WakeLockWrapper> wakeLockWrapperProvider;

  public TabletsPowerManagerImpl_Factory(Provider<PowerManager> powerManagerProvider,
      Provider<CardinalDreamReceiver> dreamReceiverProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider,
      Provider<WakeLockWrapper> wakeLockWrapperProvider) {
    this.powerManagerProvider = powerManagerProvider;
    this.dreamReceiverProvider = dreamReceiverProvider;
    this.handlerWrapperProvider = handlerWrapperProvider;
    this.wakeLockWrapperProvider = wakeLockWrapperProvider;
  }

  @Override
  public TabletsPowerManagerImpl get() {
    // Returns a new manager per call. Calling wakeup() on it acquires the lock only when the
    // screen is not interactive.
    return newInstance(powerManagerProvider.get(), dreamReceiverProvider.get(), handlerWrapperProvider.get(), wakeLockWrapperProvider.get());
  }

  public static TabletsPowerManagerImpl_Factory create(
      Provider<PowerManager> powerManagerProvider,
      Provider<CardinalDreamReceiver> dreamReceiverProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider,
      Provider<WakeLockWrapper> wakeLockWrapperProvider) {
    return new TabletsPowerManagerImpl_Factory(powerManagerProvider, dreamReceiverProvider, handlerWrapperProvider, wakeLockWrapperProvider);
  }

  public static TabletsPowerManagerImpl newInstance(PowerManager powerManager,
      CardinalDreamReceiver dreamReceiver, CardinalBackgroundThreadHandlerWrapper handlerWrapper,
      WakeLockWrapper wakeLockWrapper) {
    return new TabletsPowerManagerImpl(powerManager, dreamReceiver, handlerWrapper, wakeLockWrapper);
  }
}
