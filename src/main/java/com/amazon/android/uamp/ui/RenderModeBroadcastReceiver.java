/*
 * Switches the registered ContentRendererActivity to PiP when it receives the MOVE_FULLSCREEN_PIP
 * action. The activity is shared by all instances through a static weak reference that the
 * activity refreshes in onStart.
 */
package com.amazon.android.uamp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.android.uamp.Logger;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.lang.ref.WeakReference;

/**
 * Listen for fullscreen to PIP mode change updates.
 */
public class RenderModeBroadcastReceiver extends BroadcastReceiver {
    private static final NiceLogger LOGGER = Logger.forClass(RenderModeBroadcastReceiver.class);

    /**
     * Static, so a receiver created by the system without arguments still reaches the activity set
     * through updateActivity.
     */
    static WeakReference<ContentRendererActivity> sContentRendererActivity = new WeakReference<>(null);

    /**
     * Intent action requesting the switch from fullscreen to PiP mode.
     */
    static final String FULLSCREEN_TO_PIP_INTENT_ACTION = "com.amazon.pip.app.MOVE_FULLSCREEN_PIP";

    public RenderModeBroadcastReceiver() {
    }

    /**
     * Replaces the shared reference for all instances, not just this one.
     */
    RenderModeBroadcastReceiver(WeakReference<ContentRendererActivity> activity) {
        sContentRendererActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ContentRendererActivity activity = sContentRendererActivity.get();
        // An intent without an action, or an activity that was never set or has since been
        // collected, is only logged as an error.
        if (intent == null || intent.getAction() == null || activity == null) {
            LOGGER.e("Null intent, action or activity");
        } else {
            LOGGER.d("onReceive: " + intent.getAction());
            switch (intent.getAction()) {
                case FULLSCREEN_TO_PIP_INTENT_ACTION:
                    activity.switchFromFullScreenToPip();
                    break;
                default:
                    LOGGER.d("Unexpected intent");
                    break;
            }
        }
    }

    protected static void updateActivity(ContentRendererActivity contentRendererActivity) {
        LOGGER.i("updateActivity: " + contentRendererActivity);
        sContentRendererActivity = new WeakReference<>(contentRendererActivity);
    }
}
