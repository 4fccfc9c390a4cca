package com.amazon.devicemetrics.glue;

import analytics.amazon.com.analyticsinterface.IAnalytics;

import android.content.Context;
import android.os.Build;

import com.amazon.android.logger.Logger;
import com.amazon.client.metrics.common.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.common.ClickStreamMetricsEvent;
import com.amazon.client.metrics.common.MetricEvent;
import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.client.metrics.common.clickstream.UsageInfo;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.minerva.client.api.Predefined;

import java.util.HashMap;

/**
 * IAnalytics implementation that records metrics through the metrics factory and,
 * on FireOS devices, additionally through a Minerva client.
 */

public class CustomAnalytics implements IAnalytics {

    private static final String TAG = "CustomAnalytics";

    private MetricsFactory mMetricsFactory;
    private MetricEvent mMetricEvent;

    /**
     * Static, so one Minerva client is shared by every instance. The latest configure replaces it,
     * and shutdownMinervaClient clears it for all instances.
     */
    private static AmazonMinerva mMinervaClient = null;

    @Override
    public void configure(Context context) {
        mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        //only create Minerva on FireOS devices
        if (IsDevicePlatformFireOS()) {
            // The client is built only when the manufacturer is Amazon. Elsewhere it stays null
            // and trackAction skips the Minerva upload.
            mMinervaClient = AmazonMinervaClientBuilder
                        .standard(context)
                        .withRegion("us-east-1")
                        .build();
            }
        else {
            Logger.d(TAG, "Minerva is disabled.");
        }
        Logger.d(TAG, "Configuration done.");
    }

    /**
     *
     * @param metric a HashMap describes one metric that you want to track. Data structure is defined by:
     *               HashMap<String, Object>
    {key: "action", Object: METRIC_NAME, type: String},
    {key: "metrics" Object: METRIC_TIME, type: double},
    {key: "pivot key" Object: dimension_key, type: String},
    {key: "pivot value" Object: dimension_value, type: String},
    {key: "metric type" Object: metric_type, type: String},
     *
     * METRIC_NAME: is the name of the metric. mandatory
     * METRIC_TIME: is the value of the metric. mandatory
     * dimension_key: is the key of pivot value associated with data. optional
     * dimension_value: is the value of pivot data. optional
     * metric_type: "counter", "clickstream" or anything else for a timer. mandatory
     */
    @Override
    public void trackAction(HashMap<String, Object> metric){
        // These casts throw ClassCastException on a wrong value type. For example, an Integer
        // stored under "metrics" fails rather than being converted.
        String metricName = (String) metric.get("action");
        Double metricValue = (Double) metric.get("metrics");
        String pivotKey = (String) metric.get("pivot key");
        String pivotValue = (String) metric.get("pivot value");
        String metricType = (String) metric.get("metric type");

        // Checked first so the equals calls below never run on null.
        if (metricType == null) {
            Logger.e(TAG, "Error: metric type is null!");
            return;
        }

        if (metricName == null || metricValue == null) {
            Logger.e(TAG, "Error: metric is missing at least on required field!");
            return;
        }

        if (mMetricsFactory != null) {
            // Clickstream gets its own event type because the clickstream branch below casts the
            // event to ClickStreamMetricsEvent.
            if(metricType.equalsIgnoreCase("clickstream")){
                mMetricEvent = mMetricsFactory.createClickStreamMetricEvent("UAMP", "CustomMetrics");
            } else {
                mMetricEvent = mMetricsFactory.createMetricEvent("UAMP", "CustomMetrics");
            }
            if (mMetricEvent != null) {
                Logger.d(TAG, "Metric Name: " + metricName + ", Metric Value: " + metricValue + ", Metric Type: " + metricType + ", Metric Pivot Key: " + pivotKey + ", Metric Pivot Value: " + pivotValue);
                // Matching is case-insensitive here. Any type other than counter or clickstream is
                // recorded as a timer.
                if(metricType.equalsIgnoreCase("counter")) {
                    mMetricEvent.addCounter(metricName, metricValue);
                }else if(metricType.equalsIgnoreCase("clickstream")){
                    UsageInfo usageInfo = new UsageInfo(metricName,"dataOnly","com.amazon.android.uamp", "UAMP");

                    ((ClickStreamMetricsEvent) mMetricEvent).setUsageInfo(usageInfo);
                    mMetricEvent.addCounter(metricName, metricValue);
                } else {
                    mMetricEvent.addTimer(metricName, metricValue);
                }
                // A pivot is added only when both key and value are present.
                if (pivotKey != null && pivotValue != null) {
                    mMetricEvent.addString(pivotKey, pivotValue);
                }
                mMetricsFactory.record(mMetricEvent);
            } else {
                Logger.e(TAG, "Metric Event is null");
            }
        } else {
            Logger.e(TAG, "Metrics Factory is null");
        }

        // upload metric to minerva server
        if(mMinervaClient == null)
            return;

        // Reached even when the metrics factory or its event was null, so Minerva still receives
        // the metric. metricValue was checked non-null above, so unboxing it here cannot throw.
        LogMinervaMetric(metricName, metricValue, pivotKey, pivotValue, metricType);
    }

