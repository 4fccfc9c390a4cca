/*
 * Dagger factory that builds a CardinalPowerManager from four providers, one per constructor
 * argument. get() pulls a fresh value from every provider on each call and passes them through
 * newInstance. Each call therefore yields a new manager whose constructor runs the cold-boot
 * wake-lock check again. create() wraps existing providers into a factory, and newInstance()
 * constructs a manager directly from values already in hand.
 */
package com.amazon.cardinal.power;

import android.os.PowerManager;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.CardinalDreamReceiver;
import com.amazon.cardinal.util.WakeLockWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardinalPowerManager_Factory implements Factory<CardinalPowerManager> {
  private final Provider<PowerManager> powerManagerProvider;

  private final Provider<CardinalDreamReceiver> dreamReceiverProvider;

  private final Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider;

  private final Provider<WakeLockWrapper> wakeLockWrapperProvider;

  public CardinalPowerManager_Factory(Provider<PowerManager> powerManagerProvider,
      Provider<CardinalDreamReceiver> dreamReceiverProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider,
      Provider<WakeLockWrapper> wakeLockWrapperProvider) {
    this.powerManagerProvider = powerManagerProvider;
    this.dreamReceiverProvider = dreamReceiverProvider;
    this.handlerWrapperProvider = handlerWrapperProvider;
    this.wakeLockWrapperProvider = wakeLockWrapperProvider;
  }

  @Override
  public CardinalPowerManager get() {
    // Providers are queried in constructor-argument order: power manager, dream receiver, handler
    // wrapper, wake lock wrapper. No instance is cached here.
    return newInstance(powerManagerProvider.get(), dreamReceiverProvider.get(), handlerWrapperProvider.get(), wakeLockWrapperProvider.get());
  }

  public static CardinalPowerManager_Factory create(Provider<PowerManager> powerManagerProvider,
      Provider<CardinalDreamReceiver> dreamReceiverProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider,
      Provider<WakeLockWrapper> wakeLockWrapperProvider) {
    return new CardinalPowerManager_Factory(powerManagerProvider, dreamReceiverProvider, handlerWrapperProvider, wakeLockWrapperProvider);
  }

  public static CardinalPowerManager newInstance(PowerManager powerManager,
      CardinalDreamReceiver dreamReceiver, CardinalBackgroundThreadHandlerWrapper handlerWrapper,
      WakeLockWrapper wakeLockWrapper) {
    // Constructing the manager can acquire the wake lock at once if the screen is not interactive.
    return new CardinalPowerManager(powerManager, dreamReceiver, handlerWrapper, wakeLockWrapper);
  }
}
