// Stand-in for the device's voice service: the context service's answer to a removal.
package amazon.speech.simclient.context;

public enum DeviceContextRemoveResult {
    /** The context was held and is no longer reported. */
    SUCCESS(false),
    /** No context was held under that namespace and name. */
    NOT_FOUND(false);

    private final boolean mRetryable;

    DeviceContextRemoveResult(boolean retryable) {
        mRetryable = retryable;
    }

    public boolean isRetryable() {
        return mRetryable;
    }
}
