/*
 * Builds a new TtsManager on each get. It reads the client, context and handler from their
 * providers at that moment. create only wraps the three providers and calls none of them.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.tts;

import amazon.speech.simclient.tts.TtsPlayerClient;

import android.content.Context;
import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TtsManager_Factory implements Factory<TtsManager> {
  private final Provider<TtsPlayerClient> ttsPlayerClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Handler> handlerProvider;

  public TtsManager_Factory(
      Provider<TtsPlayerClient> ttsPlayerClientProvider,
      Provider<Context> contextProvider,
      Provider<Handler> handlerProvider) {
    this.ttsPlayerClientProvider = ttsPlayerClientProvider;
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public TtsManager get() {
    // A null TtsPlayerClient from its provider is passed on unchanged, and TtsManager.speak then
    // returns false. Each call also asks handlerProvider for its handler again.
    return new TtsManager(ttsPlayerClientProvider.get(), contextProvider.get(), handlerProvider.get());
  }

  public static Factory<TtsManager> create(
      Provider<TtsPlayerClient> ttsPlayerClientProvider,
      Provider<Context> contextProvider,
      Provider<Handler> handlerProvider) {
    return new TtsManager_Factory(ttsPlayerClientProvider, contextProvider, handlerProvider);
  }
}
