// Stand-in for React Native's com.facebook.react.modules.core.DefaultHardwareBackBtnHandler (React
// Native's Android library is not served as a jar): the host activity's back handling, which React
// calls when JavaScript does not handle the back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
