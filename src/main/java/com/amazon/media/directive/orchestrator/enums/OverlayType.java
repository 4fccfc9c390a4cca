package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate overlay type that can be supported.
 */
public enum OverlayType {
    /**
     * This is the single constant. By default, Jackson rejects any other name when reading this
     * type.
     */
    PICTURE_IN_PICTURE
}
