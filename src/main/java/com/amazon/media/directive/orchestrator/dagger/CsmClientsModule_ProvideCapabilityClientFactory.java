/*
 * Gets a CapabilityClient from the module on each call to get. It passes the context read from its
 * provider at that moment.
 */
package com.amazon.media.directive.orchestrator.dagger;

import amazon.speech.simclient.capability.CapabilityClient;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CsmClientsModule_ProvideCapabilityClientFactory implements Factory<CapabilityClient> {
  private final CsmClientsModule module;

  private final Provider<Context> contextProvider;

  public CsmClientsModule_ProvideCapabilityClientFactory(
      CsmClientsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CapabilityClient get() {
    // checkNotNull throws with this message if the module returns null. Unlike the context, event,
    // focus and TTS player factories, this one never hands on null.
    return Preconditions.checkNotNull(module.provideCapabilityClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CapabilityClient> create(CsmClientsModule module, Provider<Context> contextProvider) {
    return new CsmClientsModule_ProvideCapabilityClientFactory(module, contextProvider);
  }
}
