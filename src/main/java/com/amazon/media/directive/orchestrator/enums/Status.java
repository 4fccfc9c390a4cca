package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate the status of a connection after a Live view session has ended
 */
public enum Status {
    /**
     * Sent by name as the status of LiveViewStoppedEvent. Renaming a constant changes that
     * payload.
     */
    STOP_LIVE_VIEW_REQUESTED,
    MEDIA_SOURCE_NOT_FOUND,
    UNAUTHORIZED,
    BATTERY_LEVEL_TOO_LOW,
    MEDIA_SOURCE_ASLEEP,
    MEDIA_SOURCE_TURNED_OFF,
    SESSION_TIMEOUT,
    CAMERAS_DISCONNECTED,
    VIEWERS_DISCONNECTED
}
