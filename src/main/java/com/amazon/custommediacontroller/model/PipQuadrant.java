package com.amazon.custommediacontroller.model;

import android.text.TextUtils;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.Logger;

/**
 * Enum class which holds the picture in picture quadrant locations.
 *
 */
public enum PipQuadrant {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    /**
     * NONE sits alongside the four corners, so a switch over this enum must handle it.
     */
    NONE;

    private static final NiceLogger LOGGER = Logger.forClass(PipQuadrant.class);

    /**
     * valueOf is case-sensitive, so a name that is not an exact constant name is logged and
     * returns null, just as null or empty input does.
     */
    public static PipQuadrant tryParsePipQuadrant(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                return PipQuadrant.valueOf(string);
            } catch (IllegalArgumentException e) {
                LOGGER.e("Invalid pip quadrant string: %s", string);
            }
        }

        return null;
    }
}
