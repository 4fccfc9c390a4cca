/*
 * A Dagger MembersInjector sets RTCPlayerModule's package-visible mMediaSessionManager from a
 * Provider. injectMembers requests a fresh value from the provider each time and passes it to the
 * static setter.
 */
package com.amazon.cardinal.turbomodules.rtcplayer;

import com.amazon.cardinal.moments.MediaSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RTCPlayerModule_MembersInjector
    implements MembersInjector<RTCPlayerModule> {
  private final Provider<MediaSessionManager> mMediaSessionManagerProvider;

  public RTCPlayerModule_MembersInjector(
      Provider<MediaSessionManager> mMediaSessionManagerProvider) {
    this.mMediaSessionManagerProvider = mMediaSessionManagerProvider;
  }

  public static MembersInjector<RTCPlayerModule> create(
      Provider<MediaSessionManager> mMediaSessionManagerProvider) {
    return new RTCPlayerModule_MembersInjector(mMediaSessionManagerProvider);
  }

  @Override
  public void injectMembers(RTCPlayerModule instance) {
    injectMMediaSessionManager(instance, mMediaSessionManagerProvider.get());
  }

  /**
   * The direct field write requires the field to stay non-private and in this package.
   */
  public static void injectMMediaSessionManager(RTCPlayerModule instance,
      MediaSessionManager mMediaSessionManager) {
    instance.mMediaSessionManager = mMediaSessionManager;
  }
}
