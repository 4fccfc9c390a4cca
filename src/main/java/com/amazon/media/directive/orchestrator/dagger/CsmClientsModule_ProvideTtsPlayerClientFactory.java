package com.amazon.media.directive.orchestrator.dagger;

import amazon.speech.simclient.tts.TtsPlayerClient;

import android.content.Context;
import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CsmClientsModule_ProvideTtsPlayerClientFactory implements Factory<TtsPlayerClient> {
  private final CsmClientsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Handler> handlerProvider;

  public CsmClientsModule_ProvideTtsPlayerClientFactory(
      CsmClientsModule module,
      Provider<Context> contextProvider,
      Provider<Handler> handlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public TtsPlayerClient get() {
    // The handler is read from handlerProvider on each call. A null from the module, when the
    // service is absent, is handed on as no client.
    return module.provideTtsPlayerClient(contextProvider.get(), handlerProvider.get());
  }

  public static Factory<TtsPlayerClient> create(CsmClientsModule module,
      Provider<Context> contextProvider, Provider<Handler> handlerProvider) {
    return new CsmClientsModule_ProvideTtsPlayerClientFactory(module, contextProvider, handlerProvider);
  }
}
