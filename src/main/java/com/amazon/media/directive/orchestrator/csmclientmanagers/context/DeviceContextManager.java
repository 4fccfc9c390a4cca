/*
 * Guards device context writes and removals behind a null check on the ContextClient, then
 * enqueues one queue request per call on the shared RequestQueue rather than calling the client
 * directly. Both public methods return false without enqueuing when the client is absent, and true
 * once the request is queued. That true says nothing about whether the later client call succeeds.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.context;

import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.context.ContextClient;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.media.directive.orchestrator.Logger;
import com.amazon.media.directive.orchestrator.csmclientmanagers.context.queuerequest.RemoveDeviceContextQueueRequest;
import com.amazon.media.directive.orchestrator.csmclientmanagers.context.queuerequest.UpdateDeviceContextQueueRequest;

public class DeviceContextManager {
    private static final NiceLogger LOGGER = Logger.forClass(DeviceContextManager.class);

    private final ContextClient mContextClient;
    private final RequestQueue mRequestQueue;

    public DeviceContextManager(final ContextClient contextClient, final RequestQueue requestQueue) {
        mContextClient = contextClient;
        mRequestQueue = requestQueue;
    }

    public boolean updateDeviceContext(final String namespace, final String name, final String payload) {
        // The client field is final, so a manager built with a null client rejects every call for
        // its whole lifetime.
        if (!isContextClientConnected()) {
            LOGGER.i(String.format("ContextService unavailable. Can't update context. Namespace: %s, Name: %s", namespace, name));
            return false;
        }
        LOGGER.i(String.format("Add device context for namespace: %s, name: %s", namespace, name));
        mRequestQueue.enqueue(new UpdateDeviceContextQueueRequest(mContextClient, namespace, name, payload));
        return true;
    }

    public boolean removeDeviceContext(final String namespace, final String name) {
        if (!isContextClientConnected()) {
            LOGGER.i(String.format("ContextService unavailable. Can't remove context. Namespace: %s, Name: %s", namespace, name));
            return false;
        }
        LOGGER.i(String.format("Removing device context for namespace: %s, name: %s", namespace, name));
        mRequestQueue.enqueue(new RemoveDeviceContextQueueRequest(mContextClient, namespace, name));
        return true;
    }

    /**
     * Null is the only disconnected state this check sees; any non-null client counts as
     * connected.
     */
    private boolean isContextClientConnected() {
        return mContextClient != null;
    }
}
