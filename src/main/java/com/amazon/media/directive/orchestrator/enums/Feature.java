package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum of optional features available in the product.
 */
public enum Feature {
    /**
     * Both constants share one line, and Jackson reads and writes each by its name.
     */
    AUTO_LIVE_VIEW, MULTIVIEW
}
