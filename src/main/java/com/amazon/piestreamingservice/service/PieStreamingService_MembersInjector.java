/*
 * Fills the injectable fields of a PieStreamingService from eight Dagger providers. The
 * constructor or create stores the providers without calling them. Each injectMembers call then
 * asks every provider for a value and assigns it straight into the service's fields, which
 * therefore must be visible from this package. Whether the service gets shared or new objects
 * depends on how each provider is bound, not on this class.
 */
package com.amazon.piestreamingservice.service;

import com.amazon.piestreamingservice.utils.DeviceUtils;
import com.amazon.piestreamingservice.webrtc.audio.WebRTCAudioManager;
import com.amazon.piestreamingservice.webrtc.audio.speakercontroller.SpeakerController;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;
import com.amazon.webrtcdevicemodel.utils.LooperExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PieStreamingService_MembersInjector implements MembersInjector<PieStreamingService> {
  /**
   * Each field holds the provider for the matching service field; all are final and set once in
   * the constructor.
   */
  private final Provider<LooperExecutor> executorProvider;

  private final Provider<CameraStreamingModel> cameraStreamingModelProvider;

  private final Provider<DeviceUtils> deviceUtilsProvider;

  private final Provider<Integer> mStreamTypeProvider;

  private final Provider<WebRTCAudioManager> webRTCAudioManagerProvider;

  private final Provider<LiveStreamMetrics> metricsProvider;

  private final Provider<SpeakerController> speakerControllerProvider;

  private final Provider<DeviceContextProvider> deviceProvider;

  public PieStreamingService_MembersInjector(Provider<LooperExecutor> executorProvider,
      Provider<CameraStreamingModel> cameraStreamingModelProvider,
      Provider<DeviceUtils> deviceUtilsProvider, Provider<Integer> mStreamTypeProvider,
      Provider<WebRTCAudioManager> webRTCAudioManagerProvider,
      Provider<LiveStreamMetrics> metricsProvider,
      Provider<SpeakerController> speakerControllerProvider,
      Provider<DeviceContextProvider> deviceProvider) {
    this.executorProvider = executorProvider;
    this.cameraStreamingModelProvider = cameraStreamingModelProvider;
    this.deviceUtilsProvider = deviceUtilsProvider;
    this.mStreamTypeProvider = mStreamTypeProvider;
    this.webRTCAudioManagerProvider = webRTCAudioManagerProvider;
    this.metricsProvider = metricsProvider;
    this.speakerControllerProvider = speakerControllerProvider;
    this.deviceProvider = deviceProvider;
  }

  /**
   * Forwards the providers unchanged, in constructor order; nothing is resolved until
   * injectMembers runs.
   */
  public static MembersInjector<PieStreamingService> create(
      Provider<LooperExecutor> executorProvider,
      Provider<CameraStreamingModel> cameraStreamingModelProvider,
      Provider<DeviceUtils> deviceUtilsProvider, Provider<Integer> mStreamTypeProvider,
      Provider<WebRTCAudioManager> webRTCAudioManagerProvider,
      Provider<LiveStreamMetrics> metricsProvider,
      Provider<SpeakerController> speakerControllerProvider,
      Provider<DeviceContextProvider> deviceProvider) {
    return new PieStreamingService_MembersInjector(executorProvider, cameraStreamingModelProvider, deviceUtilsProvider, mStreamTypeProvider, webRTCAudioManagerProvider, metricsProvider, speakerControllerProvider, deviceProvider);
  }

  @Override
  public void injectMembers(PieStreamingService instance) {
    // The null check runs before any provider is queried, so a null target triggers no provider
    // calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are queried in this fixed order on every call; if one throws, the fields before it
    // stay set and those after it keep their old values. A second call on the same instance
    // re-fetches and overwrites all eight fields.
    instance.executor = executorProvider.get();
    instance.cameraStreamingModel = cameraStreamingModelProvider.get();
    instance.deviceUtils = deviceUtilsProvider.get();
    instance.mStreamType = mStreamTypeProvider.get();
    instance.webRTCAudioManager = webRTCAudioManagerProvider.get();
    instance.metrics = metricsProvider.get();
    instance.speakerController = speakerControllerProvider.get();
    instance.device = deviceProvider.get();
  }
}
