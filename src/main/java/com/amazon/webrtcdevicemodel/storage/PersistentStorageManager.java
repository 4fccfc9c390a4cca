/*
 * Hands out one storage manager per name. Each manager forwards every read and write unchanged to
 * a SharedPreferences-backed strategy opened for that same name.
 */
package com.amazon.webrtcdevicemodel.storage;

import java.util.HashMap;
import java.util.Map;

public class PersistentStorageManager implements StorageStrategy {

    /**
     * Entries are added on first use and never removed, so repeated get calls with the same name
     * return the same manager and strategy.
     */
    private static Map<String, PersistentStorageManager> storageManagers = new HashMap<>();
    private final StorageStrategy strategy;

    public static PersistentStorageManager get(String name) {
        PersistentStorageManager manager = storageManagers.get(name);
        if (manager == null) {
            manager = new PersistentStorageManager(name);
            storageManagers.put(name, manager);
        }
        return manager;
    }

    private PersistentStorageManager(String name) {
        // The strategy is chosen once per manager here; every override below just delegates to it.
        strategy = provideStrategy(name);
    }

    private StorageStrategy provideStrategy(String name) {
        return new SharedPreferencesStorageStrategy(name);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return strategy.getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        strategy.putString(key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return strategy.getBoolean(key, defaultValue);
    }

    @Override
    public Map<String, ?> getAll() {
        return strategy.getAll();
    }
}
