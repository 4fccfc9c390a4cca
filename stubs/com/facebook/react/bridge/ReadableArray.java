// Stand-in for React Native's com.facebook.react.bridge.ReadableArray (React Native's Android
// library is not served as a jar): an array of values passed between Java and JavaScript.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    ArrayList<Object> toArrayList();
}
