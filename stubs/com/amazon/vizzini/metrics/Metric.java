// Stand-in for the device metrics library's com.amazon.vizzini.metrics.Metric: a metric of a
// source, recorded as a counter or a duration through the voice service's metrics client (which
// keeps what it is sent), and decorated into a metric of an extended name.
package com.amazon.vizzini.metrics;

import amazon.speech.simclient.metrics.MetricsClient;

import java.util.Map;
import java.util.Objects;

public class Metric {
    private final String mSourceName;
    private final String mMetricName;

    public Metric(String sourceName, String metricName) {
        mSourceName = sourceName;
        mMetricName = metricName;
    }

    public String getMetricName() {
        return mMetricName;
    }

    /**
     * @return the metric named by this metric's name and the decorations, joined by ":", e.g.
     * "PlaybackError:CameraStream:LiveView".
     */
    public Metric decorate(String... decorations) {
        StringBuilder name = new StringBuilder(mMetricName);
        for (String decoration : decorations) {
            name.append(':').append(decoration);
        }
        return new DecoratedMetric(mSourceName, name.toString());
    }

    public void recordCounter(MetricsClient metricsClient, int count, Map<String, String> metadata) {
        metricsClient.obtainCounter(mMetricName).setCount(count).addMetadata(metadata).record();
    }

    public void recordDuration(MetricsClient metricsClient, long durationMs, Map<String, String> metadata) {
        metricsClient.obtainTimer(mMetricName).setDurationMillis(durationMs).addMetadata(metadata).record();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Metric other = (Metric) o;
        return Objects.equals(mSourceName, other.mSourceName) && Objects.equals(mMetricName, other.mMetricName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mSourceName, mMetricName);
    }

    @Override
    public String toString() {
        return mSourceName + "/" + mMetricName;
    }
}
