package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate the type of Live view layout
 */
public enum LayoutType {
    /**
     * This is the only constant. By default, Jackson rejects any other name when reading this
     * type.
     */
    LIVE_VIEW_FLEX_GRID
}
