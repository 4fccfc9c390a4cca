// Stand-in for the device metrics service's com.amazon.client.metrics.common.MetricsFactory:
// creates metric events and records them for upload.
package com.amazon.client.metrics.common;

public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source);

    void record(MetricEvent event);

    void record(MetricEvent event, Priority priority, Channel channel);
}
