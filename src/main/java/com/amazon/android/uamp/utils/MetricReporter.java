package com.amazon.android.uamp.utils;

import analytics.amazon.com.analyticsinterface.IAnalytics;

import android.content.Context;
import android.os.Debug;

import com.amazon.android.module.Module;
import com.amazon.android.module.ModuleManager;
import com.amazon.android.uamp.Logger;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.util.HashMap;

/**
 * Reports UAMP's counters and timers through the IAnalytics plugin registered under the name
 * "CustomAnalytics" (manifest meta-data, see ModularApplication). Before UAMPManager has set up the
 * IAnalytics module the metrics are only logged.
 * <p>
 * The boolean argument of the counter and timer methods tells whether the metric is pivoted by
 * the player name set with {@link #setPlayerName(String)}.
 */
public class MetricReporter {
    private static final NiceLogger LOGGER = Logger.forClass(MetricReporter.class);

    static final String ANALYTICS_PLUGIN_NAME = "CustomAnalytics";

    /**
     * Keys and metric types of the map that IAnalytics.trackAction reads.
     */
    static final String KEY_ACTION = "action";
    static final String KEY_METRICS = "metrics";
    static final String KEY_PIVOT_KEY = "pivot key";
    static final String KEY_PIVOT_VALUE = "pivot value";
    static final String KEY_METRIC_TYPE = "metric type";
    static final String TYPE_COUNTER = "counter";
    static final String TYPE_TIMER = "timer";
    static final String TYPE_CLICKSTREAM = "clickstream";

    static final String PIVOT_PLAYER = "Player";
    static final String PIVOT_SECURITY_CAMERA_MAKE = "SecurityCameraMake";

    static final String MEMORY_TOTAL_PSS_KB = "MemoryTotalPssKb";
    static final String MEMORY_JAVA_HEAP_USED_KB = "MemoryJavaHeapUsedKb";

    /**
     * Upper bounds of the buckets of pushBucketMetrics; values above the last go to "Over10".
     */
    private static final double[] BUCKET_LIMITS = {0, 1, 5, 10};

    private final IAnalytics mAnalytics;

    private String mPlayerName;

    public MetricReporter(Context context) {
        mAnalytics = createAnalytics(context);
    }

    private static IAnalytics createAnalytics(Context context) {
        final Module<IAnalytics> module =
                ModuleManager.getInstance().getModule(IAnalytics.class.getSimpleName());
        if (module == null) {
            LOGGER.w("No analytics module - metrics are only logged");
            return null;
        }
        final IAnalytics analytics = module.createImpl(ANALYTICS_PLUGIN_NAME);
        analytics.configure(context);
        return analytics;
    }

    /**
     * Sets the player name that player specific metrics are pivoted by.
     */
    public void setPlayerName(String playerName) {
        mPlayerName = playerName;
    }

    /**
     * Adds 1 to the counter.
     */
    public void incrementCounter(String metricName, boolean isPlayerSpecific) {
        incrementCounter(metricName, 1, isPlayerSpecific);
    }

    /**
     * Adds {@code count} to the counter.
     */
    public void incrementCounter(String metricName, double count, boolean isPlayerSpecific) {
        track(metricName, count, TYPE_COUNTER, isPlayerSpecific ? PIVOT_PLAYER : null,
                isPlayerSpecific ? mPlayerName : null);
    }

    /**
     * Records a duration in milliseconds.
     */
    public void pushTimer(String metricName, double milliseconds, boolean isPlayerSpecific) {
        track(metricName, milliseconds, TYPE_TIMER, isPlayerSpecific ? PIVOT_PLAYER : null,
                isPlayerSpecific ? mPlayerName : null);
    }

    /**
     * Records a duration in milliseconds, pivoted by the make of the security camera.
     */
    public void pushTimer(String metricName, double milliseconds, String securityCameraMake) {
        track(metricName, milliseconds, TYPE_TIMER, PIVOT_SECURITY_CAMERA_MAKE, securityCameraMake);
    }

    /**
     * Counts the value in its bucket: the counter "name_bucket" grows by 1, where the bucket is
     * "0", "1", "2To5", "6To10" or "Over10".
     */
    public void pushBucketMetrics(String metricName, double value, boolean isPlayerSpecific) {
        incrementCounter(metricName + "_" + getBucket(value), 1, isPlayerSpecific);
    }

    /**
     * Records a user interaction with the controls.
     */
    public void pushClickStreamMetric(String metricName, Double value, boolean isPlayerSpecific) {
        if (value == null) {
            LOGGER.w("No value for click stream metric %s", metricName);
            return;
        }
        track(metricName, value, TYPE_CLICKSTREAM, isPlayerSpecific ? PIVOT_PLAYER : null,
                isPlayerSpecific ? mPlayerName : null);
    }

    /**
     * Records the memory the app uses: its total PSS and its used Java heap, in kilobytes.
     */
    public void pushMemoryFootprintMetrics() {
        final Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        final Runtime runtime = Runtime.getRuntime();
        final long javaHeapUsedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        track(MEMORY_TOTAL_PSS_KB, memoryInfo.getTotalPss(), TYPE_TIMER, PIVOT_PLAYER, mPlayerName);
        track(MEMORY_JAVA_HEAP_USED_KB, javaHeapUsedKb, TYPE_TIMER, PIVOT_PLAYER, mPlayerName);
    }

    /**
     * Shuts the analytics plugin's Minerva client down.
     */
    public void shutdownMinervaClient() {
        if (mAnalytics != null) {
            mAnalytics.shutdownMinervaClient();
        }
    }

    static String getBucket(double value) {
        if (value <= BUCKET_LIMITS[0]) {
            return "0";
        } else if (value <= BUCKET_LIMITS[1]) {
            return "1";
        } else if (value <= BUCKET_LIMITS[2]) {
            return "2To5";
        } else if (value <= BUCKET_LIMITS[3]) {
            return "6To10";
        }
        return "Over10";
    }

    private void track(String metricName, double value, String metricType, String pivotKey,
                       String pivotValue) {
        LOGGER.d("Metric %s = %s (%s) %s=%s", metricName, value, metricType, pivotKey, pivotValue);
        if (mAnalytics == null) {
            return;
        }
        final HashMap<String, Object> metric = new HashMap<>();
        metric.put(KEY_ACTION, metricName);
        metric.put(KEY_METRICS, value);
        metric.put(KEY_METRIC_TYPE, metricType);
        if (pivotKey != null && pivotValue != null) {
            metric.put(KEY_PIVOT_KEY, pivotKey);
            metric.put(KEY_PIVOT_VALUE, pivotValue);
        }
        mAnalytics.trackAction(metric);
    }
}
