/*
 * Supplies the LiveStreamMetrics instance by calling the module's provideLiveStreamMetrics method
 * each time get is invoked, with no inputs from other bindings.
 */
package com.amazon.piestreamingservice.dagger;

import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PieStreamingServiceDaggerModule_ProvideLiveStreamMetricsFactory
    implements Factory<LiveStreamMetrics> {
  private final PieStreamingServiceDaggerModule module;

  public PieStreamingServiceDaggerModule_ProvideLiveStreamMetricsFactory(
      PieStreamingServiceDaggerModule module) {
    this.module = module;
  }

  @Override
  public LiveStreamMetrics get() {
    // No caching happens here: two get calls make two module calls, and a null return throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLiveStreamMetrics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LiveStreamMetrics> create(PieStreamingServiceDaggerModule module) {
    return new PieStreamingServiceDaggerModule_ProvideLiveStreamMetricsFactory(module);
  }
}
