package com.amazon.cardinal;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.util.Locale;

/**
 * Logger providing a simple facade on top of other common android logging facilities and
 * utilities.
 */
public class Logger {

    /**
     * Evaluates to "Cardinal-1.0.216962.0". Locale.US keeps the formatting independent of the
     * device locale.
     */
    private static final String TAG_PREFIX = String.format(Locale.US, "Cardinal-%s", "1.0.216962.0");

    // Initialize the logging utilities immediately
    static {
        LogUtil.init();
    }

    private Logger() {
    }

    /**
     * Create a new logger instance for a specific class
     *
     * @param topic class to represent the logging topic.
     * @return the new NiceLogger instance
     */
    public static NiceLogger forClass(Class<?> topic) {
        // Static initialization runs before this method can be called, so LogUtil.init() has
        // completed before any logger is returned.
        return NiceLogger.forClass(TAG_PREFIX, topic);
    }
}
