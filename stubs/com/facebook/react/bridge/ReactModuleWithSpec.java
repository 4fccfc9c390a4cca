// Stand-in for React Native's com.facebook.react.bridge.ReactModuleWithSpec (React Native's
// Android library is not served as a jar): marks a module generated from a JavaScript spec.
package com.facebook.react.bridge;

public interface ReactModuleWithSpec {
}
