package com.amazon.cardinal.event.lvc;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.event.EventRequest;
import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.enums.SelectionCriteria;
import com.amazon.media.directive.orchestrator.enums.SessionType;
import com.amazon.media.directive.orchestrator.events.RequestStartLiveViewEvent;

/**
 * Sends the RequestStartLiveView event of the Alexa.Camera.LiveViewController namespace, which
 * asks the cloud to start a live view of the given session type. It answers no directive, so it
 * carries no directive id; the cloud answers with a StartLiveView or a RequestStartLiveViewFailed
 * directive holding the same request id.
 */
public class RequestStartLiveViewEventRequest extends EventRequest {
    private static final NiceLogger LOGGER = Logger.forClass(RequestStartLiveViewEventRequest.class);

    private final SessionType mSessionType;
    private final String mRequestId;
    private final SelectionCriteria mSelectionCriteria;
    private final String[] mTargets;

    public RequestStartLiveViewEventRequest(final EventManager eventManager,
                                            final SessionType sessionType,
                                            final String requestId,
                                            final SelectionCriteria selectionCriteria,
                                            final String[] targets) {
        super(null, eventManager, null);
        mSessionType = sessionType;
        mRequestId = requestId;
        mSelectionCriteria = selectionCriteria;
        mTargets = targets;
    }

    @Override
    protected void executeImpl() {
        final RequestStartLiveViewEvent event =
                new RequestStartLiveViewEvent(mSessionType, mRequestId, mSelectionCriteria, mTargets);
        LOGGER.i("Sending RequestStartLiveView event - SessionType: " + mSessionType + ", RequestId: " + mRequestId);
        mEventManager.sendEvent(event.getNamespace(), event.getName(),
                JsonProcessor.serializeQuietly(event));
    }
}
