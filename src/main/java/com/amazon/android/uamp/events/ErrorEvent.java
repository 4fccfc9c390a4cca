package com.amazon.android.uamp.events;

/**
 * Event indicating that an error has occurred.
 */
public class ErrorEvent extends Event<EventTypes.ErrorType> {

    /**
     * Code and message are stored as given, without checks, and may be null.
     */
    private final String mErrorCode;
    private final String mErrorMessage;

    /**
     * Class constructor.
     *
     * @param errorType        The error type.
     * @param errorCode        The error code.
     * @param errorMessage     The error message or description.
     * @param mediaItemId      The media item ID.
     * @param playDirectiveId  The play directive ID.
     */
    public ErrorEvent(EventTypes.ErrorType errorType,
                      String errorCode,
                      String errorMessage,
                      String mediaItemId,
                      String playDirectiveId) {
        // The error type becomes the event type. No target endpoint is set.
        super(errorType, mediaItemId, playDirectiveId);
        this.mErrorCode = errorCode;
        this.mErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
