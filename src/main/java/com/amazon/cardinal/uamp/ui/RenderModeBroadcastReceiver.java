/*
 * Receives the fullscreen-to-PiP broadcast and forwards it to the MomentsActivity last stored in a
 * static weak reference. MomentsActivity.onStart stores itself through updateActivity, and
 * onReceive calls its switchFromFullScreenToPip.
 */
package com.amazon.cardinal.uamp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.android.logger.Logger;

import java.lang.ref.WeakReference;

public class RenderModeBroadcastReceiver extends BroadcastReceiver {

    static final String FULLSCREEN_TO_PIP_INTENT_ACTION =
            "com.amazon.pip.app.MOVE_FULLSCREEN_PIP";

    private static final String TAG = "UAMP_" +
            RenderModeBroadcastReceiver.class.getSimpleName();

    /**
     * Shared by every receiver instance and held weakly so a destroyed activity can be collected;
     * it starts empty, so broadcasts are only logged until an activity is stored.
     */
    static WeakReference<MomentsActivity>
            sMomentsActivity = new WeakReference<>(null);

    public RenderModeBroadcastReceiver(){}

    /**
     * Overwrites the shared static reference, so the most recently constructed receiver or
     * updateActivity call wins.
     */
    RenderModeBroadcastReceiver(final WeakReference<MomentsActivity> momentsActivityRef) {
        sMomentsActivity = momentsActivityRef;
    }

    /**
     * Updates the activity that is stored by the broadcast receiver.
     */
    protected static void updateActivity(MomentsActivity momentsActivity) {
        Logger.i(TAG, "updateActivity: " + momentsActivity);
        sMomentsActivity = new WeakReference<>(momentsActivity);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        MomentsActivity activity = sMomentsActivity.get();
        // A missing intent, action or live activity drops the broadcast with an error log; only
        // the fullscreen-to-PiP action is acted on.
        if ((intent != null) && (intent.getAction() != null) && (activity != null)) {
            Logger.i(TAG, "onReceive: " + intent.getAction());
            switch (intent.getAction()) {
                case FULLSCREEN_TO_PIP_INTENT_ACTION:
                    activity.switchFromFullScreenToPip();
                    break;
                default:
                    Logger.d(TAG, "Unexpected intent");
            }
        } else {
            Logger.e(TAG, "Null intent, action or activity");
        }
    }
}
