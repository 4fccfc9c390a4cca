/*
 * Records one-counter metric events through the metrics library, using a single shared instance.
 * recordOccurrence gets the metrics factory for a Context, creates an event named by source and
 * event name, and increments the occurrence counter by 1. It then attaches any string metadata
 * pairs and records the event with the stored priority and channel. Failures are logged, not
 * thrown, and the public methods are synchronized on the one instance.
 */
package com.amazon.alexa.hint.client;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.common.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.common.Channel;
import com.amazon.client.metrics.common.MetricEvent;
import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.client.metrics.common.Priority;

import java.util.ArrayList;

class MetricsManager {
    private static final String TAG = AlexaHintServiceClient.TAG;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MetricsManager mInstance = new MetricsManager();
    /**
     * Stays null until a factory lookup succeeds. A failed lookup leaves it null, so the next call
     * tries again.
     */
    private MetricsFactory mMetricsFactory;
    /**
     * Used on every record call, together with mChannel.
     */
    private Priority mPriority = Priority.NORMAL;
    private Channel mChannel = Channel.ANONYMOUS;

    private MetricsManager() {
    }

    public static MetricsManager getInstance() {
        return mInstance;
    }

    public synchronized boolean recordOccurrence(Context context, String source,
                                                 String eventName, String occurrenceName, MetadataBuilder metadataBuilder) {
        MetricsFactory metricFactory = getMetricsFactory(context);
        MetricEvent metricEvent = createMetricsEvent(context, source, eventName, metricFactory);
        // False when no factory could be obtained or when event creation threw
        // IllegalArgumentException.
        if (metricEvent == null) {
            return false;
        }
        metricEvent.incrementCounter(occurrenceName, 1.0);
        if (metadataBuilder != null) {
            // Pairs are added in insertion order, and duplicate names are passed to addString as
            // they are.
            for (MetadataBuilder.DataPair pair : metadataBuilder.mMetadataList) {
                metricEvent.addString(pair.getMetadataName(), pair.getMetadataValue());
            }
        }
        // recordEvent swallows its own errors, so returning true means the event was created and
        // handed over, not that it was stored.
        recordEvent(metricEvent, metricFactory);
        return true;
    }

    private synchronized MetricsFactory getMetricsFactory(Context context) {
        // If the metrics factory has not yet been configured, create the default implementation of
        // the factory for the context.
        if (mMetricsFactory == null) {
            // Any Throwable, not just exceptions, is caught here and leaves the factory null.
            try {
                mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
            } catch (Throwable e) {
                Log.d(TAG, "Failed to get MetricsFactory instance");
            }
        }
        return mMetricsFactory;
    }

    private synchronized MetricEvent createMetricsEvent(Context context, String source,
                                                        String eventName, MetricsFactory metricFactory) {
        // makes sure that the MetricsFactory is created if you start with a null metricFactory
        if (metricFactory == null) {
            // Only reached when the caller's lookup already returned null, so this retries the
            // lookup once more.
            metricFactory = getMetricsFactory(context);
        }
        if (metricFactory != null) {
            try {
                return metricFactory.createMetricEvent(source, eventName);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Metrics library not yet bound to service", e);
            }
        }
        // unable to create the metric event
        return null;
    }

    public Priority getPriority() {
        return mPriority;
    }

    /**
     * Skips silently when either argument is null.
     */
    private void recordEvent(MetricEvent event, MetricsFactory metricFactory) {
        if (event != null && metricFactory != null) {
            try {
                metricFactory.record(event, getPriority(), getDefaultChannel());
            } catch (Throwable e) {
                Log.e(TAG, "Error logging event: ", e);
            }
        }
    }

    private Channel getDefaultChannel() {
        return mChannel;
    }

    static class MetadataBuilder {
        public final ArrayList<DataPair> mMetadataList = new ArrayList<>();

        public MetadataBuilder() {
        }

        /**
         * Returns this so calls can be chained. For example, add("a","1").add("b","2") leaves two
         * pairs in mMetadataList in that order.
         */
        public MetadataBuilder add(String metadataName, String metadataValue) {
            mMetadataList.add(new DataPair(metadataName, metadataValue));
            return this;
        }

        /**
         * Data pair used for Metadata.
         */
        static class DataPair {
            private final String mMetadataName;
            private final String mMetadataValue;

            public DataPair(String metadataName, String metadataValue) {
                this.mMetadataName = metadataName;
                this.mMetadataValue = metadataValue;
            }

            public String getMetadataName() {
                return mMetadataName;
            }

            public String getMetadataValue() {
                return mMetadataValue;
            }
        }
    }
}
