// Stand-in for the device metrics service's com.amazon.client.metrics.common.Priority: how urgently
// an event is uploaded.
package com.amazon.client.metrics.common;

public enum Priority {
    NORMAL
}
