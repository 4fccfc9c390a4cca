/*
 * Exposes the current metric name to Dagger. get() calls the module, which reads the name from
 * CameraStreamingModel's request context, and throws NullPointerException if the result is null.
 */
package com.amazon.webrtcdevicemodel.dagger;

import com.amazon.webrtcdevicemodel.metrics.MetricName;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebRtcDeviceModelDaggerModule_ProvidesMetricNameFactory
    implements Factory<MetricName> {
  private final WebRtcDeviceModelDaggerModule module;

  public WebRtcDeviceModelDaggerModule_ProvidesMetricNameFactory(
      WebRtcDeviceModelDaggerModule module) {
    this.module = module;
  }

  @Override
  public MetricName get() {
    // Not cached by the component, so a change in the request context shows in the next get().
    return Preconditions.checkNotNull(
        module.providesMetricName(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricName> create(WebRtcDeviceModelDaggerModule module) {
    return new WebRtcDeviceModelDaggerModule_ProvidesMetricNameFactory(module);
  }
}
