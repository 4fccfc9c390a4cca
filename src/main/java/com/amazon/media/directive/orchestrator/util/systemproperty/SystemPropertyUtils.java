package com.amazon.media.directive.orchestrator.util.systemproperty;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Utility methods to access custom system properties
 */
public class SystemPropertyUtils {

    /**
     * System property to be set:
     * adb shell setprop cardinal.debug.systrace value
     * value:
     * 0: no traces;
     * 1: low priority traces;
     * 2: medium priority traces;
     * 3: high priority traces;
     **/
    private static final Class SYSTEM_PROPERTIES_CLASS;
    private static final String FINGERPRINT = Build.FINGERPRINT;
    private static final String DEBUGGABLE_PROP_NAME = "ro.debuggable";
    private static final String SYSTRACE_SYSTEM_PROP_NAME = "cardinal.debug.systrace";
    private static final String CAPABILITY_REPORTING_PROP_NAME = "amazon.cardinal.report_mp3";
    private static final long DEBUG;
    private static final long SYSTRACE_SYSTEM_PROP;
    private static final long CAPABILITY_REPORTING;

    static {
        // The class must be resolved before the three reads below. If they ran first, each lookup
        // would fail on a null class and silently yield 0. A missing class fails class
        // initialization outright.
        try {
            SYSTEM_PROPERTIES_CLASS = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Couldn't find android system property class", e);
        }
        // Values are read once at class load, so a later setprop takes effect only after the
        // process restarts.
        DEBUG = getSystemPropertyLong(DEBUGGABLE_PROP_NAME);
        SYSTRACE_SYSTEM_PROP = getSystemPropertyLong(SYSTRACE_SYSTEM_PROP_NAME);
        CAPABILITY_REPORTING = getSystemPropertyLong(CAPABILITY_REPORTING_PROP_NAME);
    }

    /**
     * Returns 0 when the property is unset or when the reflective call fails for any reason.
     */
    public static long getSystemPropertyLong(String property) {
        try {
            Method longGetter = SYSTEM_PROPERTIES_CLASS.getMethod("getLong", String.class, long.class);
            return (Long) longGetter.invoke(null, property, 0L);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the value of the Android system property with the specified name or null
     * if no such property exists
     */
    public static String getSystemProperty(final String property) {
        // An empty value is treated the same as a missing one and reported as null.
        try {
            Method getter = SYSTEM_PROPERTIES_CLASS.getMethod("get", String.class);
            String systemProperty = (String) getter.invoke(null, property);
            if (!TextUtils.isEmpty(systemProperty)) {
                return systemProperty;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns true if the build is debuggable or its fingerprint marks a dev build
     */
    public static boolean isNonProductionBuild() {
        // The fingerprint check is a case-sensitive substring match, so "dev" anywhere in it
        // counts.
        return (DEBUG > 0 || FINGERPRINT.contains("dev"));
    }

    /**
     * trace level, value can be 0/1/2/3
     */
    public static long getSystraceLevel() {
        return SYSTRACE_SYSTEM_PROP;
    }

    /**
     * Returns true if the build is a non-production build and media reporting is enabled
     * in the system property (by setting "amazon.cardinal.report_mp3" to an integer value > 0)
     */
    public static boolean isMediaPlayerReportingEnabled() {
        // Both conditions are required. A property value of 0 or below keeps reporting off even on
        // debuggable builds.
        return isNonProductionBuild() && CAPABILITY_REPORTING > 0;
    }
}
