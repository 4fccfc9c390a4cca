package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate the alignment of Flex grid layout.
 */
public enum LiveViewFlexGridAlignmentPolicy {
    /**
     * There are three horizontal options and two vertical ones, with no top-vertical alignment.
     */
    LEFT_HORIZONTAL,
    CENTER_HORIZONTAL,
    RIGHT_HORIZONTAL,
    CENTER_VERTICAL,
    BOTTOM_VERTICAL
}
