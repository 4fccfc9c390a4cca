package com.amazon.custommediacontroller.model;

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
}
