/*
 * Requests acquisition and release of audio content focus for a namespace by enqueuing focus queue
 * requests on the shared RequestQueue, provided an ExplicitFocusClient was injected. Both methods
 * return false without enqueuing when the client is null, and true once a request is queued. The
 * boolean reports only that the request was queued, not that focus was granted or released.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.focus;

import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.focus.ExplicitFocusClient;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.media.directive.orchestrator.Logger;
import com.amazon.media.directive.orchestrator.csmclientmanagers.focus.queuerequest.AcquireAudioFocusQueueRequest;
import com.amazon.media.directive.orchestrator.csmclientmanagers.focus.queuerequest.ReleaseAudioFocusQueueRequest;

public class FocusManager {
    private static final NiceLogger LOGGER = Logger.forClass(FocusManager.class);
    private final ExplicitFocusClient mFocusClient;

    private final RequestQueue mRequestQueue;

    public FocusManager(final ExplicitFocusClient focusClient,
                        final RequestQueue requestQueue) {
        mFocusClient = focusClient;
        mRequestQueue = requestQueue;
    }

    public boolean acquireAudioContentFocus(final String namespace) {
        if (!isFocusClientConnected()) {
            LOGGER.i(String.format("FocusService not available. Can't acquire audio content focus. Namespace: %s", namespace));
            return false;
        }
        LOGGER.i(String.format("Acquire audio content focus for namespace: %s", namespace));
        // Acquire and release go to the same queue, so calls made in order are enqueued in that
        // order; nothing here requires an acquire before a release is queued.
        mRequestQueue.enqueue(new AcquireAudioFocusQueueRequest(mFocusClient, namespace));
        return true;
    }

    public boolean releaseAudioContentFocus(final String namespace) {
        if (!isFocusClientConnected()) {
            LOGGER.i(String.format("FocusService not available. Can't release audio content focus. Namespace: %s", namespace));
            return false;
        }
        LOGGER.i(String.format("Release audio content focus for namespace: %s", namespace));
        mRequestQueue.enqueue(new ReleaseAudioFocusQueueRequest(mFocusClient, namespace));
        return true;
    }

    private boolean isFocusClientConnected() {
        return mFocusClient != null;
    }
}
