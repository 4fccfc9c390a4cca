/*
 * Sets the media session manager and entitlement fields of a DefaultUampMessenger from two
 * providers, following Dagger's MembersInjector contract. injectMembers reads each provider once
 * per call and passes the value to a static setter that writes the field directly. Those target
 * fields must therefore be reachable from this package.
 */
package com.amazon.cardinal.adapters.messenger;

import com.amazon.cardinal.AlexaEntitlement;
import com.amazon.cardinal.moments.MediaSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DefaultUampMessenger_MembersInjector implements MembersInjector<DefaultUampMessenger> {
  private final Provider<MediaSessionManager> mMediaSessionManagerProvider;

  private final Provider<AlexaEntitlement> mAlexaEntitlementProvider;

  public DefaultUampMessenger_MembersInjector(
      Provider<MediaSessionManager> mMediaSessionManagerProvider,
      Provider<AlexaEntitlement> mAlexaEntitlementProvider) {
    this.mMediaSessionManagerProvider = mMediaSessionManagerProvider;
    this.mAlexaEntitlementProvider = mAlexaEntitlementProvider;
  }

  public static MembersInjector<DefaultUampMessenger> create(
      Provider<MediaSessionManager> mMediaSessionManagerProvider,
      Provider<AlexaEntitlement> mAlexaEntitlementProvider) {
    return new DefaultUampMessenger_MembersInjector(mMediaSessionManagerProvider, mAlexaEntitlementProvider);
  }

  @Override
  public void injectMembers(DefaultUampMessenger instance) {
    // get() is called on every injection, so each instance receives whatever the provider returns
    // at that moment; the manager is assigned before the entitlement.
    injectMMediaSessionManager(instance, mMediaSessionManagerProvider.get());
    injectMAlexaEntitlement(instance, mAlexaEntitlementProvider.get());
  }

  /**
   * Static, so a caller that already holds a value can set this one field without building an
   * injector.
   */
  public static void injectMMediaSessionManager(DefaultUampMessenger instance,
      MediaSessionManager mMediaSessionManager) {
    instance.mMediaSessionManager = mMediaSessionManager;
  }

  public static void injectMAlexaEntitlement(DefaultUampMessenger instance,
      AlexaEntitlement mAlexaEntitlement) {
    instance.mAlexaEntitlement = mAlexaEntitlement;
  }
}
