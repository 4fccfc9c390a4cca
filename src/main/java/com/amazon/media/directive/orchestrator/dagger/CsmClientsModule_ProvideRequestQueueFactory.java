/*
 * Asks the module for a queue on each get. The module builds a new RequestQueue each time, so
 * calls do not share one queue.
 */
package com.amazon.media.directive.orchestrator.dagger;

import amazon.speech.simclient.common.queue.RequestQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CsmClientsModule_ProvideRequestQueueFactory implements Factory<RequestQueue> {
  private final CsmClientsModule module;

  public CsmClientsModule_ProvideRequestQueueFactory(CsmClientsModule module) {
    this.module = module;
  }

  @Override
  public RequestQueue get() {
    // A null from the module fails here with this message instead of reaching callers.
    return Preconditions.checkNotNull(module.provideRequestQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RequestQueue> create(CsmClientsModule module) {
    return new CsmClientsModule_ProvideRequestQueueFactory(module);
  }
}
