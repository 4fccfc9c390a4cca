package com.amazon.media.directive.orchestrator.enums;

/**
 * Session properties that vary from the default session behavior.
 */
public enum SessionProperty {
    /**
     * The trailing comma is legal Java, so new constants can simply follow it.
     */
    AMAZON_E2E_ENCRYPTION,
}
