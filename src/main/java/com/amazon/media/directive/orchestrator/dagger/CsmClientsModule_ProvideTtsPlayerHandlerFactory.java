/*
 * Needs no module instance, because it calls the static provider method.
 */
package com.amazon.media.directive.orchestrator.dagger;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CsmClientsModule_ProvideTtsPlayerHandlerFactory implements Factory<Handler> {
  /**
   * The factory holds no state, so one shared instance serves every create.
   */
  private static final CsmClientsModule_ProvideTtsPlayerHandlerFactory INSTANCE = new CsmClientsModule_ProvideTtsPlayerHandlerFactory();

  @Override
  public Handler get() {
    // Each get makes a new Handler, bound to the Looper of the thread that calls get.
    return Preconditions.checkNotNull(CsmClientsModule.provideTtsPlayerHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Handler> create() {
    return INSTANCE;
  }
}
