package com.amazon.cardinal.util;

import android.content.Context;
import android.provider.Settings;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;

/**
 * Utility to check whether privacy mode is on.
 */
public class PrivacyModeChecker {
    private final static NiceLogger LOGGER = Logger.forClass(PrivacyModeChecker.class);

    private final static String PRIVACY_SETTING = "privacy_status";
    private final static int PRIVACY_ON = 1;
    private final Context mContext;

    public PrivacyModeChecker(Context context) {
        mContext = context;
    }

    /**
     * Check if the device is in privacy mode.
     *
     * @return whether the device is in privacy mode.
     */
    public boolean isInPrivacyMode() {
        // Reads the global setting on every call; nothing is cached.
        try {
            int result = Settings.Global.getInt(
                    mContext.getContentResolver(),
                    PRIVACY_SETTING);

            // Only the value 1 means privacy mode. Any other stored value counts as off.
            return result == PRIVACY_ON;
        } catch (Settings.SettingNotFoundException ex) {
            // A missing setting is logged and treated as privacy mode being off.
            LOGGER.e("Privacy setting not found");
        }
        return false;
    }
}
