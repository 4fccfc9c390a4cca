package com.amazon.cardinal.turbomodules.metrics;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.specs.NativeMetricsSpec;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.minerva.client.api.Predefined;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.concurrent.ExecutorService;

/**
 * React Native Module that allows Javascript to send data to Minerva.
 */
public class MetricsModule extends NativeMetricsSpec {

    /**
     * These are the only units record accepts. They are matched case-insensitively and sent in
     * lower case, so "MS" is accepted and sent as "ms".
     */
    public static final String METRICS_UNIT_MS = "ms";
    public static final String METRICS_UNIT_COUNTER = "counter";

    private static final NiceLogger LOGGER = Logger.forClass(MetricsModule.class);
    private static final String TAG = MetricsModule.class.getSimpleName();

    private static final String METRIC_GROUP_ID = "dhdevc7z";
    private static final String METRIC_SCHEMA_ID = "tiv9/2/043304c0";
    /**
     * Passed unchanged to every MetricEvent.
     */
    private static final int METRICS_SAMPLING_RATE = 100;
    private static final String METRICS_REGION = "us-east-1";

    private static final String METRICS_SOURCE = "CardinalMoments";

    private static final String METRICS_SOURCE_KEY = "source";
    private static final String METRICS_DATA_KEY = "key";
    private static final String METRICS_VALUE_KEY = "value";
    private static final String METRICS_UNIT_KEY = "unit";

    private final Context mContext;
    private final ExecutorService mExecutor;

    public MetricsModule(final ReactApplicationContext reactContext) {
        super(reactContext);

        mContext = reactContext.getApplicationContext();
        // The cast assumes the application is a CardinalApplication. All metric work runs on its
        // shared executor, so record returns before anything is sent.
        mExecutor = ((CardinalApplication)mContext).getExecutorService();
    }

    /**
     * The name of the JS module.
     *
     * @return a String with the name of the module
     */
    @Override
    public String getName() {
        LOGGER.i("getName");
        return "NativeMetrics";
    }

    /**
     * Records a metric with the default source.
     *
     * @return false if the unit is neither ms nor counter, true otherwise
     */
    @Override
    public boolean record(final String dataKey, final double value, final String unit) {
        // This check runs before toLowerCase. A null unit fails both equalsIgnoreCase tests and
        // returns false instead of throwing.
        if (!METRICS_UNIT_MS.equalsIgnoreCase(unit) && !METRICS_UNIT_COUNTER.equalsIgnoreCase(unit)) {
            LOGGER.i("Wrong unit given");
            return false;
        }

        recordMinervaMetricsAsync(METRICS_SOURCE, dataKey, value, unit.toLowerCase());

        return true;
    }

    /**
     * Same unit check as record, but the caller supplies the source instead of METRICS_SOURCE.
     * Neither source nor dataKey is checked.
     */
    @Override
    public boolean recordWithSource(final String source, final String dataKey, final double value, final String unit) {
        if (!METRICS_UNIT_MS.equalsIgnoreCase(unit) && !METRICS_UNIT_COUNTER.equalsIgnoreCase(unit)) {
            LOGGER.i("Wrong unit given");
            return false;
        }
        recordMinervaMetricsAsync(source, dataKey, value, unit.toLowerCase());
        return true;
    }

    // -----------------------------------------------------------------
    //  Helper Functions
    // -----------------------------------------------------------------

    /**
     * Record Metrics to Minerva asynchronously.
     * <p>
     * A new Minerva client is built for each metric event and shut down afterwards.
     *
     * @param source  Simple description of source of the metrics like AlarmsModule, HomeScreen
     * @param dataKey The specific metric that's being monitored like LaunchTime, Click
     * @param value   The value of the metric
     * @param unit    The units of the metric (ms vs. counter)
     */
    private void recordMinervaMetricsAsync(final String source, final String dataKey, final double value, final String unit) {
        // A true result from record only means the event was queued here, not that it was
        // delivered.
        mExecutor.execute(() -> {
            // Build the Minerva Client
            final AmazonMinerva client = AmazonMinervaClientBuilder.standard(mContext)
                    .withRegion(METRICS_REGION)
                    .build();

            final MetricEvent minervaMetricEvent = new MetricEvent(METRIC_GROUP_ID, METRIC_SCHEMA_ID, METRICS_SAMPLING_RATE);
            minervaMetricEvent.addString(METRICS_SOURCE_KEY, source);
            minervaMetricEvent.addString(METRICS_DATA_KEY, dataKey);
            minervaMetricEvent.addDouble(METRICS_VALUE_KEY, value);
            minervaMetricEvent.addString(METRICS_UNIT_KEY, unit);
            // The predefined fields are filled in by the library and never come from JS.
            minervaMetricEvent.addPredefined(Predefined.DEVICE_ID);
            minervaMetricEvent.addPredefined(Predefined.CUSTOMER_ID);
            minervaMetricEvent.addPredefined(Predefined.BUILD_TYPE);
            minervaMetricEvent.addPredefined(Predefined.DEVICE_TYPE);
            minervaMetricEvent.addPredefined(Predefined.OTA_GROUP_NAME);
            minervaMetricEvent.addPredefined(Predefined.PLATFORM);
            minervaMetricEvent.addPredefined(Predefined.SOFTWARE_VERSION);
            minervaMetricEvent.addPredefined(Predefined.OS_FILE_TAG);
            minervaMetricEvent.addPredefined(Predefined.MARKETPLACE_ID);
            client.record(minervaMetricEvent);

            LOGGER.i("Recorded metric event successfully with source " + source + ", key " + dataKey + ", value " + value + " and unit " + unit);

            // Release the resources held by the client.
            client.shutdown();
        });
    }
}
