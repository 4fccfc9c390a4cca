/*
 * Sends dynamic capability strings for publishing by wrapping each one in a
 * PublishCapabilityQueueRequest, together with the capability client, and adding it to the shared
 * request queue.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.capability;

import amazon.speech.simclient.capability.CapabilityClient;
import amazon.speech.simclient.common.queue.RequestQueue;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.media.directive.orchestrator.Logger;
import com.amazon.media.directive.orchestrator.csmclientmanagers.capability.queuerequest.PublishCapabilityQueueRequest;

public class CapabilityManager {

    private static final NiceLogger LOGGER = Logger.forClass(CapabilityManager.class);

    private final CapabilityClient mCapabilityClient;
    private final RequestQueue mRequestQueue;

    public CapabilityManager(final CapabilityClient capabilityClient,
            final RequestQueue requestQueue) {
        mCapabilityClient = capabilityClient;
        mRequestQueue = requestQueue;
    }

    public void publishDynamicCapabilities(final String capabilities) {
        // With a null client nothing is queued and the call just logs and returns. The client is
        // final, so this holds for the manager's whole life.
        if (!isValidCapabilityClient()) {
            LOGGER.i("Capability client unavailable. Not publishing capabilities." + capabilities);
            return;
        }
        LOGGER.i("Publishing dynamic capabilities: " + capabilities);
        // Each call queues a new request, so calling twice with the same string queues two
        // publishes.
        mRequestQueue.enqueue(new PublishCapabilityQueueRequest(mCapabilityClient, capabilities));
    }

    private boolean isValidCapabilityClient() {
        return mCapabilityClient != null;
    }

}
