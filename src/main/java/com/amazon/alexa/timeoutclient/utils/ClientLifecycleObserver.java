/*
 * Feeds every activity lifecycle callback the app receives into the timeout service connection
 * manager as a single string event. The Activity and Bundle arguments are dropped, so the manager
 * learns only what kind of change happened and not which activity changed. The observer keeps no
 * state besides the manager and filters nothing, so each registered activity's callbacks each
 * produce exactly one event.
 */
package com.amazon.alexa.timeoutclient.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.amazon.alexa.timeoutclient.servicemanagers.TimeoutServiceConnectionManager;

/**
 * Passes the lifecycle of the client app's activities on to the timeout service, named after the
 * callback (e.g. "onActivityResumed").
 */
public class ClientLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private final TimeoutServiceConnectionManager mServiceConnectionManager;

    public ClientLifecycleObserver(TimeoutServiceConnectionManager serviceConnectionManager) {
        mServiceConnectionManager = serviceConnectionManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mServiceConnectionManager.onLifecycleEvent("onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mServiceConnectionManager.onLifecycleEvent("onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mServiceConnectionManager.onLifecycleEvent("onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mServiceConnectionManager.onLifecycleEvent("onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mServiceConnectionManager.onLifecycleEvent("onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // This callback is forwarded as well, even though saving instance state does not move the
        // activity to a new lifecycle state.
        mServiceConnectionManager.onLifecycleEvent("onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mServiceConnectionManager.onLifecycleEvent("onActivityDestroyed");
    }
}
