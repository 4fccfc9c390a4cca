/*
 * Supplies a MetricName value from the module's providesMetricName method, calling it once per get
 * request with no other dependencies.
 */
package com.amazon.piestreamingservice.dagger;

import com.amazon.webrtcdevicemodel.metrics.MetricName;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PieStreamingServiceDaggerModule_ProvidesMetricNameFactory
    implements Factory<MetricName> {
  private final PieStreamingServiceDaggerModule module;

  public PieStreamingServiceDaggerModule_ProvidesMetricNameFactory(
      PieStreamingServiceDaggerModule module) {
    this.module = module;
  }

  @Override
  public MetricName get() {
    // A null MetricName from the module is turned into a NullPointerException carrying the message
    // below instead of being injected.
    return Preconditions.checkNotNull(
        module.providesMetricName(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricName> create(PieStreamingServiceDaggerModule module) {
    return new PieStreamingServiceDaggerModule_ProvidesMetricNameFactory(module);
  }
}
