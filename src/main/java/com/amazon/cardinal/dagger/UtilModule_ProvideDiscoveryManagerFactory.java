/*
 * Supplies a DiscoveryManager built from a Context, a CapabilityClient and CardinalDeviceUtils.
 * The factory stores the module and three providers, resolves all three on every get(), and passes
 * them to UtilModule.provideDiscoveryManager through a static helper that rejects null. The static
 * helper can also be called with values built by hand.
 */
package com.amazon.cardinal.dagger;

import amazon.speech.simclient.capability.CapabilityClient;

import android.content.Context;

import com.amazon.cardinal.discovery.DiscoveryManager;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideDiscoveryManagerFactory implements Factory<DiscoveryManager> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  /**
   * Yields the CapabilityClient that UtilModule receives under the parameter name
   * capabilityDiscovery.
   */
  private final Provider<CapabilityClient> capabilityClientProvider;

  private final Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider;

  public UtilModule_ProvideDiscoveryManagerFactory(UtilModule module,
      Provider<Context> contextProvider, Provider<CapabilityClient> capabilityClientProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.capabilityClientProvider = capabilityClientProvider;
    this.cardinalDeviceUtilsProvider = cardinalDeviceUtilsProvider;
  }

  @Override
  public DiscoveryManager get() {
    // The providers are queried left to right, first the Context, then the CapabilityClient, then
    // CardinalDeviceUtils, so if one throws, the later ones are not queried. This class caches
    // nothing, and the module builds a new DiscoveryManager on each call.
    return provideDiscoveryManager(module, contextProvider.get(), capabilityClientProvider.get(), cardinalDeviceUtilsProvider.get());
  }

  public static UtilModule_ProvideDiscoveryManagerFactory create(UtilModule module,
      Provider<Context> contextProvider, Provider<CapabilityClient> capabilityClientProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider) {
    return new UtilModule_ProvideDiscoveryManagerFactory(module, contextProvider, capabilityClientProvider, cardinalDeviceUtilsProvider);
  }

  public static DiscoveryManager provideDiscoveryManager(UtilModule instance, Context context,
      CapabilityClient capabilityDiscovery, CardinalDeviceUtils cardinalDeviceUtils) {
    // The argument order must match the UtilModule signature. NullPointerException is raised if
    // the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDiscoveryManager(context, capabilityDiscovery, cardinalDeviceUtils));
  }
}
