package com.amazon.cardinal.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amazon.custommediacontroller.VideoControllerView.ZoomLevel;

/**
 * Utility class to save and restore zoom levels to disk based on client identifier
 */

public class ZoomLevelPersister {
    public static final String SECURITY_CAMERA_IDENTIFIER = "HomeAutomation";
    public static final String MOVIES_AND_SHOWTIMES_PREFIX = "Domain:Application:CinemaShowTimes";

    private SharedPreferences mPreferences;

    public ZoomLevelPersister(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * Returns zoom level for this client identifier.
     * Defaults to LETTERBOX_OR_PILLARBOX unless previously set
     * @param clientIdentifier unique string for this media
     */
    public ZoomLevel getForClientIdentifier(String clientIdentifier) {
        // A null or empty identifier returns NO_ZOOM_SUPPORT without reading preferences.
        if (TextUtils.isEmpty(clientIdentifier)) {
            return ZoomLevel.NO_ZOOM_SUPPORT;
        } else {
            clientIdentifier = normalizeClientIdentifier(clientIdentifier);
            String zoomLevel = mPreferences.getString(clientIdentifier, "");

            // An identifier that was never stored defaults to LETTERBOX_OR_PILLARBOX.
            if (TextUtils.isEmpty(zoomLevel)) {
                return ZoomLevel.LETTERBOX_OR_PILLARBOX;
            } else {
                // Stored values are ZoomLevel names. Renaming a constant makes valueOf throw
                // IllegalArgumentException for older entries.
                return ZoomLevel.valueOf(zoomLevel);
            }
        }
    }

    /**
     * Sets custom ZoomLevel to disk
     * @param clientIdentifier unique string for this media
     * @param zoomLevel value to persist
     */

    public void setForClientIdentifier(String clientIdentifier, ZoomLevel zoomLevel) {
        // Null or empty identifiers are ignored silently, so nothing is stored for them.
        if (TextUtils.isEmpty(clientIdentifier)) return;
        clientIdentifier = normalizeClientIdentifier(clientIdentifier);
        SharedPreferences.Editor prefsEditor = mPreferences.edit();
        prefsEditor.putString(clientIdentifier, zoomLevel.name());
        // apply() writes to disk asynchronously, but later reads through the same preferences see
        // the new value at once.
        prefsEditor.apply();
    }

    /**
     * Maps any client identifier starting with the movies and showtimes prefix to the prefix itself.
     */
    public String normalizeClientIdentifier(final String clientIdentifier) {
        // For example, "Domain:Application:CinemaShowTimes:42" maps to the bare prefix, so all
        // such identifiers share one zoom level. A null identifier throws.
        if (clientIdentifier.startsWith(MOVIES_AND_SHOWTIMES_PREFIX)) {
            return MOVIES_AND_SHOWTIMES_PREFIX;
        } else {
            return clientIdentifier;
        }
    }
}
