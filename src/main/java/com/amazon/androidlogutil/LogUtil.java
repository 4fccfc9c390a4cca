package com.amazon.androidlogutil;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.regex.Pattern;

public class LogUtil {
    private static final String TAG = LogUtil.class.getSimpleName();

    /**
     * Read once at class load. init can only turn this on, never back off.
     */
    private static boolean sIsDebug = isDebugDeviceBuild();

    private static Pattern httpPattern = Pattern.compile("https?://\\S*");

    private static boolean sInit = false;
    private static String sPrefix;

    private LogUtil() {
    }

    public static void init() {
        init(null);
    }

    /**
     * This method should be called by the very first activity being initiated.
     *
     * @param packageName Name of the package that contains the BuildConfig type.
     */
    public synchronized static void init(String packageName) {
        // Only the first call has effect; later calls, even with another package name, are
        // ignored.
        if (!sInit) {
            // A debuggable device build stays in debug mode whatever the app's BuildConfig says.
            sIsDebug = sIsDebug || getBuildConfigValue(packageName);
            sInit = true;
        }
    }

    /**
     * Log tag to be used for logging inside {@code cls}.
     *
     * @param cls the class in which the log tag will be used.
     * @return Log tag to be used inside {@code cls}.
     * @deprecated do not use without prefix, use
     * {@link LogUtil#forClass(String, Class)} instead
     */
    @Deprecated
    public static String forClass(final Class<?> cls) {
        return tag(cls.getSimpleName());
    }

    /**
     * Log tag to be used for logging inside {@code cls}.
     * e.g. forClass("app-sdk", Application.class) == app-sdk_Application
     * <p>
     *
     * @param appName app name to prepend to class name
     * @param cls     the class in which the log tag will be used.
     * @return Log tag to be used inside {@code cls}.
     */
    public static String forClass(final String appName, final Class<?> cls) {
        return tag(appName, cls.getSimpleName());
    }

    /**
     * @param tagString the string to use as log tag. e.g. DeviceSettings.
     * @return a log tag with the current set prefix, to use with no string
     * 'tag'. will be returned prepended with the default prefix. e.g
     * {@code tag("TestApplication") == prefix_TestApplication}.
     * @deprecated do not use without prefix, use {@link LogUtil#tag(String, String)}
     * instead
     */
    @Deprecated
    public static String tag(final String tagString) {
        return tag(sPrefix, tagString);
    }

    /**
     * @return a log message with the given prefix, and string
     * 'tag'.
     */
    public static String tag(final String prefix, final String tagString) {
        // e.g. tag("app-sdk", "Application") gives "app-sdk_Application". String.format prints a
        // null prefix as "null".
        return String.format(Locale.US, "%s%s%s", prefix, "_", tagString);
    }

    private static boolean getBuildConfigValue(String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;

        try {
            Class<?> clazz = Class.forName(packageName + ".BuildConfig");
            Field field = clazz.getField("DEBUG");
            // The field is static, so get(null) needs no instance.
            return (Boolean) field.get(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | ClassCastException e) {
            final String msg = "Build type cannot be determined";
            Log.e(TAG, msg, e);
        }
        return false;
    }

    /**
     * Reads Build.IS_DEBUGGABLE by reflection. A missing class or field, or a non-Boolean value,
     * is logged and treated as not debuggable.
     */
    private static boolean isDebugDeviceBuild() {
        try {
            Class<?> clazz = Class.forName("android.os.Build");
            Field field = clazz.getField("IS_DEBUGGABLE");
            return (Boolean) field.get(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | ClassCastException e) {
            final String msg = "Build type cannot be determined";
            Log.e(TAG, msg, e);
        }
        return false;
    }
}
