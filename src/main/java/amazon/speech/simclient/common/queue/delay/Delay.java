package amazon.speech.simclient.common.queue.delay;

/**
 * A wait, in milliseconds, that may grow with the number of tries already made.
 */
public interface Delay {

    /**
     * @param retryCount tries made before this one, 0 for the first
     * @return the wait in milliseconds
     */
    long getDelayMillis(int retryCount);
}
