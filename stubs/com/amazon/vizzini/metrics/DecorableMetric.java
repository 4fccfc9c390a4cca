// Stand-in for the device metrics library's com.amazon.vizzini.metrics.DecorableMetric: a metric
// that is published under its name extended by decorations (stream type, protocol, ...).
package com.amazon.vizzini.metrics;

public class DecorableMetric extends Metric {
    private final String mSourceName;

    public DecorableMetric(String sourceName, String metricName) {
        super(sourceName, metricName);
        mSourceName = sourceName;
    }

    /**
     * @return the metric named by this metric's name and the decorations, joined by ":", e.g.
     * "PlaybackError:CameraStream:LiveView".
     */
    public Metric decorate(String... decorations) {
        StringBuilder name = new StringBuilder(getMetricName());
        for (String decoration : decorations) {
            name.append(':').append(decoration);
        }
        return new DecoratedMetric(mSourceName, name.toString());
    }
}
