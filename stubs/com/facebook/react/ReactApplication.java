// Stand-in for React Native's com.facebook.react.ReactApplication (React Native's Android library
// is not served as a jar): an Application that hosts React Native.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
