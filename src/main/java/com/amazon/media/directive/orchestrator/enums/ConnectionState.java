package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate connection state
 */
public enum ConnectionState {
    /**
     * Jackson maps incoming strings to these constants by name, so renaming one breaks existing
     * payloads.
     */
    CONNECTING,
    CONNECTED
}
