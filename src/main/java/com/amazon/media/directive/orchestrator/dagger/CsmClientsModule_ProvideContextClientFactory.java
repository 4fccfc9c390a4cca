package com.amazon.media.directive.orchestrator.dagger;

import amazon.speech.simclient.context.ContextClient;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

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
    // A null from the module throws NullPointerException with this message. Every call asks the
    // module again.
    return Preconditions.checkNotNull(module.provideContextClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContextClient> create(CsmClientsModule module, Provider<Context> contextProvider) {
    return new CsmClientsModule_ProvideContextClientFactory(module, contextProvider);
  }
}
