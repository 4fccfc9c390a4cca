// Stand-in for React Native's com.facebook.react.ReactRootView (React Native's Android library is
// not served as a jar): the view in which JavaScript renders a component. JavaScript is absent here,
// so the view stays empty; it knows which component it was started with.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private String mJSModuleName;
    private ReactInstanceManager mReactInstanceManager;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
            Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
    }

    public void unmountReactApplication() {
        mReactInstanceManager = null;
    }
}
