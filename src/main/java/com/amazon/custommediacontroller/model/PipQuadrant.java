package com.amazon.custommediacontroller.model;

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
}
