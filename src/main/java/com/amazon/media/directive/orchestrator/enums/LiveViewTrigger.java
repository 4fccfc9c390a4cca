package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate source that initiated Live View / Stream playback.
 *
 */
public enum LiveViewTrigger {
    /**
     * Separates user-started from event-started playback. Jackson uses the constant names by
     * default.
     */
    USER_ACTION,
    AUTOMATED_EVENT
}
