/*
 * Queue request that sends one event through EventClient, passing the stored payload and metadata
 * built from namespace and name.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.event.queuerequest;

import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.event.EventMetadata;

import com.amazon.media.directive.orchestrator.csmclientmanagers.BaseQueueRequest;
import com.amazon.media.directive.orchestrator.csmclientmanagers.CsmClientsCallbacksImpl;

public class SendEventQueueRequest extends BaseQueueRequest {
    private final EventClient mEventClient;
    private final String mNamespace;
    private final String mName;
    private final String mPayload;

    public SendEventQueueRequest(final EventClient eventClient,
                                 final String namespace,
                                 final String name,
                                 final String payload) {
        mEventClient = eventClient;
        mNamespace = namespace;
        mName = name;
        mPayload = payload;
    }

    @Override
    public void execute(final int attempt) {
        // Metadata is rebuilt on every attempt from the same two strings, so retries send
        // identical metadata.
        final EventMetadata metadata = new EventMetadata(mNamespace, mName);
        mEventClient.sendEvent(metadata, mPayload, new CsmClientsCallbacksImpl(this, attempt));
    }
}
