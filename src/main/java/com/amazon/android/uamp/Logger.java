package com.amazon.android.uamp;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

/**
 * Static logging class for easily creating UAMP loggers.
 */
public class Logger {
    static {
        // LogUtil is initialized once, when this class is first used and before any logger is
        // created.
        LogUtil.init();
    }

    public static NiceLogger forClass(Class<?> clazz) {
        return NiceLogger.forClass("Cardinal.UAMP", clazz);
    }
}
