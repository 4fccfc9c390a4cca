package com.amazon.media.directive.orchestrator.exceptions;

/**
 * An exception from sim client manager.
 */
public class UnsupportedSimClientManagerException extends Exception {

    /**
     * Constructs a {@link UnsupportedSimClientManagerException} instance.
     */
    public UnsupportedSimClientManagerException() {
        // The message is fixed and no cause is attached, so callers can tell this failure apart
        // only by its type.
        super("Unsupported sim client manager");
    }
}
