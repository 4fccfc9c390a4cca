/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz.physical.events;

/**
 * Posted on the default EventBus while a physical pan, tilt or zoom runs.
 */
public enum PhysicalPtzEvent {
    /** A command went to the camera over the data channel. */
    DIRECTIVE_SENT,
    /** The camera finished the motion of a command, whether it succeeded or not. */
    MOTION_ENDED,
    /** The camera could not move further in the asked direction. */
    END_OF_RANGE,
    /** The camera stopped because something blocked its motion. */
    OBSTACLE_ENCOUNTERED
}
