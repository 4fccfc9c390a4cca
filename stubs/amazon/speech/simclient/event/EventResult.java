// Stand-in for the device's voice service: the event service's answer to one event.
package amazon.speech.simclient.event;

public enum EventResult {
    /** The event was taken for sending. */
    SUCCESS(false),
    /** The payload is not a JSON object; sending it again will not help. */
    INVALID_EVENT(false);

    private final boolean mRetryable;

    EventResult(boolean retryable) {
        mRetryable = retryable;
    }

    public boolean isRetryable() {
        return mRetryable;
    }
}
