/*
 * Key-value operations a storage backend offers; each getter takes a default to use for an absent
 * key.
 */
package com.amazon.webrtcdevicemodel.storage;

import java.util.Map;

public interface StorageStrategy {

    String getString(String key, String defaultValue);
    void putString(String key, String value);
    boolean getBoolean(String key, boolean defaultValue);
    Map<String, ?> getAll();
}
