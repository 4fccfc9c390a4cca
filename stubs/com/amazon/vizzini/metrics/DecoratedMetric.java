// Stand-in for the device metrics library's com.amazon.vizzini.metrics.DecoratedMetric: a metric
// made by decorating a DecorableMetric.
package com.amazon.vizzini.metrics;

public class DecoratedMetric extends Metric {
    public DecoratedMetric(String sourceName, String metricName) {
        super(sourceName, metricName);
    }
}
