/*
 * Holds the two program names MetricsHelper uses: plain events are created under the server name,
 * and business events under the Bi name.
 */
package com.amazon.webrtcdevicemodel.metrics;

public class MetricName {
    private final String mMetricServerName;
    private final String mMetricServerNameBi;

    public MetricName(String metricServerName, String metricServerNameBi) {
        mMetricServerName = metricServerName;
        mMetricServerNameBi = metricServerNameBi;
    }

    public String getMetricServerName() {
        return mMetricServerName;
    }

    public String getMetricServerNameBi() {
        return mMetricServerNameBi;
    }

    @Override
    public String toString() {
        return "(mMetricServerName=" + mMetricServerName + ",mMetricServerNameBi=" + mMetricServerNameBi + ")";
    }
}
