/*
 * Dagger members injector for EntitlementsProviderModule. injectMembers takes an AlexaEntitlement
 * from the provider on each call and hands it to the static injectAlexaEntitlement, which writes
 * the package-private field directly. create only wraps the given provider in a new injector.
 */
package com.amazon.cardinal.turbomodules;

import com.amazon.cardinal.AlexaEntitlement;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EntitlementsProviderModule_MembersInjector implements MembersInjector<EntitlementsProviderModule> {
  /**
   * A provider is held rather than a value, so the entitlement object is obtained only at
   * injection time.
   */
  private final Provider<AlexaEntitlement> alexaEntitlementProvider;

  public EntitlementsProviderModule_MembersInjector(
      Provider<AlexaEntitlement> alexaEntitlementProvider) {
    this.alexaEntitlementProvider = alexaEntitlementProvider;
  }

  public static MembersInjector<EntitlementsProviderModule> create(
      Provider<AlexaEntitlement> alexaEntitlementProvider) {
    return new EntitlementsProviderModule_MembersInjector(alexaEntitlementProvider);
  }

  @Override
  public void injectMembers(EntitlementsProviderModule instance) {
    injectAlexaEntitlement(instance, alexaEntitlementProvider.get());
  }

  public static void injectAlexaEntitlement(EntitlementsProviderModule instance,
      AlexaEntitlement alexaEntitlement) {
    instance.alexaEntitlement = alexaEntitlement;
  }
}
