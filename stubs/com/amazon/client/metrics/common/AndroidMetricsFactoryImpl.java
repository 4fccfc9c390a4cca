// Stand-in for the device metrics service's com.amazon.client.metrics.common.AndroidMetricsFactoryImpl:
// the process's MetricsFactory. Instead of uploading, it keeps each recorded event with its priority
// and channel, so that a run or a test can read back what would have been uploaded
// (getRecordedEvents).
package com.amazon.client.metrics.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AndroidMetricsFactoryImpl implements MetricsFactory {
    private static AndroidMetricsFactoryImpl sInstance;

    private final List<String> mRecordedEvents = new ArrayList<>();

    private AndroidMetricsFactoryImpl() {
    }

    public static synchronized AndroidMetricsFactoryImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AndroidMetricsFactoryImpl();
        }
        return sInstance;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source) {
        return new ClickStreamMetricsEvent(program, source);
    }

    @Override
    public void record(MetricEvent event) {
        record(event, Priority.NORMAL, Channel.ANONYMOUS);
    }

    @Override
    public void record(MetricEvent event, Priority priority, Channel channel) {
        synchronized (mRecordedEvents) {
            mRecordedEvents.add(priority + "/" + channel + " " + event);
        }
    }

    /**
     * @return the events recorded so far, oldest first.
     */
    public List<String> getRecordedEvents() {
        synchronized (mRecordedEvents) {
            return new ArrayList<>(mRecordedEvents);
        }
    }
}
