package com.amazon.cardinal.event.errors;

/**
 * Types of errors that require raising events to the client
 */
public enum CardinalErrorType {
    /**
     * PLAYBACK and NETWORK get their own prompt only when a playable item is present. END_OF_QUEUE
     * and LACK_OF_DATA get theirs only when it is absent.
     */
    PLAYBACK,
    NETWORK,
    END_OF_QUEUE,
    LACK_OF_DATA
}
