/*
 * Stops the current content renderer when a go-back broadcast arrives. onReceive matches the
 * action, then stops the held activity only if it is still alive and is a ContentRendererActivity.
 */
package com.amazon.cardinal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.lang.ref.WeakReference;

/**
 * Broadcast receiver to go back in the app when requested to do so by SIM to player, for
 * example, by voice.
 */
public class GoBackBroadcastReceiver extends BroadcastReceiver {

    private static final NiceLogger LOGGER = Logger.forClass(GoBackBroadcastReceiver.class);

    public static final String GO_BACK_ACTION = "com.amazon.NavigationManager.GoBack";

    /**
     * Held weakly so this receiver does not keep the activity reachable. Once the activity is
     * collected, get returns null and later broadcasts are ignored.
     */
    private final WeakReference<Activity> mCurrentActivity;

    public GoBackBroadcastReceiver(Activity currentActivity) {
        mCurrentActivity = new WeakReference<>(currentActivity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals treats a null action as not matching, so such intents do nothing.
        if (TextUtils.equals(intent.getAction(), GO_BACK_ACTION)) {
            LOGGER.i("Received 'go back' broadcast from SIM");
            Activity currentActivity = mCurrentActivity.get();
            if (currentActivity != null &&
                    ContentRendererActivity.class.isAssignableFrom(currentActivity.getClass())) {
                LOGGER.i("Stopping activity due to 'go back' request by voice");
                ((ContentRendererActivity)currentActivity).stop();
            }
        }
    }
}
