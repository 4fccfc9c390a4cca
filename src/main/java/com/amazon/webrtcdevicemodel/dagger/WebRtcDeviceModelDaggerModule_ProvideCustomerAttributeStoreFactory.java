/*
 * Wraps the module's customer attribute store method as a Dagger Factory. Each get() fetches the
 * Context from its provider, asks the module for the store, and throws NullPointerException with
 * the stated message if the module returns null.
 */
package com.amazon.webrtcdevicemodel.dagger;

import android.content.Context;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebRtcDeviceModelDaggerModule_ProvideCustomerAttributeStoreFactory
    implements Factory<CustomerAttributeStore> {
  private final WebRtcDeviceModelDaggerModule module;

  /**
   * Resolved on every get() rather than at construction, so the Context is read only when a store
   * is requested.
   */
  private final Provider<Context> contextProvider;

  public WebRtcDeviceModelDaggerModule_ProvideCustomerAttributeStoreFactory(
      WebRtcDeviceModelDaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomerAttributeStore get() {
    return Preconditions.checkNotNull(
        module.provideCustomerAttributeStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CustomerAttributeStore> create(
      WebRtcDeviceModelDaggerModule module, Provider<Context> contextProvider) {
    return new WebRtcDeviceModelDaggerModule_ProvideCustomerAttributeStoreFactory(
        module, contextProvider);
  }
}
