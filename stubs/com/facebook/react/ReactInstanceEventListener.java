// Stand-in for React Native's com.facebook.react.ReactInstanceEventListener (React Native's Android
// library is not served as a jar): told when the instance manager has set up a React context.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
}
