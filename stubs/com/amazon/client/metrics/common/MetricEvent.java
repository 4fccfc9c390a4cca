// Stand-in for the device metrics service's com.amazon.client.metrics.common.MetricEvent: the data
// points (counters, timers, strings) of one event of a program and source. It prints them.
package com.amazon.client.metrics.common;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetricEvent {
    private final String mProgram;
    private final String mSource;
    private final List<DataPoint> mDataPoints = new ArrayList<>();
    private final Map<String, Long> mRunningTimers = new HashMap<>();
    private String mNonAnonymousCustomerId;

    public MetricEvent(String program, String source) {
        mProgram = program;
        mSource = source;
    }

    public String getProgram() {
        return mProgram;
    }

    public String getSource() {
        return mSource;
    }

    public synchronized void addCounter(String name, double value) {
        mDataPoints.add(new DataPoint(name, String.valueOf(value), DataPointType.CT));
    }

    /**
     * Adds to the counter of this name, which starts at 0.
     */
    public synchronized void incrementCounter(String name, double value) {
        for (int i = 0; i < mDataPoints.size(); i++) {
            DataPoint dataPoint = mDataPoints.get(i);
            if (dataPoint.getType() == DataPointType.CT && dataPoint.getName().equals(name)) {
                double sum = Double.parseDouble(dataPoint.getValue()) + value;
                mDataPoints.set(i, new DataPoint(name, String.valueOf(sum), DataPointType.CT));
                return;
            }
        }
        addCounter(name, value);
    }

    public synchronized void addTimer(String name, double value) {
        mDataPoints.add(new DataPoint(name, String.valueOf(value), DataPointType.TI));
    }

    public synchronized void addString(String name, String value) {
        mDataPoints.add(new DataPoint(name, value, DataPointType.DV));
    }

    public synchronized void startTimer(String name) {
        mRunningTimers.put(name, SystemClock.elapsedRealtime());
    }

    /**
     * Adds a timer of the time since startTimer with this name; without such a start, nothing.
     */
    public synchronized void stopTimer(String name) {
        Long start = mRunningTimers.remove(name);
        if (start != null) {
            addTimer(name, SystemClock.elapsedRealtime() - start);
        }
    }

    public synchronized List<DataPoint> getAsDataPoints() {
        return new ArrayList<>(mDataPoints);
    }

    public synchronized void addDataPoints(List<DataPoint> dataPoints) throws MetricsException {
        for (DataPoint dataPoint : dataPoints) {
            if (dataPoint.getName() == null || dataPoint.getType() == null) {
                throw new MetricsException("Invalid data point " + dataPoint);
            }
            mDataPoints.add(dataPoint);
        }
    }

    public void setNonAnonymousCustomerId(String customerId) {
        mNonAnonymousCustomerId = customerId;
    }

    @Override
    public synchronized String toString() {
        return mProgram + "/" + mSource + " " + mDataPoints
                + (mNonAnonymousCustomerId != null ? " customer=" + mNonAnonymousCustomerId : "");
    }
}
