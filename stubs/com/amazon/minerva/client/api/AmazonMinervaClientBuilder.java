// Stand-in for the Minerva metrics client's com.amazon.minerva.client.api.AmazonMinervaClientBuilder.
// The clients it builds keep the events they record, in one list for the process, so that a run or
// a test can read back what would have been uploaded (getRecordedEvents). A client that has been
// shut down refuses further events.
package com.amazon.minerva.client.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AmazonMinervaClientBuilder {
    private static final List<String> sRecordedEvents = new ArrayList<>();

    private String mRegion;

    private AmazonMinervaClientBuilder() {
    }

    public static AmazonMinervaClientBuilder standard(Context context) {
        return new AmazonMinervaClientBuilder();
    }

    public AmazonMinervaClientBuilder withRegion(String region) {
        mRegion = region;
        return this;
    }

    public AmazonMinerva build() {
        final String region = mRegion;
        return new AmazonMinerva() {
            private volatile boolean mShutdown = false;

            @Override
            public void record(MetricEvent metricEvent) {
                if (mShutdown) {
                    throw new IllegalStateException("Minerva client is shut down");
                }
                synchronized (sRecordedEvents) {
                    sRecordedEvents.add(region + " " + metricEvent);
                }
            }

            @Override
            public void shutdown() {
                mShutdown = true;
            }
        };
    }

    /**
     * @return the events recorded by every client so far, oldest first, each prefixed with the
     * client's region.
     */
    public static List<String> getRecordedEvents() {
        synchronized (sRecordedEvents) {
            return new ArrayList<>(sRecordedEvents);
        }
    }
}
