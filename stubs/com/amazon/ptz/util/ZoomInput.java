/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz.util;

/**
 * How a digital zoom was asked for.
 */
public enum ZoomInput {
    /** Two fingers pinched or spread on the video. */
    PINCH,
    /** A double tap on the video. */
    DOUBLE_TAP,
    /** A remote key (fast forward zooms in, rewind zooms out). */
    KEY_PRESS
}
