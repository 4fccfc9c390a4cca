// Stand-in for React Native's com.facebook.react.bridge.ReadableMap (React Native's Android library
// is not served as a jar): a map of values passed between Java and JavaScript.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    HashMap<String, Object> toHashMap();
}
