/*
 * Queue request that adds one device context entry through ContextClient. Namespace, name and
 * payload are captured at construction and resent unchanged on every attempt.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.context.queuerequest;

import amazon.speech.simclient.context.ContextClient;

import com.amazon.media.directive.orchestrator.csmclientmanagers.BaseQueueRequest;
import com.amazon.media.directive.orchestrator.csmclientmanagers.CsmClientsCallbacksImpl;

public class UpdateDeviceContextQueueRequest extends BaseQueueRequest {
    private final ContextClient mContextClient;
    private final String mNamespace;
    private final String mName;
    private final String mPayload;

    public UpdateDeviceContextQueueRequest(
            final ContextClient contextClient,
            final String namespace,
            final String name,
            final String payload) {
        mContextClient = contextClient;
        mNamespace = namespace;
        mName = name;
        mPayload = payload;
    }

    @Override
    protected void execute(final int attempt) {
        // The fourth argument is the constant true for every request. A new callback bound to this
        // request and the current attempt number is created per call.
        mContextClient.addDeviceContext(mNamespace,
                mName,
                mPayload,
                true,
                new CsmClientsCallbacksImpl(this, attempt)
        );
    }
}
