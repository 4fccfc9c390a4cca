/*
 * Dagger members injector that fills DynamicConfigurationProviderModule's arcusConfigRetriever
 * field. injectMembers asks the held provider for a value on each call and passes it to the static
 * injectArcusConfigRetriever, which assigns the package-private field directly. create is a
 * factory that wraps a provider in a new injector.
 */
package com.amazon.cardinal.turbomodules;

import com.amazon.cardinal.arcus.ArcusConfigRetriever;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicConfigurationProviderModule_MembersInjector implements MembersInjector<DynamicConfigurationProviderModule> {
  private final Provider<ArcusConfigRetriever> arcusConfigRetrieverProvider;

  public DynamicConfigurationProviderModule_MembersInjector(
      Provider<ArcusConfigRetriever> arcusConfigRetrieverProvider) {
    this.arcusConfigRetrieverProvider = arcusConfigRetrieverProvider;
  }

  public static MembersInjector<DynamicConfigurationProviderModule> create(
      Provider<ArcusConfigRetriever> arcusConfigRetrieverProvider) {
    return new DynamicConfigurationProviderModule_MembersInjector(arcusConfigRetrieverProvider);
  }

  @Override
  public void injectMembers(DynamicConfigurationProviderModule instance) {
    // Whether each injection gets a fresh or a shared retriever depends on the provider's scope.
    injectArcusConfigRetriever(instance, arcusConfigRetrieverProvider.get());
  }

  public static void injectArcusConfigRetriever(DynamicConfigurationProviderModule instance,
      ArcusConfigRetriever arcusConfigRetriever) {
    instance.arcusConfigRetriever = arcusConfigRetriever;
  }
}
