/*
 * Sets the injected MediaSessionManager field of an AlexaDirectivesModule from a Provider, through
 * Dagger's MembersInjector interface; injectMembers takes one value from the provider on each call
 * and passes it to the static setter, which writes the field directly.
 */
package com.amazon.cardinal.turbomodules.directives;

import com.amazon.cardinal.moments.MediaSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlexaDirectivesModule_MembersInjector implements MembersInjector<AlexaDirectivesModule> {
  private final Provider<MediaSessionManager> mMediaSessionManagerProvider;

  public AlexaDirectivesModule_MembersInjector(
      Provider<MediaSessionManager> mMediaSessionManagerProvider) {
    this.mMediaSessionManagerProvider = mMediaSessionManagerProvider;
  }

  public static MembersInjector<AlexaDirectivesModule> create(
      Provider<MediaSessionManager> mMediaSessionManagerProvider) {
    return new AlexaDirectivesModule_MembersInjector(mMediaSessionManagerProvider);
  }

  @Override
  public void injectMembers(AlexaDirectivesModule instance) {
    injectMMediaSessionManager(instance, mMediaSessionManagerProvider.get());
  }

  public static void injectMMediaSessionManager(AlexaDirectivesModule instance,
      MediaSessionManager mMediaSessionManager) {
    // Direct field write, so the field must stay non-private and visible within this package.
    instance.mMediaSessionManager = mMediaSessionManager;
  }
}
