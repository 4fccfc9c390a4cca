package com.amazon.media.directive.orchestrator.dagger;

import amazon.speech.simclient.context.ContextClient;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CsmClientsModule_ProvideContextClientFactory implements Factory<ContextClient> {
  private final CsmClientsModule module;

  private final Provider<Context> contextProvider;

  public CsmClientsModule_ProvideContextClientFactory(
      CsmClientsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContextClient get() {
    // A null from the module, when the service is absent, is handed on as no client. Every call
    // asks the module again.
    return module.provideContextClient(contextProvider.get());
  }

  public static Factory<ContextClient> create(CsmClientsModule module, Provider<Context> contextProvider) {
    return new CsmClientsModule_ProvideContextClientFactory(module, contextProvider);
  }
}
