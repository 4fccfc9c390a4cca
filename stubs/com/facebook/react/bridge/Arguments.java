// Stand-in for React Native's com.facebook.react.bridge.Arguments (React Native's Android library
// is not served as a jar): creates the maps and arrays that modules send to JavaScript.
package com.facebook.react.bridge;

public class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
