package com.amazon.cardinal;

import com.amazon.androidlogutil.LogUtil;

/**
 * Log tags for the classes that log through android.util.Log directly rather than through a
 * NiceLogger from {@link Logger}.
 */
public final class LogTag {
    private static final String APP_NAME = "Cardinal";

    private LogTag() {
    }

    /**
     * @param topic the class that logs.
     * @return the tag for the class, e.g. "Cardinal_NonCameraSource".
     */
    public static String forClass(Class<?> topic) {
        return LogUtil.forClass(APP_NAME, topic);
    }
}
