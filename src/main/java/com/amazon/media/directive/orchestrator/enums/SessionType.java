package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate Live view session type.
 */
public enum SessionType {
    /**
     * Attempts to open WebRTC connections to a single doorbell.
     */
    SINGLEVIEW,
    /**
     * Attempts to open WebRTC connections to multiple doorbells, rendered in parallel using the layout described in {@link com.amazon.media.directive.orchestrator.events.LiveViewStartedEvent#getLayout()}
     */
    MULTIVIEW
}
