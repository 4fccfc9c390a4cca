/*
 * Adds a retry cap to queued requests: the queue calls onInvoke with a retry count, and subclasses
 * supply the real work in execute, which receives that same count.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers;

import amazon.speech.simclient.common.queue.QueueRequest;
import amazon.speech.simclient.common.queue.delay.Delay;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.media.directive.orchestrator.Logger;

public abstract class BaseQueueRequest extends QueueRequest {

    private static final NiceLogger LOGGER = Logger.forClass(BaseQueueRequest.class);
    public static final int CSM_CLIENT_MAX_TRIES = 3;

    public BaseQueueRequest() {
        super();
    }

    public BaseQueueRequest(final Delay timeoutDelay, final Delay retryDelay) {
        super(timeoutDelay, retryDelay);
    }

    @Override
    public void onInvoke(final int retryCount) {
        // Counts 0, 1 and 2 run execute; once the count reaches 3 or more, the request ends
        // through onFinished without running again.
        if (retryCount < CSM_CLIENT_MAX_TRIES) {
            LOGGER.i("Invoking request for retry " + retryCount);
            execute(retryCount);
        } else {
            LOGGER.i("Max tries reached. Failed to complete request.");
            onFinished();
        }
    }

    protected abstract void execute(final int retryCount);

}
