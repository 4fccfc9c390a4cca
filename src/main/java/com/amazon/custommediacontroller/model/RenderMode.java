package com.amazon.custommediacontroller.model;

import android.text.TextUtils;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.Logger;

/**
 * Enum class which holds the render mode, picture in picture or full screen.
 *
 */
public enum RenderMode {
    /**
     * There are only two modes; video is either picture in picture or full screen.
     */
    PICTURE_IN_PICTURE,
    FULL_SCREEN;

    private static final NiceLogger LOGGER = Logger.forClass(RenderMode.class);

    /**
     * valueOf is case-sensitive, so a name that is not an exact constant name is logged and
     * returns null, just as null or empty input does.
     */
    public static RenderMode tryParseRenderMode(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                return RenderMode.valueOf(string);
            } catch (IllegalArgumentException e) {
                LOGGER.e("Invalid render mode string: %s", string);
            }
        }

        return null;
    }
}
