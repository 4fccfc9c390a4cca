/*
 * Lists eight error codes as enum constants; reordering them changes each constant's ordinal() and
 * compareTo results.
 */
package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum for Error codes.
 */
public enum ErrorCode {
    INTERNAL_ERROR,
    BAD_REQUEST,
    SESSION_EXTENSION_UNAVAILABLE,
    ENDPOINT_UNREACHABLE,
    ENDPOINT_NOT_FOUND,
    ENDPOINT_MEDIA_CONNECTION_LOST,
    MAX_ONGOING_LIVE_VIEW_SESSIONS,
    ENDPOINT_UNAUTHORIZED
}
