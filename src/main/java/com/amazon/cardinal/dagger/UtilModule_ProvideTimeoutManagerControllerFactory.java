/*
 * Supplies a TimeoutManagerController to Dagger by passing the UampMessenger from its provider
 * into UtilModule.provideTimeoutManagerController. The messenger is resolved inside get, not when
 * the factory is built, and each get call runs the module method again.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.timeout.TimeoutManagerController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideTimeoutManagerControllerFactory implements Factory<TimeoutManagerController> {
  private final UtilModule module;

  private final Provider<UampMessenger> uampMessengerProvider;

  public UtilModule_ProvideTimeoutManagerControllerFactory(UtilModule module,
      Provider<UampMessenger> uampMessengerProvider) {
    this.module = module;
    this.uampMessengerProvider = uampMessengerProvider;
  }

  @Override
  public TimeoutManagerController get() {
    // Because the messenger is resolved here, each get call receives whatever instance the
    // messenger's provider returns at that moment.
    return provideTimeoutManagerController(module, uampMessengerProvider.get());
  }

  public static UtilModule_ProvideTimeoutManagerControllerFactory create(UtilModule module,
      Provider<UampMessenger> uampMessengerProvider) {
    return new UtilModule_ProvideTimeoutManagerControllerFactory(module, uampMessengerProvider);
  }

  public static TimeoutManagerController provideTimeoutManagerController(UtilModule instance,
      UampMessenger uampMessenger) {
    // A null from the module method becomes a NullPointerException here instead of being handed to
    // the code that injects it.
    return Preconditions.checkNotNullFromProvides(instance.provideTimeoutManagerController(uampMessenger));
  }
}
