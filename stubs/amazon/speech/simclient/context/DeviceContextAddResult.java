// Stand-in for the device's voice service: the context service's answer to an add.
package amazon.speech.simclient.context;

public enum DeviceContextAddResult {
    /** The context is held and reported from now on. */
    SUCCESS(false),
    /** The payload is not a JSON object; adding it again will not help. */
    INVALID_CONTEXT(false);

    private final boolean mRetryable;

    DeviceContextAddResult(boolean retryable) {
        mRetryable = retryable;
    }

    public boolean isRetryable() {
        return mRetryable;
    }
}
