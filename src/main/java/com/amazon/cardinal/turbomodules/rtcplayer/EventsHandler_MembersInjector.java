/*
 * A Dagger MembersInjector fills EventsHandler's package-visible mMediaSessionManager field from a
 * Provider. injectMembers fetches one instance from the provider on each call and hands it to the
 * static setter.
 */
package com.amazon.cardinal.turbomodules.rtcplayer;

import com.amazon.cardinal.moments.MediaSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventsHandler_MembersInjector implements MembersInjector<EventsHandler> {
  private final Provider<MediaSessionManager> mMediaSessionManagerProvider;

  public EventsHandler_MembersInjector(Provider<MediaSessionManager> mMediaSessionManagerProvider) {
    this.mMediaSessionManagerProvider = mMediaSessionManagerProvider;
  }

  public static MembersInjector<EventsHandler> create(
      Provider<MediaSessionManager> mMediaSessionManagerProvider) {
    return new EventsHandler_MembersInjector(mMediaSessionManagerProvider);
  }

  @Override
  public void injectMembers(EventsHandler instance) {
    injectMMediaSessionManager(instance, mMediaSessionManagerProvider.get());
  }

  /**
   * This writes the field directly, which works only because the field is non-private and both
   * classes share a package.
   */
  public static void injectMMediaSessionManager(EventsHandler instance,
      MediaSessionManager mMediaSessionManager) {
    instance.mMediaSessionManager = mMediaSessionManager;
  }
}
