package com.amazon.cardinal.event.lvc;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.event.EventRequest;
import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.events.LiveViewStartedEvent;
import com.amazon.media.directive.orchestrator.models.LiveViewLayout;

/**
 * Sends the LiveViewStarted event of the Alexa.Camera.LiveViewController namespace for the session
 * a StartLiveView directive started. The layout is null except for multi-view sessions, and a null
 * layout is left out of the payload.
 */
public class LiveViewStartedEventRequest extends EventRequest {
    private static final NiceLogger LOGGER = Logger.forClass(LiveViewStartedEventRequest.class);

    private final String mSessionId;
    private final LiveViewLayout mLayout;

    public LiveViewStartedEventRequest(final EventManager eventManager,
                                       final String sessionId,
                                       final LiveViewLayout layout,
                                       final String directiveId) {
        super(null, eventManager, directiveId);
        mSessionId = sessionId;
        mLayout = layout;
    }

    @Override
    protected void executeImpl() {
        final LiveViewStartedEvent event = new LiveViewStartedEvent(mSessionId, mLayout);
        LOGGER.i("Sending LiveViewStarted event for session: " + (mSessionId == null ? null : mSessionId.hashCode()));
        mEventManager.sendEvent(event.getNamespace(), event.getName(),
                JsonProcessor.serializeQuietly(event));
    }
}
