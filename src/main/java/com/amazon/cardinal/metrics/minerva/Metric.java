package com.amazon.cardinal.metrics.minerva;

import java.util.Map;

/**
 * A named metric plus string key/value metadata recorded alongside it.
 */
public interface Metric {

    /* Return the metric name */
    String getMetricName();

    /* Return metadata of the metric, any data needs to be recording with the metric*/
    Map<String, String> getMetricMetadata();
}
