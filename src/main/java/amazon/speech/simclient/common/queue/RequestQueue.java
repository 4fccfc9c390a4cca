/*
 * Keeps a FIFO of pending requests and at most one current request. Every change to them is posted
 * to this queue's handler on the shared thread, so they are read and written on that thread alone.
 * enqueue gives the request an id and appends it; runNext starts the head when nothing runs.
 * invoke sets the try count, arms the timeout and calls onInvoke. finish clears the current
 * request and starts the next. retry and the timeout invoke the same request again with its count
 * raised by one.
 */
package amazon.speech.simclient.common.queue;

import amazon.speech.simclient.common.HandlerThreadManager;
import amazon.speech.simclient.common.queue.delay.Delay;
import amazon.speech.util.DebugUtil;
import amazon.speech.util.Log;

import android.os.Handler;
import android.os.Process;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs {@link QueueRequest}s one at a time, in the order they were enqueued, on the shared
 * "RequestQueue" thread. A request holds the queue until it finishes; retries keep its place.
 */
public class RequestQueue {
    private static final String TAG = DebugUtil.getTag(DebugUtil.Module.SIM, RequestQueue.class);

    /**
     * Name of the thread every queue runs its requests on.
     */
    public static final String THREAD_NAME = "RequestQueue";

    /**
     * Static, so ids are unique across every queue in the process, starting at 1.
     */
    private static final AtomicLong sNextId = new AtomicLong(1);

    private final Handler mHandler;
    /**
     * Touched only on the queue's thread.
     */
    private final Queue<QueueRequest> mPending = new ArrayDeque<>();
    /**
     * The request invoked and not yet finished, or null when idle.
     */
    private QueueRequest mCurrent;

    /**
     * A single instance, so removeCallbacks(mTimeout) cancels whichever timeout is pending for
     * this queue.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (mCurrent != null) {
                Log.w(TAG, "No answer in time from request " + mCurrent.getId() + ", trying again");
                // This arms a new timeout for the next count. With exponential(1000), the tries
                // wait 1000, 2000 and 4000 ms.
                invoke(mCurrent, mCurrent.getRetryCount() + 1);
            }
        }
    };

    public RequestQueue() {
        mHandler = new Handler(HandlerThreadManager.getThreadNamed(THREAD_NAME,
                Process.THREAD_PRIORITY_BACKGROUND, this).getLooper());
    }

    /**
     * Adds the request at the end of the queue. It runs once every request before it has finished.
     */
    public void enqueue(final QueueRequest request) {
        // The id is set on the caller's thread before posting, so getId is valid as soon as
        // enqueue returns.
        request.attach(this, sNextId.getAndIncrement());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Enqueued request " + request.getId() + " " + request.getClass().getSimpleName());
                mPending.add(request);
                runNext();
            }
        });
    }

    void finish(final QueueRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A finish from a request that is not current, for example a second finish, is
                // dropped.
                if (request != mCurrent) {
                    Log.w(TAG, "Request " + request.getId() + " is not running, ignoring finish");
                    return;
                }
                Log.d(TAG, "Finished request " + request.getId() + " after try " + request.getRetryCount());
                // Without this, the timeout would fire later against whichever request is current
                // then.
                mHandler.removeCallbacks(mTimeout);
                mCurrent = null;
                runNext();
            }
        });
    }

    void retry(final QueueRequest request, final QueueRequest.InvocationMetadata metadata,
               final boolean withDelay) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Matching the try count drops answers from older tries. For example, try 0 times
                // out and try 1 starts; a later retryWithDelay carrying count 0 fails 0 != 1 and
                // is ignored.
                if (request != mCurrent || metadata.getId() != request.getId()
                        || metadata.getRetryCount() != request.getRetryCount()) {
                    Log.w(TAG, "Ignoring retry of " + metadata + ", it is no longer running");
                    return;
                }
                // No timeout is armed during the retry wait; the reinvocation arms its own.
                mHandler.removeCallbacks(mTimeout);
                final int failedTry = request.getRetryCount();
                final Delay retryDelay = request.getRetryDelay();
                // Example: exponential(500) with failed try 2 waits 500 << 2 = 2000 ms. A plain
                // retry, or no retry delay, gives 0, and the retry still runs after messages
                // already posted.
                final long delayMillis = withDelay && retryDelay != null ? retryDelay.getDelayMillis(failedTry) : 0;
                Log.d(TAG, "Retrying request " + request.getId() + " in " + delayMillis + " ms");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invoke(request, failedTry + 1);
                    }
                }, delayMillis);
            }
        });
    }

    private void runNext() {
        // Called after enqueue and finish; it starts nothing while a request is running.
        if (mCurrent != null || mPending.isEmpty()) {
            return;
        }
        mCurrent = mPending.poll();
        invoke(mCurrent, 0);
    }

    private void invoke(final QueueRequest request, final int retryCount) {
        // Set before onInvoke, so getRetryCount and retry() called from onInvoke see this try.
        request.setRetryCount(retryCount);
        final Delay timeoutDelay = request.getTimeoutDelay();
        if (timeoutDelay != null) {
            // With no timeout delay, the queue waits for the answer as long as it takes.
            mHandler.postDelayed(mTimeout, timeoutDelay.getDelayMillis(retryCount));
        }
        request.onInvoke(retryCount);
    }
}
