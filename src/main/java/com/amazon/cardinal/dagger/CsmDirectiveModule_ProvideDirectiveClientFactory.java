/*
 * Supplies a DirectiveClient by passing a Context from its provider to
 * CsmDirectiveModule.provideDirectiveClient on every get, so each call constructs a new client.
 * The result passes through checkNotNullFromProvides. When the directive service is unavailable,
 * the module returns null, and get throws NullPointerException instead of returning null.
 */
package com.amazon.cardinal.dagger;

import amazon.speech.simclient.directive.DirectiveClient;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CsmDirectiveModule_ProvideDirectiveClientFactory implements Factory<DirectiveClient> {
  private final CsmDirectiveModule module;

  private final Provider<Context> contextProvider;

  public CsmDirectiveModule_ProvideDirectiveClientFactory(
      CsmDirectiveModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DirectiveClient get() {
    return provideDirectiveClient(module, contextProvider.get());
  }

  public static CsmDirectiveModule_ProvideDirectiveClientFactory create(
      CsmDirectiveModule module, Provider<Context> contextProvider) {
    return new CsmDirectiveModule_ProvideDirectiveClientFactory(module, contextProvider);
  }

  public static DirectiveClient provideDirectiveClient(CsmDirectiveModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDirectiveClient(context));
  }
}
