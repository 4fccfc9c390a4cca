// Part of the stand-in for the device's sign-in service (MAP, com.amazon.identity.auth.device.api):
// what the service knows of this device, shared by the stand-in's classes. It is empty until a run
// or a test registers an account (MAPAccountManager.setAccount), gives it tokens
// (TokenManagement.setToken) and attributes (CustomerAttributeStore.setAttribute), or sets device
// data (DeviceDataStore.setDeviceValue).
package com.amazon.identity.auth.device.api;

import java.util.HashMap;
import java.util.Map;

final class MapRegistry {
    static String sAccount;
    static final Map<String, String> sTokens = new HashMap<>();
    static final Map<String, String> sCustomerAttributes = new HashMap<>();
    static final Map<String, String> sDeviceData = new HashMap<>();

    private MapRegistry() {
    }

    static String key(String directedId, String key) {
        return directedId + "/" + key;
    }
}
