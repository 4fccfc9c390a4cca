/*
 * Supplies a MAPAccountManager by reading a Context from the injected provider and passing it to
 * the module's provideMAPAccountManager method on every get. Context is the only dependency, and
 * it is resolved at request time rather than when the factory is built.
 */
package com.amazon.piestreamingservice.dagger;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PieStreamingServiceDaggerModule_ProvideMAPAccountManagerFactory
    implements Factory<MAPAccountManager> {
  private final PieStreamingServiceDaggerModule module;
  private final Provider<Context> contextProvider;

  public PieStreamingServiceDaggerModule_ProvideMAPAccountManagerFactory(
      PieStreamingServiceDaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MAPAccountManager get() {
    // A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMAPAccountManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MAPAccountManager> create(
      PieStreamingServiceDaggerModule module, Provider<Context> contextProvider) {
    return new PieStreamingServiceDaggerModule_ProvideMAPAccountManagerFactory(
        module, contextProvider);
  }
}
