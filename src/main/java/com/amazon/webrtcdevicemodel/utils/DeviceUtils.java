/*
 * Reads the app's version name from the package manager once and caches it in a static field, and
 * exposes a manufacturer-plus-model string built from Build.
 */
package com.amazon.webrtcdevicemodel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceUtils {

    private static final String TAG = LogUtils.getTag(DeviceUtils.class);

    /**
     * Cached result of getAppVersion; null means it has not been fetched yet, after which it holds
     * the version name or "Unknown".
     */
    private static String version = null;

    /**
     * The manufacturer and device model identifier.
     */
    public static final String MANUFACTURER_AND_MODEL = Build.MANUFACTURER + " " + Build.MODEL;

    public static String getAppVersion(Context context) {
        if (version != null) {
            return version;
        }

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, "Failed to fetch package version", e);
            version = "Unknown";
        }

        return version;
    }
}
