package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate the role of the endpoint in the Live View session/WebRTC connection.
 *
 * VIEWER: The endpoint is the viewer of the Live View/WebRTC connection or session.
 *
 * CAMERA: The endpoint is the capturer of the Live View/WebRTC connection or session.
 *
 */
public enum Role {
    /**
     * CAMERA comes first here, unlike the doc above. Order affects only ordinal() and compareTo,
     * not name-based JSON.
     */
    CAMERA,
    VIEWER
}
