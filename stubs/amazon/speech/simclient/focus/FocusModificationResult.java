// Stand-in for the device's voice service: the focus service's answer to an acquire or release.
package amazon.speech.simclient.focus;

public enum FocusModificationResult {
    /** The focus was given or given up. */
    SUCCESS(false),
    /** A release for a channel the namespace does not hold. */
    NOT_HELD(false);

    private final boolean mRetryable;

    FocusModificationResult(boolean retryable) {
        mRetryable = retryable;
    }

    public boolean isRetryable() {
        return mRetryable;
    }
}
