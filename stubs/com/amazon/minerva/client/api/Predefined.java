// Stand-in for the Minerva metrics client's com.amazon.minerva.client.api.Predefined: the values
// the client itself adds to an event from the device (its id, the customer, the build ...).
package com.amazon.minerva.client.api;

public enum Predefined {
    DEVICE_ID,
    CUSTOMER_ID,
    BUILD_TYPE,
    DEVICE_TYPE,
    OTA_GROUP_NAME,
    PLATFORM,
    SOFTWARE_VERSION,
    OS_FILE_TAG,
    MARKETPLACE_ID,
    TIME_ZONE
}
