/*
 * Builds a SpeakerController from three bindings. On each get it pulls an AudioManager, a
 * DeviceUtils and an Integer stream type from their providers, in that order, and passes them to
 * the module's provideSpeakerController method. The providers are stored at construction but not
 * called until get, so their bindings are resolved per request.
 */
package com.amazon.piestreamingservice.dagger;

import android.media.AudioManager;

import com.amazon.piestreamingservice.utils.DeviceUtils;
import com.amazon.piestreamingservice.webrtc.audio.speakercontroller.SpeakerController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PieStreamingServiceDaggerModule_ProvideSpeakerControllerFactory
    implements Factory<SpeakerController> {
  private final PieStreamingServiceDaggerModule module;
  private final Provider<AudioManager> audioManagerProvider;
  private final Provider<DeviceUtils> deviceUtilsProvider;
  /**
   * Boxed Integer stream type, handed as the third argument to provideSpeakerController.
   */
  private final Provider<Integer> streamTypeProvider;

  public PieStreamingServiceDaggerModule_ProvideSpeakerControllerFactory(
      PieStreamingServiceDaggerModule module,
      Provider<AudioManager> audioManagerProvider,
      Provider<DeviceUtils> deviceUtilsProvider,
      Provider<Integer> streamTypeProvider) {
    this.module = module;
    this.audioManagerProvider = audioManagerProvider;
    this.deviceUtilsProvider = deviceUtilsProvider;
    this.streamTypeProvider = streamTypeProvider;
  }

  @Override
  public SpeakerController get() {
    // Java evaluates the arguments left to right, so audioManagerProvider.get() runs first. A null
    // SpeakerController from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSpeakerController(
            audioManagerProvider.get(), deviceUtilsProvider.get(), streamTypeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SpeakerController> create(
      PieStreamingServiceDaggerModule module,
      Provider<AudioManager> audioManagerProvider,
      Provider<DeviceUtils> deviceUtilsProvider,
      Provider<Integer> streamTypeProvider) {
    return new PieStreamingServiceDaggerModule_ProvideSpeakerControllerFactory(
        module, audioManagerProvider, deviceUtilsProvider, streamTypeProvider);
  }
}
