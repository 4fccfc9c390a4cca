/*
 * Dagger factory for the multi-view HttpURLConnectionFactory from
 * PieFSModule.provideMultiViewHttpURLConnectionFactory. Each get() pulls a
 * PieHttpURLConnectionFactory from its provider and hands it to the module. A null return is
 * turned into an exception.
 */
package com.amazon.webrtcsignalinginterface.piefs;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.webrtcdevicemodel.networking.PieHttpURLConnectionFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PieFSModule_ProvideMultiViewHttpURLConnectionFactoryFactory
    implements Factory<HttpURLConnectionFactory> {

  private final PieFSModule module;

  private final Provider<PieHttpURLConnectionFactory> connectionFactoryProvider;

  public PieFSModule_ProvideMultiViewHttpURLConnectionFactoryFactory(
      PieFSModule module,
      Provider<PieHttpURLConnectionFactory> connectionFactoryProvider) { 
    
    this.module = module;
    this.connectionFactoryProvider = connectionFactoryProvider;
  }

  @Override
  public HttpURLConnectionFactory get() { 
    // Each call returns a new anonymous wrapper around whatever pie factory the provider yields at
    // that moment.
    return Preconditions.checkNotNull(
        module.provideMultiViewHttpURLConnectionFactory(connectionFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that pairs the module with the provider it needs.
   */
  public static Factory<HttpURLConnectionFactory> create(PieFSModule module, Provider<PieHttpURLConnectionFactory> connectionFactoryProvider) {  
    return new PieFSModule_ProvideMultiViewHttpURLConnectionFactoryFactory(module, connectionFactoryProvider);
  }
}
