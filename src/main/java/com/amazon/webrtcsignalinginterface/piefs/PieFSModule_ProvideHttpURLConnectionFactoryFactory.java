/*
 * Dagger factory for the HttpURLConnectionFactory from
 * PieFSModule.provideHttpURLConnectionFactory. Each get() fetches a PieHttpURLConnectionFactory
 * from its provider and passes it to the module method. A null result is rejected with an
 * exception.
 */
package com.amazon.webrtcsignalinginterface.piefs;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.webrtcdevicemodel.networking.PieHttpURLConnectionFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PieFSModule_ProvideHttpURLConnectionFactoryFactory
    implements Factory<HttpURLConnectionFactory> {

  private final PieFSModule module;

  private final Provider<PieHttpURLConnectionFactory> connectionFactoryProvider;

  public PieFSModule_ProvideHttpURLConnectionFactoryFactory(
      PieFSModule module,
      Provider<PieHttpURLConnectionFactory> connectionFactoryProvider) { 
    
    this.module = module;
    this.connectionFactoryProvider = connectionFactoryProvider;
  }

  @Override
  public HttpURLConnectionFactory get() { 
    // Nothing is cached here, so each get() builds a new SmartHomeFawkesHttpURLConnectionFactory
    // unless a scope wraps this factory.
    return Preconditions.checkNotNull(
        module.provideHttpURLConnectionFactory(connectionFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wires a module instance and its dependency provider into a new
   * factory.
   */
  public static Factory<HttpURLConnectionFactory> create(PieFSModule module, Provider<PieHttpURLConnectionFactory> connectionFactoryProvider) {  
    return new PieFSModule_ProvideHttpURLConnectionFactoryFactory(module, connectionFactoryProvider);
  }
}
