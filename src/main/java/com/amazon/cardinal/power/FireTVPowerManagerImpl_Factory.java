/*
 * Dagger factory for the ambient-aware power manager, holding five providers that match its
 * constructor arguments. Each get() call draws one value from every provider and hands them to
 * newInstance, so a new manager is built each time. Its base constructor runs the cold-boot
 * interactivity check and may take the wake lock. create() builds the factory from providers, and
 * newInstance() builds the manager from values already in hand.
 */
package com.amazon.cardinal.power;

import android.os.PowerManager;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.CardinalDreamReceiver;
import com.amazon.cardinal.util.AmbientWrapper;
import com.amazon.cardinal.util.WakeLockWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FireTVPowerManagerImpl_Factory implements Factory<FireTVPowerManagerImpl> {
  private final Provider<PowerManager> powerManagerProvider;

  private final Provider<CardinalDreamReceiver> dreamReceiverProvider;

  private final Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider;

  private final Provider<WakeLockWrapper> wakeLockWrapperProvider;

  /**
   * This fifth provider is the only one beyond the base manager's four. Its value is stored by the
   * subclass after the base constructor returns.
   */
  private final Provider<AmbientWrapper> ambientWrapperProvider;

  public FireTVPowerManagerImpl_Factory(Provider<PowerManager> powerManagerProvider,
      Provider<CardinalDreamReceiver> dreamReceiverProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider,
      Provider<WakeLockWrapper> wakeLockWrapperProvider,
      Provider<AmbientWrapper> ambientWrapperProvider) {
    this.powerManagerProvider = powerManagerProvider;
    this.dreamReceiverProvider = dreamReceiverProvider;
    this.handlerWrapperProvider = handlerWrapperProvider;
    this.wakeLockWrapperProvider = wakeLockWrapperProvider;
    this.ambientWrapperProvider = ambientWrapperProvider;
  }

  @Override
  public FireTVPowerManagerImpl get() {
    // Argument order matches the constructor: power manager, dream receiver, handler wrapper, wake
    // lock wrapper, ambient wrapper. All five types differ, so a reordering would fail to compile
    // rather than mix up arguments.
    return newInstance(powerManagerProvider.get(), dreamReceiverProvider.get(), handlerWrapperProvider.get(), wakeLockWrapperProvider.get(), ambientWrapperProvider.get());
  }

  public static FireTVPowerManagerImpl_Factory create(
      Provider<PowerManager> powerManagerProvider,
      Provider<CardinalDreamReceiver> dreamReceiverProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider,
      Provider<WakeLockWrapper> wakeLockWrapperProvider,
      Provider<AmbientWrapper> ambientWrapperProvider) {
    return new FireTVPowerManagerImpl_Factory(powerManagerProvider, dreamReceiverProvider, handlerWrapperProvider, wakeLockWrapperProvider, ambientWrapperProvider);
  }

  public static FireTVPowerManagerImpl newInstance(PowerManager powerManager,
      CardinalDreamReceiver dreamReceiver, CardinalBackgroundThreadHandlerWrapper handlerWrapper,
      WakeLockWrapper wakeLockWrapper, AmbientWrapper ambientWrapper) {
    return new FireTVPowerManagerImpl(powerManager, dreamReceiver, handlerWrapper, wakeLockWrapper, ambientWrapper);
  }
}
