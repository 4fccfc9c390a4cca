/*
 * Hands out NiceLogger instances that all share the "Cardinal.UI" tag prefix.
 */
package com.amazon.cardinal.ui.util;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.util.Locale;

public class Logger {
    private Logger() {
    }

    static {
        // Runs once, when the class is first used, so LogUtil is initialised before any forClass
        // call.
        LogUtil.init();
    }

    private static final String TAG_PREFIX = String.format(Locale.US, "Cardinal.UI");

    public static NiceLogger forClass(final Class<?> klass) {
        return NiceLogger.forClass(TAG_PREFIX, klass);
    }
}
