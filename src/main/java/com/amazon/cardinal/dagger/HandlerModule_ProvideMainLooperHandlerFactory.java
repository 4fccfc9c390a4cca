/*
 * Produces the main-looper Handler by fetching a Context from its provider and calling
 * HandlerModule.provideMainLooperHandler.
 */
package com.amazon.cardinal.dagger;

import android.content.Context;
import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HandlerModule_ProvideMainLooperHandlerFactory implements Factory<Handler> {
  private final HandlerModule module;

  private final Provider<Context> contextProvider;

  public HandlerModule_ProvideMainLooperHandlerFactory(HandlerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Handler get() {
    // The returned Handler is tied to Looper.getMainLooper(), so messages posted to it run on the
    // main thread.
    return provideMainLooperHandler(module, contextProvider.get());
  }

  public static HandlerModule_ProvideMainLooperHandlerFactory create(HandlerModule module,
      Provider<Context> contextProvider) {
    return new HandlerModule_ProvideMainLooperHandlerFactory(module, contextProvider);
  }

  public static Handler provideMainLooperHandler(HandlerModule instance, Context context) {
    // Rejects a null module result with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMainLooperHandler(context));
  }
}
