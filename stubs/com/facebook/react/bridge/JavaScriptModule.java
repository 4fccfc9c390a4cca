// Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule (React Native's Android
// library is not served as a jar): an interface whose calls Java makes into JavaScript.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
