// Stand-in for the Minerva metrics client's com.amazon.minerva.client.api.AmazonMinerva: the client
// that uploads metric events. The client made by AmazonMinervaClientBuilder keeps every event it
// records (see getRecordedEvents) instead of uploading it.
package com.amazon.minerva.client.api;

public interface AmazonMinerva {
    void record(MetricEvent metricEvent);

    /**
     * Releases the client; it records nothing afterwards.
     */
    void shutdown();
}
