/*
 * Builds a LiveViewStoppedEvent from the three values fixed at construction when the request
 * executes, serializes it to JSON, and hands it to the event manager under the event's own
 * namespace and name; nothing is built or sent before execution.
 */
package com.amazon.cardinal.event.lvc;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.event.EventRequest;
import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.enums.Status;
import com.amazon.media.directive.orchestrator.events.LiveViewStoppedEvent;

/**
 * Sends the LiveViewStopped event of the Alexa.Camera.LiveViewController namespace, echoing the
 * description, session id and status of the StopLiveView directive.
 */
public class LiveViewStoppedEventRequest extends EventRequest {
    private static final NiceLogger LOGGER = Logger.forClass(LiveViewStoppedEventRequest.class);

    private final String mDescription;
    private final String mSessionId;
    private final Status mStatus;

    public LiveViewStoppedEventRequest(final EventManager eventManager,
                                       final String description,
                                       final String sessionId,
                                       final Status status,
                                       final String directiveId) {
        // The directive id is handed to the base request so the event is tied to the StopLiveView
        // directive it answers; the first argument is left null, as in the other live-view
        // requests.
        super(null, eventManager, directiveId);
        mDescription = description;
        mSessionId = sessionId;
        mStatus = status;
    }

    @Override
    protected void executeImpl() {
        final LiveViewStoppedEvent event = new LiveViewStoppedEvent(mDescription, mSessionId, mStatus);
        // Only the session id's hash code is logged, never the id itself; a null id logs as "null"
        // rather than throwing.
        LOGGER.i("Sending LiveViewStopped event for session: " + (mSessionId == null ? null : mSessionId.hashCode())
                + ", status: " + mStatus);
        mEventManager.sendEvent(event.getNamespace(), event.getName(),
                JsonProcessor.serializeQuietly(event));
    }
}
