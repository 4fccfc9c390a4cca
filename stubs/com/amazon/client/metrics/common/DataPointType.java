// Stand-in for the device metrics service's com.amazon.client.metrics.common.DataPointType: counter
// (CT), timer (TI) or string (DV) data point.
package com.amazon.client.metrics.common;

public enum DataPointType {
    CT,
    TI,
    DV
}
