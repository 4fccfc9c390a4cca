// Stand-in for the device metrics service's older com.amazon.client.metrics.MetricEvent: the same
// event as com.amazon.client.metrics.common.MetricEvent, under the older package.
package com.amazon.client.metrics;

public class MetricEvent extends com.amazon.client.metrics.common.MetricEvent {
    public MetricEvent(String program, String source) {
        super(program, source);
    }
}
