// Stand-in for React Native's com.facebook.react.bridge.Callback (React Native's Android library is
// not served as a jar): a JavaScript function handed to a module method. The caller implements it.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
