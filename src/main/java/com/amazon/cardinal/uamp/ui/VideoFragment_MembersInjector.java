/*
 * Fills two fields of a VideoFragment from providers. The constructor or create stores a provider
 * for the MediaSessionManager and one for the ReactScreenContext. injectMembers takes one instance
 * from each, media session manager first, and assigns them through the static inject methods.
 * Those methods can also set either field directly, without a provider.
 */
package com.amazon.cardinal.uamp.ui;

import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.uamp.ui.zoomcontrols.ReactScreenContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<MediaSessionManager> mMediaSessionManagerProvider;

  private final Provider<ReactScreenContext> reactScreenContextProvider;

  public VideoFragment_MembersInjector(
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<ReactScreenContext> reactScreenContextProvider) {
    this.mMediaSessionManagerProvider = mediaSessionManagerProvider;
    this.reactScreenContextProvider = reactScreenContextProvider;
  }

  public static MembersInjector<VideoFragment> create(
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<ReactScreenContext> reactScreenContextProvider) {
    return new VideoFragment_MembersInjector(mediaSessionManagerProvider, reactScreenContextProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    // Each injection asks its provider anew, so whether fragments share one instance depends on
    // how that provider is scoped.
    injectMMediaSessionManager(instance, mMediaSessionManagerProvider.get());
    injectReactScreenContext(instance, reactScreenContextProvider.get());
  }

  public static void injectMMediaSessionManager(VideoFragment instance,
      MediaSessionManager mMediaSessionManager) {
    instance.mMediaSessionManager = mMediaSessionManager;
  }

  public static void injectReactScreenContext(VideoFragment instance,
      ReactScreenContext reactScreenContext) {
    instance.reactScreenContext = reactScreenContext;
  }
}
