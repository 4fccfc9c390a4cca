/*
 * Supplies a CustomerAttributeStore to Dagger. On every get call it passes the Context from the
 * injected provider into the module's provideCustomerAttributeStore method and rejects a null
 * result.
 */
package com.amazon.piestreamingservice.dagger;

import android.content.Context;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PieStreamingServiceDaggerModule_ProvideCustomerAttributeStoreFactory
    implements Factory<CustomerAttributeStore> {
  private final PieStreamingServiceDaggerModule module;
  /**
   * This provider is queried inside get rather than at construction, so a Context is fetched each
   * time a store is requested.
   */
  private final Provider<Context> contextProvider;

  public PieStreamingServiceDaggerModule_ProvideCustomerAttributeStoreFactory(
      PieStreamingServiceDaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomerAttributeStore get() {
    // Throws NullPointerException with the given message if the module method returns null. No
    // instance is cached here.
    return Preconditions.checkNotNull(
        module.provideCustomerAttributeStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CustomerAttributeStore> create(
      PieStreamingServiceDaggerModule module, Provider<Context> contextProvider) {
    return new PieStreamingServiceDaggerModule_ProvideCustomerAttributeStoreFactory(
        module, contextProvider);
  }
}
