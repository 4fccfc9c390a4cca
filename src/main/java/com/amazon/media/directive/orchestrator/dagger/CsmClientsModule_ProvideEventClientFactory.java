package com.amazon.media.directive.orchestrator.dagger;

import amazon.speech.simclient.event.EventClient;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CsmClientsModule_ProvideEventClientFactory implements Factory<EventClient> {
  private final CsmClientsModule module;

  private final Provider<Context> contextProvider;

  public CsmClientsModule_ProvideEventClientFactory(
      CsmClientsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EventClient get() {
    // A null from the module, when the service is absent, is handed on as no client. Every call
    // asks the module again.
    return module.provideEventClient(contextProvider.get());
  }

  public static Factory<EventClient> create(CsmClientsModule module, Provider<Context> contextProvider) {
    return new CsmClientsModule_ProvideEventClientFactory(module, contextProvider);
  }
}
