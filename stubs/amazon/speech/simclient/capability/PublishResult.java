// Stand-in for the device's voice service: the capability service's answer to a publish.
package amazon.speech.simclient.capability;

public enum PublishResult {
    /** The capabilities were taken and will be sent to the cloud. */
    SUCCESS(false),
    /** The same capabilities were already published by this publisher; nothing changed. */
    SUCCESS_NOOP(false),
    /** The service failed while taking the request. */
    ERROR_RUNTIME_EXCEPTION(true),
    /** The cloud refused or did not answer. */
    ERROR_SERVER_ERROR(true),
    /** The call to the service failed. */
    ERROR_REMOTE_EXCEPTION(true),
    /** The capabilities are not JSON; publishing them again will not help. */
    ERROR_INVALID_CAPABILITIES(false);

    private final boolean mRetriable;

    PublishResult(boolean retriable) {
        mRetriable = retriable;
    }

    public boolean isRetriable() {
        return mRetriable;
    }
}
