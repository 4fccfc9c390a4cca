// Stand-in for React Native's com.facebook.react.defaults.DefaultReactNativeHost (React Native's
// Android library is not served as a jar): the host with the new-architecture and Hermes switches.
// No JavaScript engine runs here, so the two switches select nothing.
package com.facebook.react.defaults;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class DefaultReactNativeHost extends ReactNativeHost {
    protected DefaultReactNativeHost(Application application) {
        super(application);
    }

    protected boolean isNewArchEnabled() {
        return false;
    }

    protected Boolean isHermesEnabled() {
        return true;
    }
}
