/*
 * Builds NiceLogger instances that share one tag prefix. The static block runs LogUtil.init()
 * once, when the class is first loaded, before any forClass call returns.
 */
package com.amazon.custommediacontroller;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.util.Locale;

/**
 * Creates loggers that write to Logcat.
 */
public class Logger {
    private static final String TAG_PREFIX = String.format(Locale.US, "Cardinal.MediaControllerComponent");

    static {
        LogUtil.init();
    }

    public static NiceLogger forClass(final Class<?> clazz) {
        return NiceLogger.forClass(TAG_PREFIX, clazz);
    }
}
