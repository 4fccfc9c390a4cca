/*
 * Dagger factory for WebRTCManager. It keeps one Provider for each of the six constructor
 * arguments and builds a new manager from them whenever get is called. The handler provider feeds
 * the constructor's UI-thread handler parameter, so whatever Handler it supplies is where the
 * manager posts its streaming setup.
 */
package com.amazon.cardinal.webrtc;

import android.content.Context;
import android.os.Handler;

import com.amazon.cardinal.HomeStateChecker;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.playback.PlayDirectiveUtils;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebRTCManager_Factory implements Factory<WebRTCManager> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the Handler passed as the manager's UI-thread handler. No qualifier is checked here,
   * so binding it correctly is left to the provider.
   */
  private final Provider<Handler> handlerProvider;

  private final Provider<CardinalDeviceUtils> deviceUtilsProvider;

  private final Provider<HomeStateChecker> homeStateCheckerProvider;

  private final Provider<PlayDirectiveUtils> directiveUtilsProvider;

  private final Provider<UampMessenger> uampMessengerProvider;

  public WebRTCManager_Factory(Provider<Context> contextProvider,
      Provider<Handler> handlerProvider,
      Provider<CardinalDeviceUtils> deviceUtilsProvider,
      Provider<HomeStateChecker> homeStateCheckerProvider,
      Provider<PlayDirectiveUtils> directiveUtilsProvider,
      Provider<UampMessenger> uampMessengerProvider) {
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
    this.deviceUtilsProvider = deviceUtilsProvider;
    this.homeStateCheckerProvider = homeStateCheckerProvider;
    this.directiveUtilsProvider = directiveUtilsProvider;
    this.uampMessengerProvider = uampMessengerProvider;
  }

  /**
   * Each call builds a separate WebRTCManager, so the newest-service field and the EGL base are
   * shared only by calls made on the same instance.
   */
  @Override
  public WebRTCManager get() {
    return new WebRTCManager(
        contextProvider.get(),
        handlerProvider.get(),
        deviceUtilsProvider.get(),
        homeStateCheckerProvider.get(),
        directiveUtilsProvider.get(),
        uampMessengerProvider.get());
  }

  /**
   * Static wrapper around the constructor, returned as the Factory interface; no provider is
   * called until get runs.
   */
  public static Factory<WebRTCManager> create(Provider<Context> contextProvider,
      Provider<Handler> handlerProvider,
      Provider<CardinalDeviceUtils> deviceUtilsProvider,
      Provider<HomeStateChecker> homeStateCheckerProvider,
      Provider<PlayDirectiveUtils> directiveUtilsProvider,
      Provider<UampMessenger> uampMessengerProvider) {
    return new WebRTCManager_Factory(
        contextProvider,
        handlerProvider,
        deviceUtilsProvider,
        homeStateCheckerProvider,
        directiveUtilsProvider,
        uampMessengerProvider);
  }
}
