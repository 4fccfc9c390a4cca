/*
 * Supplies a CardinalPowerManager by resolving four providers and passing the results to
 * PowerManagerModule.providePowerManager. Construction only stores the module and providers. Each
 * get() resolves them in order and delegates to the static provide method, which rejects a null
 * result. The system PowerManager resolved here is the same type the playback manager factory
 * requests.
 */
package com.amazon.cardinal.dagger;

import android.os.PowerManager;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.CardinalDreamReceiver;
import com.amazon.cardinal.power.CardinalPowerManager;
import com.amazon.cardinal.util.WakeLockWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PowerManagerModule_ProvidePowerManagerFactory implements Factory<CardinalPowerManager> {
  private final PowerManagerModule module;

  private final Provider<PowerManager> powerManagerProvider;

  private final Provider<CardinalDreamReceiver> dreamReceiverProvider;

  /**
   * Feeds the backgroundThreadHandlerWrapper parameter, which is also requested by the playback
   * manager and UampMessenger bindings.
   */
  private final Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider;

  /**
   * Last argument, supplying the WakeLockWrapper.
   */
  private final Provider<WakeLockWrapper> wakeLockWrapperProvider;

  public PowerManagerModule_ProvidePowerManagerFactory(PowerManagerModule module,
      Provider<PowerManager> powerManagerProvider,
      Provider<CardinalDreamReceiver> dreamReceiverProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider,
      Provider<WakeLockWrapper> wakeLockWrapperProvider) {
    this.module = module;
    this.powerManagerProvider = powerManagerProvider;
    this.dreamReceiverProvider = dreamReceiverProvider;
    this.handlerWrapperProvider = handlerWrapperProvider;
    this.wakeLockWrapperProvider = wakeLockWrapperProvider;
  }

  @Override
  public CardinalPowerManager get() {
    // Resolves the four providers in parameter order on each call. A failure in any of them
    // prevents the power manager from being built.
    return providePowerManager(module, powerManagerProvider.get(), dreamReceiverProvider.get(), handlerWrapperProvider.get(), wakeLockWrapperProvider.get());
  }

  public static PowerManagerModule_ProvidePowerManagerFactory create(PowerManagerModule module,
      Provider<PowerManager> powerManagerProvider,
      Provider<CardinalDreamReceiver> dreamReceiverProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerWrapperProvider,
      Provider<WakeLockWrapper> wakeLockWrapperProvider) {
    // Same as calling the constructor; create() exists so callers need not use new.
    return new PowerManagerModule_ProvidePowerManagerFactory(module, powerManagerProvider, dreamReceiverProvider, handlerWrapperProvider, wakeLockWrapperProvider);
  }

  /**
   * Usable directly when all four dependencies are already resolved.
   */
  public static CardinalPowerManager providePowerManager(PowerManagerModule instance,
      PowerManager powerManager, CardinalDreamReceiver cardinalDreamReceiver,
      CardinalBackgroundThreadHandlerWrapper backgroundThreadHandlerWrapper,
      WakeLockWrapper wakeLockWrapper) {
    // A null from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.providePowerManager(powerManager, cardinalDreamReceiver, backgroundThreadHandlerWrapper, wakeLockWrapper));
  }
}
