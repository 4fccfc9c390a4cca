// Stand-in for the device metrics service's com.amazon.client.metrics.common.MetricsException.
package com.amazon.client.metrics.common;

public class MetricsException extends Exception {
    public MetricsException(String message) {
        super(message);
    }
}
