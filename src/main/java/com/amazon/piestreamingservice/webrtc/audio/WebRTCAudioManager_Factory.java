/*
 * A Dagger factory for WebRTCAudioManager. Each call to get builds a new instance, asking each of
 * the four providers once, in constructor order. create is a static shorthand for the constructor.
 * The factory keeps no cached instance, so any scoping is left to the component that uses it.
 */
package com.amazon.piestreamingservice.webrtc.audio;

import android.content.Context;
import android.media.AudioManager;

import com.amazon.piestreamingservice.utils.DeviceUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebRTCAudioManager_Factory implements Factory<WebRTCAudioManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Integer> streamTypeProvider;

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<DeviceUtils> deviceUtilsProvider;

  public WebRTCAudioManager_Factory(
      Provider<Context> contextProvider,
      Provider<Integer> streamTypeProvider,
      Provider<AudioManager> audioManagerProvider,
      Provider<DeviceUtils> deviceUtilsProvider) {
    this.contextProvider = contextProvider;
    this.streamTypeProvider = streamTypeProvider;
    this.audioManagerProvider = audioManagerProvider;
    this.deviceUtilsProvider = deviceUtilsProvider;
  }

  @Override
  public WebRTCAudioManager get() {
    // streamTypeProvider yields an Integer that is unboxed to int here, so a null from that
    // provider would throw NullPointerException.
    return new WebRTCAudioManager(
        contextProvider.get(),
        streamTypeProvider.get(),
        audioManagerProvider.get(),
        deviceUtilsProvider.get());
  }

  public static Factory<WebRTCAudioManager> create(
      Provider<Context> contextProvider,
      Provider<Integer> streamTypeProvider,
      Provider<AudioManager> audioManagerProvider,
      Provider<DeviceUtils> deviceUtilsProvider) {
    return new WebRTCAudioManager_Factory(
        contextProvider, streamTypeProvider, audioManagerProvider, deviceUtilsProvider);
  }
}
