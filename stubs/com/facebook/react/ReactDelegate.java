// Stand-in for React Native's com.facebook.react.ReactDelegate (React Native's Android library is
// not served as a jar): joins a host activity or fragment to the app's React instance manager; it
// starts the component in a ReactRootView and passes the host's resume, pause and destroy on.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactDelegate {
    private final Activity mActivity;
    private final ReactNativeHost mReactNativeHost;
    private final String mMainComponentName;
    private final Bundle mLaunchOptions;
    private ReactRootView mReactRootView;

    /**
     * fabricEnabled chooses React Native's renderer; nothing renders here, so it is not kept.
     */
    public ReactDelegate(Activity activity, ReactNativeHost reactNativeHost,
            String appKey, Bundle launchOptions, boolean fabricEnabled) {
        mActivity = activity;
        mReactNativeHost = reactNativeHost;
        mMainComponentName = appKey;
        mLaunchOptions = launchOptions;
    }

    public void loadApp() {
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = new ReactRootView(mActivity);
        mReactRootView.startReactApplication(mReactNativeHost.getReactInstanceManager(),
                mMainComponentName, mLaunchOptions);
    }

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    public void onHostResume() {
        mReactNativeHost.getReactInstanceManager().onHostResume(mActivity);
    }

    public void onHostPause() {
        mReactNativeHost.getReactInstanceManager().onHostPause();
    }

    public void onHostDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        mReactNativeHost.getReactInstanceManager().onHostDestroy();
    }
}
