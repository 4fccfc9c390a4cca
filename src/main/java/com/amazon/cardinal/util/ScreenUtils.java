/*
 * Listens for the screen-on and screen-off broadcasts and forwards each one to a caller-supplied
 * callback. registerScreenOnOffCallback builds a filter for the two actions, registers a private
 * ScreenReceiver on the given context, and returns that receiver. The class has no unregister
 * method, so the caller must keep the returned receiver to unregister it later.
 */
package com.amazon.cardinal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;

public final class ScreenUtils {
    private static final NiceLogger LOGGER = Logger.forClass(ScreenUtils.class);
    /**
     * The private constructor keeps this static helper from being instantiated.
     */
    private ScreenUtils() {
    }

    public interface ScreenOnOffCallback {
        void onScreenOff();
        void onScreenOn();
    }

    public static BroadcastReceiver registerScreenOnOffCallback(
            Context context, ScreenOnOffCallback screenOnOffCallback) {
        final IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        final ScreenReceiver screenReceiver = new ScreenReceiver(screenOnOffCallback);

        // No handler argument is passed, so Android delivers onReceive, and therefore the
        // callbacks, on the main thread.
        context.registerReceiver(screenReceiver, screenIntentFilter);

        return screenReceiver;
    }

    private static final class ScreenReceiver extends BroadcastReceiver {
        private final ScreenOnOffCallback mScreenOnOffCallback;
        private ScreenReceiver(ScreenOnOffCallback screenOnOffCallback) {
            mScreenOnOffCallback = screenOnOffCallback;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Dispatches on the intent action; any action other than the two in the filter is only
            // logged and does not reach the callback.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mScreenOnOffCallback.onScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mScreenOnOffCallback.onScreenOn();
            } else {
                LOGGER.e("Unknown action");
            }
        }
    }
}
