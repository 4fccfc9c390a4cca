// Stand-in for the device metrics service's older com.amazon.client.metrics.AndroidMetricsFactoryImpl.
// It hands its events to the process's com.amazon.client.metrics.common.AndroidMetricsFactoryImpl,
// which keeps what would have been uploaded, so both APIs end in one record.
package com.amazon.client.metrics;

import android.content.Context;

public class AndroidMetricsFactoryImpl implements MetricsFactory {
    private static AndroidMetricsFactoryImpl sInstance;

    private final com.amazon.client.metrics.common.AndroidMetricsFactoryImpl mFactory;

    private AndroidMetricsFactoryImpl(Context context) {
        mFactory = com.amazon.client.metrics.common.AndroidMetricsFactoryImpl.getInstance(context);
    }

    public static synchronized AndroidMetricsFactoryImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AndroidMetricsFactoryImpl(context);
        }
        return sInstance;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    @Override
    public void record(MetricEvent event) {
        mFactory.record(event);
    }
}
