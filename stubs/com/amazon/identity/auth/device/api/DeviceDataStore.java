// Stand-in for the device's sign-in service (MAP): the data it holds about the device (for example
// "Device Serial Number"), as a run or a test sets it (setDeviceValue). A value it lacks is an error.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class DeviceDataStore {
    private static DeviceDataStore sInstance;

    public static class DeviceDataStoreException extends Exception {
        public DeviceDataStoreException(String message) {
            super(message);
        }
    }

    private DeviceDataStore() {
    }

    public static synchronized DeviceDataStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceDataStore();
        }
        return sInstance;
    }

    public String getValue(String key) throws DeviceDataStoreException {
        synchronized (MapRegistry.class) {
            String value = MapRegistry.sDeviceData.get(key);
            if (value == null) {
                throw new DeviceDataStoreException("No device data " + key);
            }
            return value;
        }
    }

    public static void setDeviceValue(String key, String value) {
        synchronized (MapRegistry.class) {
            MapRegistry.sDeviceData.put(key, value);
        }
    }
}
