// Stand-in for the device metrics service's com.amazon.client.metrics.common.Channel: whether an
// event is uploaded with or without the customer's identity.
package com.amazon.client.metrics.common;

public enum Channel {
    ANONYMOUS,
    NON_ANONYMOUS
}
