/*
 * Turns a play directive's media collection into a list of PlayableItem objects, one for each
 * media item with a non-empty source. The constructor checks the collection and reads the
 * multi-view settings from the first item's viewer context. It then calls breakDownMediaItem on
 * each item in order. That method merges metadata, extras and timeout defaults through the
 * PlayableItem builder and appends the result to mPlayableItems. Camera streams, detected by
 * isCameraStream, get their own completion timeout, a loading string and a media type, and never
 * start from the beginning. The getters return these results once construction has finished.
 */
package com.amazon.cardinal.playback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.LogTag;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.Timeout;
import com.amazon.cardinal.util.Utils;
import com.amazon.custommediacontroller.model.PipQuadrant;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.media.directive.orchestrator.directives.providers.PlayDirectiveProvider;
import com.amazon.media.directive.orchestrator.items.Extras;
import com.amazon.media.directive.orchestrator.items.MediaCollection;
import com.amazon.media.directive.orchestrator.items.MediaItem;
import com.amazon.media.directive.orchestrator.items.ViewerContext;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;
import com.google.common.base.Strings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayDirectiveBreakdown {
    public static final String PROP_TITLE = "title";
    public static final String PROP_SUBTITLE = "subtitle";
    public static final String PROP_SECURITY_CAMERA_NAME = "securityCameraName";
    public static final String PROP_SECURITY_CAMERA_MAKE = "securityCameraMake";
    public static final String PROP_SECURITY_CAMERA_MODEL = "securityCameraModel";
    public static final String PROP_SECURITY_CAMERAS = "securityCameras";
    public static final String PROP_PAUSE_TIMEOUT_SECONDS = "pauseTimeoutSeconds";
    public static final String PROP_END_OF_VIDEO_TIMEOUT_SECONDS = "endOfVideoTimeoutSeconds";
    public static final String PROP_LAUNCHED_FROM_ANOTHER_ACTIVITY = "launchedFromAnotherActivity";
    public static final String PROP_SHOULD_START_FROM_BEGINNING = "shouldStartFromBeginning";
    public static final String PROP_SHOULD_PREFETCH = "shouldPrefetch";
    public static final String PROP_IS_CAMERA_STREAM = "isCameraStream";
    public static final String PROP_COMMS_AUDIO_EXPERIENCE = "commsAudioExperience";
    public static final String PROP_COMMS_HANDS_FREE_MIC = "commsHandsFreeMic";
    public static final String PROP_SHOULD_BE_NEARFIELD_EXPERIENCE = "shouldBeNearfieldExperience";
    /**
     * Media type given only to items that isCameraStream flags; other items get a null media type.
     */
    static final String MEDIA_TYPE_SECURITY_CAMERA = "SecurityCameraFeed";
    private static final String TAG = LogTag.forClass(PlayDirectiveBreakdown.class);
    /**
     * Held weakly, so this object does not keep the context alive. If the context has been
     * cleared, camera items get a null loading string.
     */
    final WeakReference<Context> mContextRef;
    private final CardinalDeviceUtils mDeviceUtils;
    private final PlayDirectiveUtils mPlayDirectiveUtils;
    /**
     * Null when the directive is invalid. When it is valid the list can still be empty, because
     * items with a null or empty source are skipped.
     */
    private final List<PlayableItem> mPlayableItems;
    /**
     * False only when the provider, its collection or its item array is null, or the array is
     * empty.
     */
    private final boolean mValid;
    /**
     * Decided by the first media item alone, then copied onto every built item through
     * withIsMultiViewItem.
     */
    private boolean mIsMultiViewDirective;
    /**
     * Overwritten by each item that has metadata while the directive is multi-view, so the last
     * such item wins. It stays null if no item has metadata or the directive is not multi-view.
     */
    private String mMultiViewCamerasString;
    /**
     * Stays false when the first item has no extras or no viewer context. When the viewer context
     * gives no answer, it is treated as true.
     */
    private boolean mHasAdditionalCameras;

    /**
     * Breaks down a PlayDirectiveProvider object into playable items
     *
     * @param playDirectiveProvider   play directive provider
     * @param speechletClientIdentifier speechlet client ID
     * @param deviceUtils             device utils
     * @param playDirectiveUtils      play directive utils
     */
    public PlayDirectiveBreakdown(final PlayDirectiveProvider playDirectiveProvider,
                                  final String speechletClientIdentifier,
                                  final CardinalDeviceUtils deviceUtils,
                                  final PlayDirectiveUtils playDirectiveUtils) {
        // Delegates to the package-private constructor, using the context from
        // CardinalApplication.
        this(playDirectiveProvider, CardinalApplication.getContext(), speechletClientIdentifier, deviceUtils, playDirectiveUtils);
    }

    /**
     * Breaks down a PlayDirectiveProvider object into playable items
     *
     * @param playDirectiveProvider play directive provider
     * @param context context
     * @param speechletClientIdentifier speechlet client ID
     * @param deviceUtils device utils
     * @param playDirectiveUtils play directive utils
     */
    PlayDirectiveBreakdown(final PlayDirectiveProvider playDirectiveProvider,
                           final Context context,
                           final String speechletClientIdentifier,
                           final CardinalDeviceUtils deviceUtils,
                           final PlayDirectiveUtils playDirectiveUtils) {
        mContextRef = new WeakReference<>(context);
        mDeviceUtils = deviceUtils;
        mPlayDirectiveUtils = playDirectiveUtils;

        // The null checks are chained, so a null provider, collection or item array all lead into
        // the invalid branch below instead of throwing.
        MediaCollection mediaCollection = playDirectiveProvider == null ? null : playDirectiveProvider.getMediaCollection();
        MediaItem[] mediaItems = mediaCollection == null ? null : mediaCollection.getMediaItems();
        if (mediaItems == null || mediaItems.length == 0) {
            // log error
            mValid = false;
            // Leaving the list null makes getPlayableItems return null and getFirstPlayableItem
            // return null for invalid directives.
            mPlayableItems = null;
            Log.e(TAG,
                    "Invalid play directive! Directive: " + playDirectiveProvider +
                            ", MediaCollection: " + mediaCollection);
            return;
        }

        mValid = true;
        // Must run before the loop, because breakDownMediaItem reads mIsMultiViewDirective for
        // every item. Only the first item's viewer context is consulted.
        if (mediaItems[0].getExtras() != null && mediaItems[0].getExtras().getViewerContext() != null) {
            final ViewerContext viewerContext = mediaCollection.getMediaItems()[0].getExtras().getViewerContext();
            mIsMultiViewDirective = TextUtils.equals("MULTI_VIEW",
                    viewerContext.getType());
            mHasAdditionalCameras = viewerContext.hasAdditionalCameras() != null ?
                    viewerContext.hasAdditionalCameras() :
                    true;
        }
        final String mediaCollectionId = mediaCollection.getIdentifier();
        mPlayableItems = new ArrayList<>();

        // Items are processed in array order. Skipped items leave no gap, so list indexes need not
        // match media-item indexes.
        for (MediaItem mediaItem: mediaItems) {
            breakDownMediaItem(mediaItem, mediaCollectionId, speechletClientIdentifier);
        }
    }

    public final List<PlayableItem> getPlayableItems() {
        return mPlayableItems;
    }

    /**
     * Returns null both for an invalid directive and for a valid one whose items were all skipped.
     */
    public final PlayableItem getFirstPlayableItem() {
        return mPlayableItems == null || mPlayableItems.size() == 0
                ? null
                : mPlayableItems.get(0);
    }

    public final boolean isValid() {
        return mValid;
    }

    public final boolean isMultiViewDirective() {
        return mIsMultiViewDirective;
    }

    public final String getMultiViewCamerasString() {
        return mMultiViewCamerasString;
    }

    public final boolean hasAdditionalCameras() {
        return mHasAdditionalCameras;
    }

    private void breakDownMediaItem(final MediaItem mediaItem,
                                    final String mediaCollectionId,
                                    final String speechletClientIdentifier) {
        // Null items and items without a source produce no PlayableItem and are skipped without
        // logging.
        if (mediaItem == null) {
            return;
        }

        final String source = mediaItem.getSource();
        if (Strings.isNullOrEmpty(source)) {
            return;
        }

        final Map<String, String> metadata = mediaItem.getMetadata();
        String title = "";
        String subtitle = "";
        String cameraName = "";
        String cameraModel = "";
        String cameraMake = "";
        final Extras extras = mediaItem.getExtras();
        final String sourceProtocol = extras == null ? "" : extras.getSourceProtocol();
        final boolean isCameraStream = isCameraStream(sourceProtocol, extras);
        // Camera streams use their own end-of-stream timeout
        int pauseTimeoutSeconds = Timeout.STANDARD_PAUSE_TIMEOUT_SECONDS.getValue();
        int mediaCompletedEventTimeoutSeconds = Timeout.STANDARD_COMPLETED_TIMEOUT_SECONDS.getValue();
        if (isCameraStream) {
            mediaCompletedEventTimeoutSeconds = Timeout.STANDARD_HANDSFREE_CAMERA_STREAM_TIMEOUT_SECONDS.getValue();
        }

        if (metadata != null) {
            title = metadata.get(PROP_TITLE) != null ? metadata.get(PROP_TITLE) : "";
            subtitle = metadata.get(PROP_SUBTITLE) != null ? metadata.get(PROP_SUBTITLE) : "";
            cameraName = metadata.get(PROP_SECURITY_CAMERA_NAME) != null ? metadata.get(PROP_SECURITY_CAMERA_NAME) : "";
            cameraMake = metadata.get(PROP_SECURITY_CAMERA_MAKE) != null ? metadata.get(PROP_SECURITY_CAMERA_MAKE) : "";
            cameraModel = metadata.get(PROP_SECURITY_CAMERA_MODEL) != null ? metadata.get(PROP_SECURITY_CAMERA_MODEL) : "";
            // The current value is passed as the fallback, so a missing entry keeps the default.
            // For example, a camera stream whose endOfVideoTimeoutSeconds is "45" gets 45; without
            // that entry it keeps the hands-free camera stream timeout.
            pauseTimeoutSeconds = Utils.tryParseInt(metadata.get(PROP_PAUSE_TIMEOUT_SECONDS), pauseTimeoutSeconds);
            mediaCompletedEventTimeoutSeconds = Utils.tryParseInt(
                    metadata.get(PROP_END_OF_VIDEO_TIMEOUT_SECONDS),
                    mediaCompletedEventTimeoutSeconds);
            // Only multi-view directives record the camera list string. Each item with metadata
            // replaces the value left by the previous one.
            if (mIsMultiViewDirective) {
                mMultiViewCamerasString = metadata.get(PROP_SECURITY_CAMERAS) != null ?
                        metadata.get(PROP_SECURITY_CAMERAS) :
                        "";
            }
        }

        // Boolean.parseBoolean returns true only for "true" in any letter case, and false for null
        // or any other text. Each extras flag below therefore defaults to false.
        final boolean shouldPrefetch = extras != null ? Boolean.parseBoolean(extras.getShouldPrefetch()) : false;

        final boolean launchedFromAnotherActivity = extras != null ? Boolean.parseBoolean(extras.getLaunchedFromAnotherActivity()) : false;
        final String eventType = extras != null && extras.getEventType() != null
                ? extras.getEventType().name()
                : "";
        final String commsAudioExperience = extras != null && extras.getCommsAudioExperience() != null
                ? extras.getCommsAudioExperience()
                : "";
        final boolean commsHandsFreeMic = extras != null ? Boolean.parseBoolean(extras.getCommsHandsFreeMic()) : false;
        final boolean shouldBeNearfieldExperience = extras != null ? Boolean.parseBoolean(extras.getShouldBeNearfieldExperience()) : false;
        // With no extras or no rendering info, the quadrant falls back to NONE and the render mode
        // to FULL_SCREEN. Otherwise the enum helpers parse the strings from the rendering info.
        final PipQuadrant pipQuadrant = extras != null && extras.getRenderingInfoAsObject() != null
                ? PipQuadrant.tryParsePipQuadrant(extras.getRenderingInfoAsObject().getPipQuadrant())
                : PipQuadrant.NONE;
        final RenderMode renderMode = extras != null && extras.getRenderingInfoAsObject() != null
                ? RenderMode.tryParseRenderMode(extras.getRenderingInfoAsObject().getRenderMode())
                : RenderMode.FULL_SCREEN;
        // Example: a camera stream whose event type is SMARTHOME_DASHBOARD_EVENT gets isLiveView
        // false and isDashboardView true. A non-camera item gets both false whatever its event
        // type.
        final boolean isLiveView = isCameraStream &&
                Extras.EventType.SMARTHOME_EVENT.name().equals(eventType);
        final boolean isDashboardView = isCameraStream &&
                Extras.EventType.SMARTHOME_DASHBOARD_EVENT
                        .name()
                        .equals(eventType);
        final String streamTimeoutInSeconds = extras != null && extras.getRenderingInfoAsObject() != null
                ? extras.getRenderingInfoAsObject().getStreamTimeoutInSeconds()
                : null;

        // Null when there are no extras. Otherwise the list is produced by PlayDirectiveUtils from
        // the raw range-controller string.
        final List<CameraPtzInstance> cameraPtzInstances = extras != null
                ? mPlayDirectiveUtils.getCameraPtzInstancesFromString(extras.getRangeControllerInstances())
                : null;

        final boolean disableAlexaHintService = extras != null && Boolean.parseBoolean(extras.getDisableAlexaHintService());

        String loadingString = null;
        String mediaType = null;

        // Loading string and media type are set only for camera streams, so other items keep null
        // for both.
        if (isCameraStream) {
            final Context context = mContextRef.get();
            loadingString = context != null
                    ? mPlayDirectiveUtils.getLoadingString(context, cameraMake, source)
                    : null;
            mediaType = MEDIA_TYPE_SECURITY_CAMERA;
        }

        Log.i(TAG, "Loading string: " + loadingString);
        // Always false for camera streams, even if the extras ask to start from the beginning.
        final boolean shouldStartFromBeginning = extras != null && !isCameraStream &&
                Boolean.parseBoolean(extras.getShouldStartFromBeginning());
        final String currentAttemptNumber = extras != null ? extras.getCurrentAttemptNumber() : null;
        // False when there are no extras; otherwise the value comes from the extras.
        final boolean shouldHonorRenderingInfo = extras != null ? extras.getShouldHonorRenderingInfo() : false;

        final PlayableItem playableItem = PlayableItem.getBuilder()
                .withMediaCollectionId(mediaCollectionId)
                .withMediaItemId(mediaItem.getIdentifier())
                .withSource(source)
                .withSourceProtocol(sourceProtocol)
                .withTitle(title)
                .withSubtitle(subtitle)
                .withCurrentAttemptNumber(currentAttemptNumber)
                .withIsCameraStream(isCameraStream)
                .withShouldPrefetch(shouldPrefetch)
                .withSecurityCameraName(cameraName)
                .withSecurityCameraMake(cameraMake)
                .withSecurityCameraModel(cameraModel)
                .withLoadingString(loadingString)
                .withMediaType(mediaType)
                .withLaunchedFromAnotherActivity(launchedFromAnotherActivity)
                .withEventType(eventType)
                .withPauseTimeoutSeconds(pauseTimeoutSeconds)
                .withVideoEndTimeoutSeconds(mediaCompletedEventTimeoutSeconds)
                .withShouldStartFromBeginning(shouldStartFromBeginning)
                .withCommsAudioExperience(commsAudioExperience)
                .withCommsHandsFreeMic(commsHandsFreeMic)
                .withShouldBeNearfieldExperience(shouldBeNearfieldExperience)
                .withPipQuadrant(pipQuadrant)
                .withRenderMode(renderMode)
                .withIsLiveView(isLiveView)
                .withIsTriggeredFromSmartHomeDashboard(isDashboardView)
                .withStreamTimeoutInSeconds(streamTimeoutInSeconds)
                .withSpeechletClientIdentifier(speechletClientIdentifier)
                .withCameraPtzInstances(cameraPtzInstances)
                .withDisableAlexaHintsService(disableAlexaHintService)
                .withIsMultiViewItem(mIsMultiViewDirective)
                .withShouldHonorRenderingInfo(shouldHonorRenderingInfo)
                .build();
        // Appended in media-item order, so the first added item is the one getFirstPlayableItem
        // returns.
        mPlayableItems.add(playableItem);
    }

    /**
     * Example: extras with isCameraStream "false" and protocol "RTSP" give true, while protocol
     * "rtsp" gives false, because TextUtils.equals is case-sensitive. With no extras the result is
     * always false.
     */
    private boolean isCameraStream(final String sourceProtocol, final Extras extras) {
        if (extras == null) {
            return false;
        }

        return Boolean.parseBoolean(extras.getIsCameraStream()) ||
                TextUtils.equals("RTSP", sourceProtocol) ||
                TextUtils.equals("WEBRTC", sourceProtocol) ||
                TextUtils.equals("RTC", sourceProtocol);
    }
}
