/*
 * Publishes a device capabilities string through a CapabilityClient as a queued request. The
 * constructor hands fixed timeout and retry delays to BaseQueueRequest. Each execute call then
 * issues one publish, with a new callback bound to this request and the attempt number.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.capability.queuerequest;

import amazon.speech.simclient.capability.CapabilityClient;
import amazon.speech.simclient.common.queue.delay.Delay;
import amazon.speech.simclient.common.queue.delay.DelayFactory;

import com.amazon.media.directive.orchestrator.csmclientmanagers.BaseQueueRequest;
import com.amazon.media.directive.orchestrator.csmclientmanagers.CsmClientsCallbacksImpl;

import java.util.concurrent.TimeUnit;

public class PublishCapabilityQueueRequest extends BaseQueueRequest {
    /**
     * Fully qualified class name, passed as the first argument to every publish call.
     */
    private static final String FULL_NAME = PublishCapabilityQueueRequest.class.getName();

    /**
     * 15 seconds, converted to 15000 ms, used as the fixed timeout for every instance.
     */
    private static final Delay TIMEOUT_DELAY = DelayFactory.fixed(TimeUnit.SECONDS.toMillis(15));
    /**
     * Exponential retry delay built from a 5000 ms base; both delays are static, so all instances
     * share them.
     */
    private static final Delay RETRY_DELAY = DelayFactory.exponential(TimeUnit.SECONDS.toMillis(5));

    private final CapabilityClient mCapabilityClient;
    private final String mCapabilities;

    public PublishCapabilityQueueRequest(
            final CapabilityClient capabilityClient,
            final String capabilities) {
        super(TIMEOUT_DELAY, RETRY_DELAY);
        mCapabilityClient = capabilityClient;
        mCapabilities = capabilities;
    }

    @Override
    protected void execute(final int attempt) {
        mCapabilityClient.publishDeviceCapabilities(FULL_NAME, mCapabilities,
                new CsmClientsCallbacksImpl(this, attempt));
    }
}
