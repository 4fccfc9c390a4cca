/*
 * Produces the background-thread Handler by pulling a HandlerThread from its provider and passing
 * it to HandlerModule.provideBackgroundHandler. The Handler is bound to that thread's looper, so
 * which thread runs posted work depends entirely on the HandlerThread the provider returns.
 */
package com.amazon.cardinal.dagger;

import android.os.Handler;
import android.os.HandlerThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HandlerModule_ProvideBackgroundHandlerFactory implements Factory<Handler> {
  private final HandlerModule module;

  private final Provider<HandlerThread> backgroundHandlerThreadProvider;

  public HandlerModule_ProvideBackgroundHandlerFactory(HandlerModule module,
      Provider<HandlerThread> backgroundHandlerThreadProvider) {
    this.module = module;
    this.backgroundHandlerThreadProvider = backgroundHandlerThreadProvider;
  }

  @Override
  public Handler get() {
    // The thread is fetched first because the Handler cannot be built without its looper.
    return provideBackgroundHandler(module, backgroundHandlerThreadProvider.get());
  }

  public static HandlerModule_ProvideBackgroundHandlerFactory create(HandlerModule module,
      Provider<HandlerThread> backgroundHandlerThreadProvider) {
    return new HandlerModule_ProvideBackgroundHandlerFactory(module, backgroundHandlerThreadProvider);
  }

  public static Handler provideBackgroundHandler(HandlerModule instance,
      HandlerThread handlerThread) {
    // A null Handler from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideBackgroundHandler(handlerThread));
  }
}
