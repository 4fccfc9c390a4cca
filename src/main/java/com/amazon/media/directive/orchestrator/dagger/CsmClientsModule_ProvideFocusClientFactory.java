package com.amazon.media.directive.orchestrator.dagger;

import amazon.speech.simclient.focus.ExplicitFocusClient;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CsmClientsModule_ProvideFocusClientFactory implements Factory<ExplicitFocusClient> {
  private final CsmClientsModule module;

  private final Provider<Context> contextProvider;

  public CsmClientsModule_ProvideFocusClientFactory(
      CsmClientsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ExplicitFocusClient get() {
    // A null from the module, when the service is absent, is handed on as no client. Every call
    // builds a new focus client.
    return module.provideFocusClient(contextProvider.get());
  }

  public static Factory<ExplicitFocusClient> create(CsmClientsModule module,
      Provider<Context> contextProvider) {
    return new CsmClientsModule_ProvideFocusClientFactory(module, contextProvider);
  }
}
