package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate Audio status.
 * <p>
 * UNMUTED: Audio unmuted.
 * <p>
 * MUTED: Audio muted.
 * <p>
 * DISABLED: Audio disabled.
 *
 */
public enum AudioState {
    /**
     * Jackson writes enum constants by name by default, so renaming one changes the JSON.
     */
    UNMUTED,
    MUTED,
    DISABLED
}
