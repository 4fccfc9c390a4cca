/*
 * Queue request that removes one device context entry, identified by namespace and name, through
 * ContextClient. It relies on BaseQueueRequest's no-argument constructor for its timing settings.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.context.queuerequest;

import amazon.speech.simclient.context.ContextClient;

import com.amazon.media.directive.orchestrator.csmclientmanagers.BaseQueueRequest;
import com.amazon.media.directive.orchestrator.csmclientmanagers.CsmClientsCallbacksImpl;

public class RemoveDeviceContextQueueRequest extends BaseQueueRequest {
    private final ContextClient mContextClient;
    private final String mNamespace;
    private final String mName;

    public RemoveDeviceContextQueueRequest(
            final ContextClient contextClient,
            final String namespace,
            final String name) {
        mContextClient = contextClient;
        mNamespace = namespace;
        mName = name;
    }

    @Override
    protected void execute(final int attempt) {
        // Each attempt builds a new callback carrying this request and the attempt number, so
        // every client call gets a callback tied to that attempt.
        mContextClient.removeDeviceContext(
                mNamespace,
                mName,
                new CsmClientsCallbacksImpl(this, attempt));
    }
}