    private static com.amazon.minerva.client.api.MetricEvent getAmazonMinervaMetricEvent() {
        // Every upload starts from a fresh event carrying platform, time zone and software
        // version.
        com.amazon.minerva.client.api.MetricEvent myMetricEvent = new com.amazon.minerva.client.api.MetricEvent("p15xt370","o4u2/2/01330400");
        myMetricEvent.addPredefined(Predefined.PLATFORM);
        myMetricEvent.addPredefined(Predefined.TIME_ZONE);
        myMetricEvent.addPredefined(Predefined.SOFTWARE_VERSION);
        return myMetricEvent;
    }

    private static com.amazon.minerva.client.api.MetricEvent MinervaAddDouble(String key, double value, com.amazon.minerva.client.api.MetricEvent myMetricEvent) {
        myMetricEvent.addDouble(key, value);
        return myMetricEvent;
    }

    private static com.amazon.minerva.client.api.MetricEvent addMinervaStringMetric(String pivotKey, String pivotValue, com.amazon.minerva.client.api.MetricEvent myMetricEvent) {
        myMetricEvent.addString(pivotKey, pivotValue);
        return myMetricEvent;
    }

    private static void LogMinervaMetric(String metricName, double metricValue, String pivotKey, String pivotValue, String metricType) {
        com.amazon.minerva.client.api.MetricEvent myMetricEvent = getAmazonMinervaMetricEvent();
        if (myMetricEvent != null) {
            Logger.d(TAG, "Minerva Metric Name: " + metricName + ", Metric Value: " + metricValue + ", Metric Type: " + metricType + ", Metric Pivot Key: " + pivotKey + ", Metric Pivot Value: " + pivotValue);
            myMetricEvent = MinervaAddDouble(metricName, metricValue, myMetricEvent);
            if (pivotKey != null && pivotValue != null) {
                myMetricEvent = addMinervaStringMetric(pivotKey, pivotValue, myMetricEvent);
            } else {
                // Without a complete pivot, the fixed pair Player/N/A is sent instead. Every
                // Minerva event therefore carries exactly one string pair.
                myMetricEvent = addMinervaStringMetric("Player", "N/A", myMetricEvent);
            }
            mMinervaClient.record(myMetricEvent);
        } else {
            Logger.e(TAG, "Minerva metric Event is null");
        }
    }

    private static boolean IsDevicePlatformFireOS() {
        // A null manufacturer gives false, so the device is then treated as not FireOS.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * method to shutdown minerva client instance
     */
    @Override
    public void shutdownMinervaClient() {
        // The null check makes repeated calls do nothing. Clearing the field lets a later
        // configure build a new client.
        if (mMinervaClient != null) {
            mMinervaClient.shutdown();
            mMinervaClient = null;
            Logger.i(TAG, "Minerva client released");
        }
    }
}
