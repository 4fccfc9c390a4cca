/*
 * Writes strings, and reads strings, booleans and the full key-value map, from an Android
 * SharedPreferences file chosen by name. It uses the context held by the current
 * CameraStreamingModel. The preferences object and Gson are fetched once in the constructor, so a
 * model must already exist when an instance is created.
 */
package com.amazon.webrtcdevicemodel.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.google.gson.Gson;

import java.util.Map;

public class SharedPreferencesStorageStrategy implements StorageStrategy {

    private final SharedPreferences sharedPreferences;

    /**
     * TAG for logging
     */
    private String TAG = LogUtils.getTag(SharedPreferencesStorageStrategy.class);
    private final Gson gson;


    public SharedPreferencesStorageStrategy(String name) {
        sharedPreferences = getSharedPreferences(name);
        gson = CameraStreamingModel.getInstance().getAppComponent().getGson();
    }

    @Override
    public String getString(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getString sees the new value before it is persisted.
        getEditor().putString(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    @Override
    public Map<String, ?> getAll() {
        return getSharedPreferences().getAll();
    }

    private SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    /**
     * The name "debug" maps to the app's default preferences file; any other name opens a private
     * file of that name. For example, "debug" and "settings" read two different files.
     */
    private static SharedPreferences getSharedPreferences(String prefName) {
        SharedPreferences preferences;
        // A null name throws NullPointerException here.
        if (prefName.equals("debug")) {
            preferences = PreferenceManager.getDefaultSharedPreferences(CameraStreamingModel.getInstance().getRequestContext().getContentContext());
        } else {
            preferences = CameraStreamingModel.getInstance().getRequestContext()
                    .getContentContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }

        return preferences;
    }
}
