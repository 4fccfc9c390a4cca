/*
 * Gives out NiceLogger instances tagged with a shared prefix and the calling class. The static
 * block initializes LogUtil when this class first loads.
 */
package com.amazon.media.directive.orchestrator;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.util.Locale;

public class Logger {

    private static final String TAG_PREFIX = String.format(Locale.US, "Cardinal.MediaDirectiveOrchestrator");

    static {
        LogUtil.init();
    }

    private Logger() {}

    public static NiceLogger forClass(Class<?> clazz) {
        return NiceLogger.forClass(TAG_PREFIX, clazz);
    }

}
