/*
 * Produces the background HandlerThread by calling HandlerModule.provideBackgroundHandlerThread,
 * which starts the thread before returning it. The factory holds no providers because that method
 * takes no arguments.
 */
package com.amazon.cardinal.dagger;

import android.os.HandlerThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerModule_ProvideBackgroundHandlerThreadFactory implements Factory<HandlerThread> {
  private final HandlerModule module;

  public HandlerModule_ProvideBackgroundHandlerThreadFactory(HandlerModule module) {
    this.module = module;
  }

  @Override
  public HandlerThread get() {
    // Each get() reaches the module method, which starts a new thread on every call.
    return provideBackgroundHandlerThread(module);
  }

  public static HandlerModule_ProvideBackgroundHandlerThreadFactory create(HandlerModule module) {
    return new HandlerModule_ProvideBackgroundHandlerThreadFactory(module);
  }

  public static HandlerThread provideBackgroundHandlerThread(HandlerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBackgroundHandlerThread());
  }
}
