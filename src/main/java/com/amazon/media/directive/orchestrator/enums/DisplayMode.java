package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate controls for Display HUD.
 * <P>
 *     FULL_SCREEN: The ms hide buttons, but keep all UI element visible.
 *<P>
 *     Overlay: The ms show a gradient occlude spanning the whole view with only back button and call duration positioned at the top.
 *
 */
public enum DisplayMode {
    /**
     * The constant names are the default Jackson wire values, so keep them stable when adding
     * modes.
     */
    FULL_SCREEN,
    OVERLAY
}
