package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate the endpoint targeting logic for sessions of type {@link SessionType#SINGLEVIEW}.
 */
public enum SelectionCriteria {
    /**
     * The home automation will select the most recently active doorbell.
     */
    RECENTLY_ACTIVE
}
