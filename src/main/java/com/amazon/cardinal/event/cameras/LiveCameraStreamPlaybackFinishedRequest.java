/*
 * Sends a liveCameraPlaybackFinished event in the HomeAutomationMedia namespace, but only for a
 * playable item that is a camera stream and that asks for this event. executeImpl is run through
 * the EventRequest base. It reads the item's source URI twice: once converted to a Bundle to get
 * its session_id entry, and once to get its scheme, which becomes the upper-cased protocol. The
 * collection id, item id, session id and protocol go into a LiveCameraStreamPlaybackFinishedEvent,
 * which is serialized to JSON and handed to the shared EventManager.
 */
package com.amazon.cardinal.event.cameras;

import android.os.Bundle;
import android.util.Log;

import com.amazon.android.uamp.transformer.UriToBundle;
import com.amazon.android.uamp.validator.Uri;
import com.amazon.cardinal.LogTag;
import com.amazon.cardinal.event.EventRequest;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.events.LiveCameraStreamPlaybackFinishedEvent;

public class LiveCameraStreamPlaybackFinishedRequest extends EventRequest {
    private static final String TAG = LogTag.forClass(LiveCameraStreamPlaybackFinishedRequest.class);

    public LiveCameraStreamPlaybackFinishedRequest(PlayableItem playableItem,
                                                   EventManager eventManager,
                                                   String directiveId) {
        super(playableItem, eventManager, directiveId);
    }

    @Override
    protected void executeImpl() {
        Log.i(TAG, "Starting LiveCameraStreamPlaybackFinishedRequest");

        // If we should send a LiveCameraStreamPlaybackFinished event back to the cloud, we'll do that.
        if (mPlayableItem.isCameraStream() && mPlayableItem.requestPlaybackFinishedForLiveCameraStream()) {
            Log.i(TAG, "Sending a LiveCameraPlaybackFinished event");
            final UriToBundle transformer = UriToBundle.getInstance();
            final Bundle bundle = transformer.getBundleFromUri(mPlayableItem.getSource());
            final Uri uriHandler = Uri.getInstance();
            // A source with no scheme gives null here and is sent as UNKNOWN; a scheme of rtsp,
            // for example, is sent as RTSP.
            final String protocol = uriHandler.getSchemeFromUri(mPlayableItem.getSource());
            String sessionId = bundle.getString("session_id");
            // A Bundle without session_id yields null, which is replaced by an empty string so the
            // event always carries a non-null session id.
            sessionId = sessionId == null ? "" : sessionId;

            LiveCameraStreamPlaybackFinishedEvent liveCameraStreamPlaybackFinishedEvent =
                    new LiveCameraStreamPlaybackFinishedEvent(
                            mPlayableItem.getMediaCollectionId(),
                            mPlayableItem.getMediaItemId(),
                            sessionId,
                            protocol != null ? protocol.toUpperCase() : "UNKNOWN");

            // serializeQuietly turns the event into JSON before it reaches the EventManager, which
            // receives it with the namespace and event name.
            mEventManager.sendEvent("HomeAutomationMedia",
                    "liveCameraPlaybackFinished",
                    JsonProcessor.serializeQuietly(liveCameraStreamPlaybackFinishedEvent));
        }
    }
}
