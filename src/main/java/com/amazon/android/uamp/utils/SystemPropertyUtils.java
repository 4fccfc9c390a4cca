package com.amazon.android.uamp.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Class with Static Methods to Read System Property.
 */
public class SystemPropertyUtils {
    private static final Class SYSTEM_PROPERTIES_CLASS;
    static {
        try {
            SYSTEM_PROPERTIES_CLASS = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Couldn't find android system property class", e);
        }
    }
    private static final String FINGERPRINT = Build.FINGERPRINT;



    private static final long DEBUG;
    private static final long PIP_SUPPORT;
    private static final long PIP_MUTE_BACKGROUND_APP;
    private static final long PTT_MIC_ARRAY_SUPPORT;
    private static final long PTZ_SUPPORT;
    private static final long SYSTRACE_SYSTEM_PROP;
    private static final long FTV_PTZ_SUPPORT;

    static {
        DEBUG = getSystemPropertyLong("ro.debuggable");
        PIP_SUPPORT = getSystemPropertyLong("persist.amzn.uamp.enable_pip");
        PIP_MUTE_BACKGROUND_APP = getSystemPropertyLong("amazon.uamp.pip_mute_bckgrnd");
        PTT_MIC_ARRAY_SUPPORT = getSystemPropertyLong("amazon.uamp.enable_ptt_micarray");
        PTZ_SUPPORT = getSystemPropertyLong("amazon.uamp.enable_ptz");
        SYSTRACE_SYSTEM_PROP = getSystemPropertyLong("amazon.uamp.debug.systrace");
        FTV_PTZ_SUPPORT = getSystemPropertyLong("amazon.uamp.enable_ftv_ptz");
    }

    public static long getSystemPropertyLong(String name) {
        long result = 0;

        try {
            // Reflection is used because SystemProperties is outside the public SDK. Any failure
            // leaves the result at 0.
            Method getLong = SYSTEM_PROPERTIES_CLASS.getMethod("getLong", String.class, Long.TYPE);
            result = (Long)getLong.invoke((Object)null, name, 0L);
        } catch (Exception e) {
            // Property unreadable: fall back to 0
        }

        return result;
    }

    public static long getSysTraceLevel() { return SYSTRACE_SYSTEM_PROP; }

    /**
     * Gets whether the current build is a non-production build.
     *
     * @return true, if ro.debuggable is set or the build fingerprint contains "dev".
     */
    public static boolean isNonProductionBuild() {
        // This is a substring match, so "dev" anywhere in the fingerprint counts.
        return DEBUG > 0 || FINGERPRINT.contains("dev");
    }

    /**
     * Checks if {@code persist.amzn.uamp.enable_pip} is enabled or not.
     *
     * @return true if property is set otherwise false.
     */
    public static boolean isAospPipSupportEnabled() {
        // On production builds the property is ignored. A value of 0 or below means disabled.
        return isNonProductionBuild() && PIP_SUPPORT > 0;
    }

    /**
     * Checks if {@code amazon.uamp.enable_ftv_ptz} is enabled or not.
     *
     * @return true if the property is set else false
     */
    public static boolean isFtvPtzSupportEnabled() {
        return isNonProductionBuild() && FTV_PTZ_SUPPORT > 0;
    }
}
