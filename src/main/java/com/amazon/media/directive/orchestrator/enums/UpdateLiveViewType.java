package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate options to change a currently active session on a the multi media experience.
 */
public enum UpdateLiveViewType {
    /**
     * Magnify the target video feed by enlarging it. The camera should be enabled before requesting this action
     FullScreen:
     The mobile media experience would make the selected UX element to be rendered into a fullscreen experience.
     ScreenEdgeGradient:
     The mobile should put a gradient on the edge of the camera to convey that there was an action taken.
     */
    MAGNIFY_CAMERA,
    /**
     * Return to a non magnified multimedia state of the experience.
     */
    CLEAR_CAMERA_MAGNIFICATION
}
