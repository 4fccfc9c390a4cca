/*
 * Gates every call to android.util.Log behind two checks: a process-wide minimum level held in
 * sLogLevel, and the platform's own per-tag Log.isLoggable test. Each wrapper passes its fixed
 * level to isLoggable and returns silently when the check fails, so setLogLevel changes what every
 * later call emits.
 */
package amazon.speech.simclient.endpointstate.util.log;

import android.util.Log;

public final class ELog {
    /**
     * Set above ASSERT, the highest level any wrapper passes, so using it as the minimum drops
     * every message. The other constants equal android.util.Log's values, so they can be handed
     * straight to Log.isLoggable.
     */
    public static final int NOLOGGING = 8;
    public static final int ASSERT = 7;
    public static final int ERROR = 6;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int VERBOSE = 2;
    public static final int WARN = 5;
    /**
     * Defaults to DEBUG, so v calls are dropped until the level is lowered to VERBOSE.
     */
    private static int sLogLevel = DEBUG;

    private ELog() {
    }

    public static int getLogLevel() {
        return ELog.sLogLevel;
    }

    /**
     * Any int is accepted with no range check; a value below VERBOSE leaves only the platform's
     * per-tag check in effect.
     */
    public static void setLogLevel(int level) {
        ELog.sLogLevel = level;
    }

    public static void v(String tag, String msg) {
        if(!ELog.isLoggable(tag, VERBOSE)) {
            return;
        } else {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable e) {
        if(!ELog.isLoggable(tag, VERBOSE)) {
            return;
        } else {
            Log.v(tag, msg, e);
        }
    }

    public static void d(String tag, String msg) {
        if(!ELog.isLoggable(tag, DEBUG)) {
            return;
        } else {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if(!ELog.isLoggable(tag, DEBUG)) {
            return;
        } else {
            Log.d(tag, msg, e);
        }
    }

    public static void i(String tag, String msg) {
        if(!ELog.isLoggable(tag, INFO)) {
            return;
        } else {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable e) {
        if(!ELog.isLoggable(tag, INFO)) {
            return;
        } else {
            Log.i(tag, msg, e);
        }
    }

    public static void w(String tag, String msg) {
        if(!ELog.isLoggable(tag, WARN)) {
            return;
        } else {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if(!ELog.isLoggable(tag, WARN)) {
            return;
        } else {
            Log.w(tag, msg, e);
        }
    }

    public static void e(String tag, String msg) {
        if(!ELog.isLoggable(tag, ERROR)) {
            return;
        } else {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if(!ELog.isLoggable(tag, ERROR)) {
            return;
        } else {
            Log.e(tag, msg, e);
        }
    }

    public static void wtf(String tag, String msg) {
        if(!ELog.isLoggable(tag, ASSERT)) {
            return;
        } else {
            Log.wtf(tag, msg);
        }
    }

    public static void wtf(String tag, String msg, Throwable e) {
        if(!ELog.isLoggable(tag, ASSERT)) {
            return;
        } else {
            Log.wtf(tag, msg, e);
        }
    }

    /**
     * Example: with the level at WARN (5), d passes DEBUG (3), and 3 < 5 gives false. e passes
     * ERROR (6), so the result is whatever Log.isLoggable returns for that tag.
     */
    private static boolean isLoggable(String tag, int level) {
        return level < ELog.sLogLevel?false:Log.isLoggable(tag, level);
    }
}
