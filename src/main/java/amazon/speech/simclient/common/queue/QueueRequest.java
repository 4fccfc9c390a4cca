package amazon.speech.simclient.common.queue;

import amazon.speech.simclient.common.queue.delay.Delay;

/**
 * A unit of work for a {@link RequestQueue}. The queue calls {@link #onInvoke(int)}; the request
 * then answers with exactly one of {@link #onFinished()}, {@link #retry()} or
 * {@link #retryWithDelay(InvocationMetadata)}, from any thread. Until it does, the queue runs no
 * other request.
 *
 * The first delay is how long the queue waits for that answer on each try; when it passes, the try
 * counts as failed and the request is invoked again. The second delay is the wait before a try
 * asked for with retryWithDelay. A request built without delays waits for its answer as long as it
 * takes and is retried at once.
 */
public abstract class QueueRequest {

    /**
     * Names one try of one request: the request's id and the count of the try.
     */
    public static final class InvocationMetadata {
        private final long mId;
        private final int mRetryCount;

        public InvocationMetadata(long id, int retryCount) {
            mId = id;
            mRetryCount = retryCount;
        }

        public long getId() {
            return mId;
        }

        public int getRetryCount() {
            return mRetryCount;
        }

        @Override
        public String toString() {
            return "request " + mId + " try " + mRetryCount;
        }
    }

    private final Delay mTimeoutDelay;
    private final Delay mRetryDelay;
    private volatile RequestQueue mQueue;
    private volatile long mId;
    private volatile int mRetryCount;

    public QueueRequest() {
        this(null, null);
    }

    /**
     * @param timeoutDelay wait for the answer to each try
     * @param retryDelay   wait before a try asked for with retryWithDelay
     */
    public QueueRequest(final Delay timeoutDelay, final Delay retryDelay) {
        mTimeoutDelay = timeoutDelay;
        mRetryDelay = retryDelay;
    }

    /**
     * Runs one try on the queue's thread.
     *
     * @param retryCount tries made before this one, 0 for the first
     */
    public abstract void onInvoke(int retryCount);

    /**
     * The request is done; the queue goes on with the next one.
     */
    public void onFinished() {
        mQueue.finish(this);
    }

    /**
     * Run the request again now, with the retry count raised by one.
     */
    public void retry() {
        mQueue.retry(this, new InvocationMetadata(mId, mRetryCount), false);
    }

    /**
     * Run the request again after the retry delay. The metadata names the try that failed; if the
     * request has moved on since, the call is ignored.
     */
    public void retryWithDelay(final InvocationMetadata invocationMetadata) {
        mQueue.retry(this, invocationMetadata, true);
    }

    /**
     * @return the id the queue gave this request when it was enqueued
     */
    public long getId() {
        return mId;
    }

    /**
     * @return the count of the current try, 0 for the first
     */
    public int getRetryCount() {
        return mRetryCount;
    }

    void attach(final RequestQueue queue, final long id) {
        mQueue = queue;
        mId = id;
    }

    void setRetryCount(final int retryCount) {
        mRetryCount = retryCount;
    }

    Delay getTimeoutDelay() {
        return mTimeoutDelay;
    }

    Delay getRetryDelay() {
        return mRetryDelay;
    }
}
