// Stand-in for the device metrics library's com.amazon.vizzini.metrics.DecorableMetric: a metric
// that is published under its name extended by decorations (stream type, protocol, ...).
package com.amazon.vizzini.metrics;

public class DecorableMetric extends Metric {
    public DecorableMetric(String sourceName, String metricName) {
        super(sourceName, metricName);
    }
}
