/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz.digital.events;

/**
 * Posted on the default EventBus when a digital zoom or pan meets its limits.
 */
public enum DigitalPtzEvent {
    /** Zooming in beyond the largest zoom was asked for. */
    ZOOMED_IN_MAX,
    /** Zooming out below the full view was asked for. */
    ZOOMED_OUT_MAX,
    /** Panning beyond the edge of the zoomed video was asked for. */
    EXCEEDING_PAN_BOUNDS
}
