package com.amazon.android.uamp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.android.modeswitch.AlexaModeSwitchManager;
import com.amazon.android.uamp.Logger;
import com.amazon.android.uamp.UAMPManager;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Static helpers shared by the UAMP screens and players.
 */
public final class Helpers {
    private static final NiceLogger LOGGER = Logger.forClass(Helpers.class);

    /**
     * System service name of the Alexa mode switch; a mode other than 0 is the multimodal mode.
     */
    private static final String MODE_SWITCH_SERVICE = "alexa_modeswitch";

    private Helpers() {
    }

    /**
     * @return true only for {@link UAMPManager.EventType#SMARTHOME_EVENT}; null gives false.
     */
    public static boolean isSmartHomeEvent(final UAMPManager.EventType eventType) {
        return UAMPManager.EventType.SMARTHOME_EVENT == eventType;
    }

    /**
     * @return true only for {@link UAMPManager.EventType#SMARTHOME_DASHBOARD_EVENT}; null gives
     * false.
     */
    public static boolean isSmartHomeDashboardEvent(final UAMPManager.EventType eventType) {
        return UAMPManager.EventType.SMARTHOME_DASHBOARD_EVENT == eventType;
    }

    /**
     * Parses a decimal integer.
     *
     * @param value        the string to parse; null, empty or malformed gives the default.
     * @param defaultValue the value returned when the string does not parse.
     */
    public static int parseIntegerFromString(final String value, final int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            LOGGER.w("Not an integer: %s", value);
            return defaultValue;
        }
    }

    /**
     * The SHA-256 digest of the UTF-8 bytes of the value, as 64 lowercase hex digits. The cached
     * preview files are named by it, so the writer and the readers must use this same method.
     */
    public static String sha256Hash(final String value) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] hash = digest.digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return true if the active network is connected.
     */
    public static boolean isConnectedToNetwork(final Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * While the device is in multimodal mode (the mode switch reports a mode other than 0), the UI
     * is shown in its dark form: the returned context carries UI_MODE_NIGHT_YES. Otherwise, or
     * when the device has no mode switch, the given context is returned unchanged.
     */
    public static Context getMultimodalUIModeContextIfNecessary(final Context context) {
        if (context == null) {
            return null;
        }
        // An activity's base context is passed in before the activity is attached; the service is
        // looked up through the application when there is one.
        final Context serviceContext =
                context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Object service = serviceContext.getSystemService(MODE_SWITCH_SERVICE);
        if (!(service instanceof AlexaModeSwitchManager)
                || ((AlexaModeSwitchManager) service).getMode() == 0) {
            return context;
        }
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            return context;
        }
        LOGGER.i("Multimodal mode - restoring the multimodal UI mode");
        configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | Configuration.UI_MODE_NIGHT_YES;
        return context.createConfigurationContext(configuration);
    }
}
