/*
 * Turns the results of five client operations (adding and removing device context, sending an
 * event, modifying focus and publishing capabilities) into the next step for one queued request.
 * Each callback reads whether its result may be retried and either asks the request to retry or
 * marks it finished. One instance is therefore built with a single request and its retry number.
 * Capability publishing alone retries through retryWithDelay rather than retry.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers;

import amazon.speech.simclient.capability.CapabilityPublishCallback;
import amazon.speech.simclient.capability.PublishResult;
import amazon.speech.simclient.common.queue.QueueRequest;
import amazon.speech.simclient.context.DeviceContextAddCallback;
import amazon.speech.simclient.context.DeviceContextAddResult;
import amazon.speech.simclient.context.DeviceContextRemoveCallback;
import amazon.speech.simclient.context.DeviceContextRemoveResult;
import amazon.speech.simclient.event.EventResult;
import amazon.speech.simclient.event.EventStatusCallback;
import amazon.speech.simclient.focus.FocusModificationCallback;
import amazon.speech.simclient.focus.FocusModificationResult;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.media.directive.orchestrator.Logger;

public class CsmClientsCallbacksImpl implements
        DeviceContextAddCallback,
        DeviceContextRemoveCallback,
        EventStatusCallback,
        FocusModificationCallback,
        CapabilityPublishCallback {

    private static final NiceLogger LOGGER = Logger.forClass(CsmClientsCallbacksImpl.class);

    private final QueueRequest mQueueRequest;
    /**
     * Used only in the finish log messages.
     */
    private final int mRetryNumber;

    public CsmClientsCallbacksImpl(final QueueRequest queueRequest, final int retryNumber) {
        mQueueRequest = queueRequest;
        mRetryNumber = retryNumber;
    }

    @Override
    public void onFinished(final DeviceContextAddResult deviceContextAddResult) {
        LOGGER.i("Invoked onFinished for adding device context.");
        // Only the result's retryable flag is read; no other data it carries changes the branch
        // taken.
        onFinishedImpl(deviceContextAddResult.isRetryable());
    }

    @Override
    public void onFinished(final DeviceContextRemoveResult deviceContextRemoveResult) {
        LOGGER.i("Invoked onFinished for removing device context");
        onFinishedImpl(deviceContextRemoveResult.isRetryable());
    }

    @Override
    public void onResult(final EventResult eventResult) {
        LOGGER.i("Invoked onResult for sending event");
        onFinishedImpl(eventResult.isRetryable());
    }

    @Override
    public void onFinished(final FocusModificationResult result) {
        LOGGER.i("Invoked onFinished for focus modification");
        onFinishedImpl(result.isRetryable());
    }

    @Override
    public void onResult(final PublishResult publishResult) {
        LOGGER.i("Invoked onResult for capability publishing");
        onFinishedWithDelayImpl(publishResult.isRetriable());
    }

    /**
     * Exactly one of retry or onFinished is called on the request for each result received.
     */
    protected void onFinishedImpl(boolean retryable) {
        if (retryable) {
            LOGGER.i("Retrying.");
            mQueueRequest.retry();
        } else {
            LOGGER.i("Finished invoking on retry " + mRetryNumber);
            mQueueRequest.onFinished();
        }
    }

    protected void onFinishedWithDelayImpl(boolean retriable) {
        if (retriable) {
            LOGGER.i("Retrying with delay.");
            // The metadata is built from the request's own id and retry count as read when the
            // result arrives, not from the stored mRetryNumber.
            QueueRequest.InvocationMetadata metadata = new QueueRequest.InvocationMetadata(
                    mQueueRequest.getId(), mQueueRequest.getRetryCount());
            mQueueRequest.retryWithDelay(metadata);
        } else {
            LOGGER.i("Finished invoking on retry " + mRetryNumber);
            mQueueRequest.onFinished();
        }
    }
}
