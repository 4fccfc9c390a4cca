/*
 * Sends events by wrapping namespace, name and payload in a SendEventQueueRequest and enqueuing it
 * on the shared RequestQueue, after checking that an EventClient was supplied. Unlike the other
 * managers, sendEvent returns nothing, so a caller cannot tell a dropped event from a queued one.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.event;

import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.event.EventClient;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.media.directive.orchestrator.Logger;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.queuerequest.SendEventQueueRequest;

public class EventManager {
    private static final NiceLogger LOGGER = Logger.forClass(EventManager.class);

    private final EventClient mEventClient;
    private final RequestQueue mRequestQueue;

    public EventManager(
            final EventClient eventClient,
            final RequestQueue requestQueue) {
        mEventClient = eventClient;
        mRequestQueue = requestQueue;
    }

    public void sendEvent(final String namespace, final String name, final String payload) {
        // mEventClient is final, so a null client drops every event for the object's lifetime,
        // with only an info log.
        if (!isEventClientConnected()) {
            LOGGER.i(String.format("EventService unavailable. Not sending event. Namespace: %s, Name: %s", namespace, name));
            return;
        }
        LOGGER.i(String.format("Send event for namespace: %s, name: %s", namespace, name));
        mRequestQueue.enqueue(new SendEventQueueRequest(mEventClient, namespace, name, payload));
    }

    private boolean isEventClientConnected() {
        return mEventClient != null;
    }
}
