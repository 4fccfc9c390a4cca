/*
 * Reports a playback error for a camera stream as a securityCameraError event in the
 * HomeAutomationMedia namespace; items that are not camera streams send nothing. The event carries
 * the error type held by the ErrorEventRequest base as text, along with the item's collection and
 * item ids and its attempt number. It also carries the session id from the source's Bundle, the
 * upper-cased URI scheme, the nearfield flag as a string and the camera make. A latency mark keyed
 * by the directive id is logged just before the event is handed to the EventManager.
 */
package com.amazon.cardinal.event.errors;

import android.os.Bundle;
import android.util.Log;

import com.amazon.android.uamp.transformer.UriToBundle;
import com.amazon.android.uamp.validator.Uri;
import com.amazon.cardinal.LogTag;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.cardinal.util.LatencyLogger;
import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.events.SecurityCameraErrorEvent;

/**
 * Error event request for security camera errors.
 */
public class SecurityCameraErrorEventRequest extends ErrorEventRequest {
    private static final String TAG = LogTag.forClass(SecurityCameraErrorEventRequest.class);

    public SecurityCameraErrorEventRequest(CardinalErrorType cardinalErrorType,
                                           PlayableItem playableItem,
                                           EventManager eventManager,
                                           String directiveId) {
        super(cardinalErrorType, playableItem, eventManager, directiveId);
    }

    @Override
    protected void executeImpl() {
        if (mPlayableItem.isCameraStream()) {
            Log.i(TAG, "Sending a security cameras error event for error type: " + mErrorType.toString());
            final UriToBundle transformer = UriToBundle.getInstance();
            final Bundle bundle = transformer.getBundleFromUri(mPlayableItem.getSource());
            final Uri uriHandler = Uri.getInstance();
            // May be null when the source has no session_id entry; the constructor call below
            // substitutes an empty string.
            final String sessionId = bundle.getString("session_id");
            // A null scheme is reported as UNKNOWN, and a present one is upper-cased, so rtsp
            // becomes RTSP.
            final String protocol = uriHandler.getSchemeFromUri(mPlayableItem.getSource());

            SecurityCameraErrorEvent securityCameraErrorEvent =
                    new SecurityCameraErrorEvent(
                            mErrorType.toString(),
                            mPlayableItem.getMediaCollectionId(),
                            mPlayableItem.getMediaItemId(),
                            mPlayableItem.getCurrentAttemptNumber(),
                            sessionId == null ? "" : sessionId,
                            protocol != null ? protocol.toUpperCase() : "UNKNOWN",
                            String.valueOf(mPlayableItem.getShouldBeNearfieldExperience()),
                            mPlayableItem.getSecurityCameraMake());
            // The latency mark is written before sendEvent, so it records the moment of hand-off,
            // not confirmation of delivery.
            LatencyLogger.log(mDirectiveId, LatencyLogger.Event.ON_SECURITY_CAM_ERROR_EVENT_SENT);
            mEventManager.sendEvent("HomeAutomationMedia",
                    "securityCameraError",
                    JsonProcessor.serializeQuietly(securityCameraErrorEvent));
        }
    }
}
