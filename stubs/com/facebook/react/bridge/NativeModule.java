// Stand-in for React Native's com.facebook.react.bridge.NativeModule (React Native's Android
// library is not served as a jar): a module that the JavaScript side reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    /**
     * @return the name under which JavaScript looks the module up.
     */
    String getName();
}
