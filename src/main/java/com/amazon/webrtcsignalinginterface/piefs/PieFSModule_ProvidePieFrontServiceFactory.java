/*
 * Dagger factory for PieFrontServiceClientImp that calls PieFSModule.providePieFrontService with a
 * connection factory taken from its provider. Every get() builds a new configured client, and a
 * null result is turned into an exception.
 */
package com.amazon.webrtcsignalinginterface.piefs;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.piefrontservice.api.PieFrontServiceClientImp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PieFSModule_ProvidePieFrontServiceFactory
    implements Factory<PieFrontServiceClientImp> {

  private final PieFSModule module;

  private final Provider<HttpURLConnectionFactory> httpURLConnectionFactoryProvider;

  public PieFSModule_ProvidePieFrontServiceFactory(
      PieFSModule module,
      Provider<HttpURLConnectionFactory> httpURLConnectionFactoryProvider) { 
    
    this.module = module;
    this.httpURLConnectionFactoryProvider = httpURLConnectionFactoryProvider;
  }

  @Override
  public PieFrontServiceClientImp get() { 
    // The connection factory provider is resolved first, so a failure there surfaces before the
    // client is configured.
    return Preconditions.checkNotNull(
        module.providePieFrontService(httpURLConnectionFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used to wire the module and its connection factory provider together.
   */
  public static Factory<PieFrontServiceClientImp> create(PieFSModule module, Provider<HttpURLConnectionFactory> httpURLConnectionFactoryProvider) {  
    return new PieFSModule_ProvidePieFrontServiceFactory(module, httpURLConnectionFactoryProvider);
  }
}
