// Stand-in for the device metrics service's older com.amazon.client.metrics.MetricsFactory (the
// DCM metrics factory): creates metric events and records them for upload.
package com.amazon.client.metrics;

public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    void record(MetricEvent event);
}
