package com.amazon.cardinal.led;

/**
 * LedController.handleEvent logs and ignores a null event.
 */
public enum LedEvent {
    // Start the mic-on animation.
    TALKING,
    // Start the mic-off animation.
    TALKING_STOPPED
}
