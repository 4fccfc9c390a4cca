/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class
 * and derives build flags from them. The PiP and debug properties are read once in the static
 * initializer, so isAospPipSupportEnabled and isNonProductionBuild never see later changes.
 * getSystraceLevel reads its property again on each call.
 */
package com.amazon.piestreamingservice.utils;

import android.os.Build;

import com.amazon.webrtcdevicemodel.utils.LogUtils;

public class SystemPropertyUtils {
    private static final String TAG = LogUtils.getTag(SystemPropertyUtils.class);
    private static final String FINGERPRINT = Build.FINGERPRINT;
    private static final Class SYSTEM_PROPERTIES_CLASS;
    private static final long PIP_SUPPORT;
    private static final long DEBUG;

    static {
        try {
            SYSTEM_PROPERTIES_CLASS = Class.forName("android.os.SystemProperties");
        } catch (final ClassNotFoundException e) {
            // A missing class fails static initialization, so every use of this class then throws.
            throw new RuntimeException("Couldn't find android system property class", e);
        }
        PIP_SUPPORT = getSystemPropertyLong("persist.amzn.uamp.enable_pip");
        DEBUG = getSystemPropertyLong("ro.debuggable");
    }

    public static long getSystemPropertyLong(final String key) {
        try {
            // Invokes getLong(key, 0), so an unset property yields 0; reflection failures are
            // logged and also return 0, which cannot be told apart from an unset property.
            return (Long) SYSTEM_PROPERTIES_CLASS.getMethod("getLong", String.class, Long.TYPE).invoke(null, key, 0L);
        } catch (final RuntimeException e) {
            LogUtils.error(TAG, "Ran into runtime exception while getting system property long: " + e);
            return 0;
        } catch (final Exception e) {
            LogUtils.error(TAG, "Ran into exception while getting system property long:  " + e);
            return 0;
        }
    }

    public static boolean isAospPipSupportEnabled() {
        return isNonProductionBuild() && PIP_SUPPORT > 0;
    }

    public static boolean isNonProductionBuild() {
        return DEBUG > 0 || FINGERPRINT.contains("dev");
    }

    public static long getSystraceLevel() {
        return getSystemPropertyLong("piestreaming.debug.systrace");
    }
}
