// Stand-in for React Native's com.facebook.react.bridge.WritableMap (React Native's Android library
// is not served as a jar): a map that Java fills to send to JavaScript.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);
}
