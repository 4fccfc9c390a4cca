// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext (React Native's
// Android library is not served as a jar): the React context of the application.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
