// Stand-in for React Native's com.facebook.react.turbomodule.core.interfaces.TurboModule (React
// Native's Android library is not served as a jar): marks a module of the new architecture.
package com.facebook.react.turbomodule.core.interfaces;

public interface TurboModule {
}
