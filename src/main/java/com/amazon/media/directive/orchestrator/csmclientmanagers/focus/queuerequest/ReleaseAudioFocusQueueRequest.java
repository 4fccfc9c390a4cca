package com.amazon.media.directive.orchestrator.csmclientmanagers.focus.queuerequest;

import amazon.speech.simclient.focus.ExplicitFocusClient;

import com.amazon.media.directive.orchestrator.csmclientmanagers.BaseQueueRequest;
import com.amazon.media.directive.orchestrator.csmclientmanagers.CsmClientsCallbacksImpl;

/**
 * Queued request that asks the focus client to release focus for the namespace. The callback
 * carries this request and the attempt it ran under.
 */
public class ReleaseAudioFocusQueueRequest extends BaseQueueRequest {
    private final ExplicitFocusClient mFocusClient;
    private final String mNamespace;


    public ReleaseAudioFocusQueueRequest(ExplicitFocusClient focusClient, String namespace) {
        mFocusClient = focusClient;
        mNamespace = namespace;
    }


    @Override
    public void execute(final int attempt){
        mFocusClient.releaseFocus(mNamespace, 2, new CsmClientsCallbacksImpl(this, attempt));
    }
}
