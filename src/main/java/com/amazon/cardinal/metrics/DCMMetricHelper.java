/*
 * Records timer metrics through a MetricsFactory that is looked up once, in the constructor, and
 * kept in a final field. The lookup tries the metrics system service first and falls back to
 * AndroidMetricsFactoryImpl.getInstance. If both fail, the field stays null, and each later
 * recording call only logs an error and drops the value. Each recorded event carries one timer
 * and, when a key and a present value are given, one string.
 */
package com.amazon.cardinal.metrics;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.google.common.base.Optional;

public class DCMMetricHelper {

    private static final NiceLogger LOGGER = Logger.forClass(MetricHelper.class);

    final MetricsFactory mMetricsFactory;

    public DCMMetricHelper(Context context) {
        mMetricsFactory = getMetricsFactory(context);
    }

    public void recordDurationWithOptionalString(String metric, long value, String stringKey, Optional<String> stringValue) {
        if (mMetricsFactory == null) {
            LOGGER.e("Null metrics factory. Cannot record metric: " + metric + "  duration value: " + value);
            return;
        }

        // Every event is created under the same two fixed names, so all timers from this helper
        // land in one place.
        MetricEvent event = mMetricsFactory.createMetricEvent("KnightVideo", "Cardinal");
        event.addTimer(metric, value);
        // An absent Optional, a null Optional or a null key each give a timer-only event instead
        // of failing.
        if (stringKey != null && stringValue != null && stringValue.isPresent()) {
            event.addString(stringKey, stringValue.get());
        }
        mMetricsFactory.record(event);
    }

    private MetricsFactory getMetricsFactory(Context context) {
        MetricsFactory metricsFactory = null;
        try {
            LOGGER.i("Getting metrics factory system service");
            // Any exception here, including a failed cast, is logged at debug level only, and
            // control falls through to the fallback below.
            metricsFactory = (MetricsFactory) context.getSystemService("com.amazon.client.metrics.api");
        } catch (Exception e) {
            LOGGER.d("Failed to get system service of DCM MetricsFactory");
        }

        // Null covers both a service lookup that threw and one that returned nothing.
        if (metricsFactory == null) {
            LOGGER.i("Instantiating an instance of DCM MetricsFactory.");
            try {
                metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
            } catch (Exception e) {
                LOGGER.wtf("Failed to get MetricsFactory instance", e);
            }
        }
        return metricsFactory;
    }
}
