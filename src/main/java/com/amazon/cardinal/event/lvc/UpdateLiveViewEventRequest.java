package com.amazon.cardinal.event.lvc;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.event.EventRequest;
import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.enums.UpdateLiveViewType;
import com.amazon.media.directive.orchestrator.events.UpdateLiveViewEvent;

/**
 * Sends the UpdateLiveView event of the Alexa.Camera.LiveViewController namespace, which asks the
 * cloud to change a running session (magnify a camera or clear the magnification). The cloud
 * answers with an UpdateLiveViewSucceeded or UpdateLiveViewFailed directive holding the same
 * request id, so the request carries no directive id of its own.
 */
public class UpdateLiveViewEventRequest extends EventRequest {
    private static final NiceLogger LOGGER = Logger.forClass(UpdateLiveViewEventRequest.class);

    private final String mSessionId;
    private final String mRequestId;
    private final UpdateLiveViewType mUpdateType;
    private final String[] mTargets;

    public UpdateLiveViewEventRequest(final EventManager eventManager,
                                      final String sessionId,
                                      final String requestId,
                                      final UpdateLiveViewType updateType,
                                      final String[] targets) {
        super(null, eventManager, null);
        mSessionId = sessionId;
        mRequestId = requestId;
        mUpdateType = updateType;
        mTargets = targets;
    }

    @Override
    protected void executeImpl() {
        final UpdateLiveViewEvent event =
                new UpdateLiveViewEvent(mSessionId, mRequestId, mUpdateType, mTargets);
        LOGGER.i("Sending UpdateLiveView event - UpdateType: " + mUpdateType + ", RequestId: " + mRequestId);
        mEventManager.sendEvent(event.getNamespace(), event.getName(),
                JsonProcessor.serializeQuietly(event));
    }
}
