/*
 * Lazily builds one process-wide metrics client and a read-only map that tags each metric with the
 * device family, both kept in static fields. The first getMetricsClient call creates the client
 * and then fills the map, and every later call returns the same client. Recorders send
 * getMetricsMetadata with each metric, so the map depends on an earlier getMetricsClient call and
 * is null until then.
 */
package com.amazon.cardinal.ui.metrics;

import amazon.speech.simclient.metrics.MetricsClient;

import android.content.Context;

import com.amazon.android.uamp.utils.DeviceUtils;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * MetricUtils singleton to abstract application specific details regarding metrics.
 */
public class MetricUtils {

    private static final NiceLogger LOGGER = Logger.forClass(MetricUtils.class);

    private static MetricsClient sMetrics;
    private static Map<String, String> sMetricsMetadata;

    private static final String PMET_APP_NAME = "KnightVideo";
    private static final String PIVOT_KEY_DEVICE_FAMILY = "deviceFamily";
    private static final String PIVOT_VALUE_FIRE_TV = "firetv";
    private static final String PIVOT_VALUE_FIRE_TABLETS = "firetablets";
    private static final String PIVOT_VALUE_MULTIMODAL = "multimodal";

    /**
     * Sets up PMET metric client
     * @param context For creating pmet client
     * @return returns a PMET client
     */
    public static synchronized MetricsClient getMetricsClient(Context context) {
        // The method is synchronized and both initializers run inside this branch, so only the
        // first caller builds the client, and the metadata is set before any caller receives that
        // client.
        if (sMetrics == null) {
            LOGGER.d("Initializing metrics client");
            init(context);
            initMetricsMetaData(context);
        }

        return sMetrics;
    }

    /**
     * Gets metrics metadata
     * @return map of metrics metadata
     */
    public static Map<String,String> getMetricsMetadata() {
        // Returns null if getMetricsClient has not yet run.
        return sMetricsMetadata;
    }

    private static synchronized void init(Context context) {
        sMetrics = new MetricsClient(context, PMET_APP_NAME, Metrics.Ptz.SOURCE_NAME);
    }

    private static synchronized void initMetricsMetaData(Context context) {
        Map<String, String> metaData = new HashMap<>();
        DeviceUtils deviceUtils = new DeviceUtils(context);
        final String deviceFamilyValue;

        // The checks run in order and the first true one wins. A device for which both
        // isFireTvFamily and isTabletsFamily are true is tagged with the first value, and a device
        // matching neither gets the third.
        if (deviceUtils.isFireTvFamily()) {
            deviceFamilyValue = PIVOT_VALUE_FIRE_TV;
        } else if (deviceUtils.isTabletsFamily()) {
            deviceFamilyValue = PIVOT_VALUE_FIRE_TABLETS;
        } else {
            deviceFamilyValue = PIVOT_VALUE_MULTIMODAL;
        }

        metaData.put(PIVOT_KEY_DEVICE_FAMILY, deviceFamilyValue);

        // Callers share this map, and the unmodifiable wrapper stops any of them from changing the
        // device-family pivot.
        sMetricsMetadata = Collections.unmodifiableMap(metaData);
    }

}
