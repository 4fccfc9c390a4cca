package com.amazon.android.uamp.events;

/**
 * Reports a playback error with its cause and whether the network was down at the time.
 */
public class ErrorInfoEvent extends Event<EventTypes.ErrorInfoType> {

    private final Throwable mException;
    private final String mErrorMessage;
    private final boolean mIsNetworkDown;

    /**
     * Constructor of a
     * {@link com.amazon.android.uamp.events.EventTypes.ErrorInfoType#UNKNOWN} Error Info Event.
     */
    public ErrorInfoEvent(final String errorMessage,
                          final Throwable exception,
                          final boolean isNetworkDown,
                          final String jsonStr,
                          final String rqTimer) {
        // Convenience form that always tags the error as UNKNOWN.
        this(EventTypes.ErrorInfoType.UNKNOWN,
                errorMessage,
                exception,
                isNetworkDown, jsonStr, rqTimer);
    }

    /**
     * Error Info Event class.
     */
    public ErrorInfoEvent(final EventTypes.ErrorInfoType type,
                          final String errorMessage,
                          final Throwable exception,
                          final boolean isNetworkDown,
                          final String jsonStr,
                          final String rqTimer) {
        super(type, jsonStr, rqTimer);
        mErrorMessage = errorMessage;
        // Stored as given, so getException returns null when no exception was passed.
        mException = exception;
        mIsNetworkDown = isNetworkDown;
    }

    /**
     * Return reported exception information.
     *
     * @return Exception information.
     */
    public Throwable getException() {
        return mException;
    }

    /**
     * Indicate if the reported error was network related or not.
     *
     * @return Whether or not the error was network related.
     */
    public boolean isNetworkDown() {
        return mIsNetworkDown;
    }
}
