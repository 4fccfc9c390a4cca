package com.amazon.android.logger;

import android.os.Build;
import android.util.Log;

/**
 * The common logger. Verbose and debug logs are only written on userdebug and eng builds;
 * info, warning and error logs are always written.
 */
public class Logger {
    /**
     * Public method to write complete message to logcat. It will print verbose logs only for
     * userdebug and eng build types.
     *
     * @param tag application specific identifier for the debug information.
     * @param msg message to be send to logcat.
     * @return the result of the log call, or -1 if nothing was logged.
     */
    public static int v(String tag, String msg) {
        // Build.TYPE is compared ignoring case. On any other build type, such as user, the message
        // is dropped and -1 is returned instead of the byte count from Log.
        if (Build.TYPE.equalsIgnoreCase("userdebug")
                || (Build.TYPE.equalsIgnoreCase("eng"))) {
            return Log.v(tag, msg);
        } else {
            return -1;
        }
    }

    /**
     * Public method to write complete message to logcat. It will print debug logs only for
     * userdebug and eng build types.
     *
     * @param tag application specific identifier for the debug information.
     * @param msg message to be send to logcat.
     * @return the result of the log call, or -1 if nothing was logged.
     */
    public static int d(String tag, String msg) {
        // Uses the same build-type gate as v().
        if (Build.TYPE.equalsIgnoreCase("userdebug")
               || (Build.TYPE.equalsIgnoreCase("eng"))) {
            return Log.d(tag, msg);
        } else {
            return -1;
        }
    }

    /**
     * Public method to write an info message to logcat.
     *
     * @param tag application specific identifier for the debug information.
     * @param msg application specific info message.
     */
    public static int i(String tag, String msg) {
        // Info and error messages are written on every build type.
        return Log.i(tag, msg);
    }

    /**
     * Public method to write a warning message to logcat.
     *
     * @param tag application specific identifier for the debug information.
     * @param msg application specific warning message.
     */
    public static int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    /**
     * Public method to write an error message to logcat.
     *
     * @param tag application specific identifier for the debug information.
     * @param msg application specific error message.
     */
    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    /**
     * Public method to write an error message and throwable to logcat.
     *
     * @param tag application specific identifier for the debug information.
     * @param msg application specific error message.
     * @param throwable application specific throwable.
     */
    public static int e(String tag, String msg, Throwable throwable) {
        // Log appends the throwable's stack trace to the message.
        return Log.e(tag, msg, throwable);
    }
}
