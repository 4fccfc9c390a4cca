package com.amazon.android.uamp.helper;

import android.app.Activity;
import android.view.WindowManager;

import com.amazon.android.uamp.Logger;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

/**
 * Controls whether the screen stays on while an activity is shown.
 */
public final class ScreenHelper {
    private static final NiceLogger LOGGER = Logger.forClass(ScreenHelper.class);

    private ScreenHelper() {
    }

    /**
     * Sets or clears FLAG_KEEP_SCREEN_ON on the activity's window. Must be called on the UI
     * thread.
     *
     * @param activity the activity whose window is changed; null is ignored.
     * @param keepOn   true to keep the screen on.
     */
    public static void keepScreenOn(final Activity activity, final boolean keepOn) {
        if (activity == null || activity.getWindow() == null) {
            LOGGER.w("No window to keep the screen on for");
            return;
        }
        LOGGER.d("keepScreenOn: " + keepOn);
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
