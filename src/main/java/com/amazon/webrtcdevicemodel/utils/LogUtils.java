/*
 * Thin static wrappers over android.util.Log that drop empty messages, plus helpers for class tags
 * and for trimming device serials before logging. Debug output is written only on userdebug or eng
 * builds, while info, warning and error messages reach Log on any build type.
 */
package com.amazon.webrtcdevicemodel.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;

public class LogUtils {

    private static final String TAG = getTag(LogUtils.class);

    /**
     * Keeps only the last three characters, e.g. "AB1234" gives "234"; null, empty or values of
     * three characters or fewer give "" so a short value is never printed whole.
     */
    static public String scrubDSN(String value) {
        if (TextUtils.isEmpty(value) || value.length() <= 3) {
            return "";
        }
        return value.substring(value.length() - 3);
    }

    public LogUtils() {
        CameraStreamingModel.getInstance().getAppComponent().inject(this);
    }

    public static String getTag(Class<?> c) {
        return c.getSimpleName();
    }

    static public void debug(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Build.TYPE gates debug output, so user builds log nothing through this method.
        if (Build.TYPE.equalsIgnoreCase("userdebug") || Build.TYPE.equalsIgnoreCase("eng")) {
            Log.d(tag, message);
        }
    }

    static public void info(String message) {
        info("CameraStreamingModel", message);
    }

    static public void info(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.i(tag, message);
    }

    static public void warning(String message) {
        warning("CameraStreamingModel", message);
    }

    static public void warning(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.w(tag, message);
    }

    static public void error(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.e(tag, message);
    }

    static public void error(String tag, String message, Throwable e) {
        // Print CoralUnknownException data as error message
        if (e instanceof CoralUnknownException) {
            CoralUnknownException error = (CoralUnknownException) e;
            Log.e(tag, message + " | " + error.getData());
            return;
        }
        // An empty message is replaced so that the throwable is still logged.
        if (TextUtils.isEmpty(message)) {
            message = "Stacktrace";
        }
        Log.e(tag, message, e);
    }

    static public void userClick(String pageFrom, String buttonClicked) {
        debug("UserAction", pageFrom + ": user clicked on: " + buttonClicked);
    }

    static public String scrub(String message) {
        return "[######]";
    }
}
