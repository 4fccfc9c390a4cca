// Stand-in for the device metrics service's com.amazon.client.metrics.common.ClickStreamMetricsEvent:
// a metric event that also says which usage (user action) it counts.
package com.amazon.client.metrics.common;

import com.amazon.client.metrics.common.clickstream.UsageInfo;

public class ClickStreamMetricsEvent extends MetricEvent {
    private UsageInfo mUsageInfo;

    public ClickStreamMetricsEvent(String program, String source) {
        super(program, source);
    }

    public void setUsageInfo(UsageInfo usageInfo) {
        mUsageInfo = usageInfo;
    }

    @Override
    public String toString() {
        return super.toString() + " usage=" + mUsageInfo;
    }
}
