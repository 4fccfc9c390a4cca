/*
 * Supplies multi-view signal service clients to dependency injection. On each get it asks the
 * connection-factory provider for a factory and passes that to
 * SmartHomeModule.provideMultiViewSmartHomeFawkesClient, which builds a fresh client per call.
 */
package com.amazon.webrtcsignalinginterface.smarthome;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.smarthomefawkessignalservice.api.SmartHomeFawkesSignalServiceClientImp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SmartHomeModule_ProvideMultiViewSmartHomeFawkesClientFactory implements Factory<SmartHomeFawkesSignalServiceClientImp> {
  private final SmartHomeModule module;

  private final Provider<HttpURLConnectionFactory> httpURLConnectionFactoryProvider;

  public SmartHomeModule_ProvideMultiViewSmartHomeFawkesClientFactory(SmartHomeModule module, Provider<HttpURLConnectionFactory> httpURLConnectionFactoryProvider) {
    this.module = module;
    this.httpURLConnectionFactoryProvider = httpURLConnectionFactoryProvider;
  }

  @Override
  public SmartHomeFawkesSignalServiceClientImp get() {
    // A null client is turned into a NullPointerException carrying this message instead of being
    // handed to the caller.
    return Preconditions.checkNotNull(module.provideMultiViewSmartHomeFawkesClient(httpURLConnectionFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SmartHomeFawkesSignalServiceClientImp> create(SmartHomeModule module, Provider<HttpURLConnectionFactory> httpURLConnectionFactoryProvider) {
    return new SmartHomeModule_ProvideMultiViewSmartHomeFawkesClientFactory(module, httpURLConnectionFactoryProvider);
  }
}
