/*
 * Turns a start-live-view directive provider into one playable camera item and, for multiview
 * sessions, a list of parcelable cameras. The constructor does all the work: a null provider marks
 * the breakdown invalid and leaves the item list null, while otherwise it reads the session type
 * and the additional-cameras flag and then calls populatePlayableItems. That method reads the
 * first participant camera and the viewer experience, maps cloud-set audio, overlay, timeout and
 * pan/tilt/zoom settings onto PlayableItem builder fields, and asks extractRenderMode for the
 * render mode. The getters only return what the constructor stored.
 */
package com.amazon.cardinal.playback;

import android.content.Context;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.android.uamp.validator.Uri;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.R;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.Timeout;
import com.amazon.custommediacontroller.model.PipQuadrant;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.media.directive.orchestrator.directives.providers.StartLiveViewDirectiveProvider;
import com.amazon.media.directive.orchestrator.enums.AudioState;
import com.amazon.media.directive.orchestrator.enums.CameraCapability;
import com.amazon.media.directive.orchestrator.enums.DisplayMode;
import com.amazon.media.directive.orchestrator.enums.LiveViewTrigger;
import com.amazon.media.directive.orchestrator.enums.OverlayPosition;
import com.amazon.media.directive.orchestrator.enums.OverlayType;
import com.amazon.media.directive.orchestrator.enums.SessionType;
import com.amazon.media.directive.orchestrator.enums.TalkMode;
import com.amazon.media.directive.orchestrator.models.Camera;
import com.amazon.media.directive.orchestrator.models.DisplayProperties;
import com.amazon.media.directive.orchestrator.models.ViewerAudioProperties;
import com.amazon.media.directive.orchestrator.models.ViewerExperience;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StartLiveViewDirectiveBreakdown {

    private static final NiceLogger LOGGER = Logger.forClass(StartLiveViewDirectiveBreakdown.class);
    /**
     * Media type stamped on every item built here.
     */
    private static final String MEDIA_TYPE_SECURITY_CAMERA = "SecurityCameraFeed";

    private final boolean mValid;
    private final boolean mIsMultiViewDirective;
    private final boolean mHasAdditionalCameras;
    private final List<PlayableItem> mPlayableItems;
    private final Context mContext;
    /**
     * Not final because populatePlayableItems assigns it; it stays null for invalid or
     * non-multiview directives.
     */
    private List<ParcelableMultiViewCamera> mMultiViewCameras;
    private final CardinalDeviceUtils mDeviceUtils;

    private final StartLiveViewDirectiveProvider mStartLiveViewDirectiveProvider;

    /**
     * Takes the context from the application; the constructor below lets a context be supplied
     * directly.
     */
    public StartLiveViewDirectiveBreakdown(
            final StartLiveViewDirectiveProvider startLiveViewDirectiveProvider,
            final CardinalDeviceUtils deviceUtils) {
        this(startLiveViewDirectiveProvider, deviceUtils, CardinalApplication.getContext());
    }

    StartLiveViewDirectiveBreakdown(
            final StartLiveViewDirectiveProvider startLiveViewDirectiveProvider,
            final CardinalDeviceUtils deviceUtils,
            final Context context) {

        mContext = context;
        mStartLiveViewDirectiveProvider = startLiveViewDirectiveProvider;
        mDeviceUtils = deviceUtils;
        // With no provider every flag is false and the item list is null, so getFirstPlayableItem
        // returns null and getMultiViewCameras stays null.
        if (startLiveViewDirectiveProvider == null) {
            mValid = false;
            mIsMultiViewDirective = false;
            mHasAdditionalCameras = false;
            mPlayableItems = null;
            LOGGER.e("Invalid start live view directive!");
        } else {
            mValid = true;
            mIsMultiViewDirective = startLiveViewDirectiveProvider.getSessionType() ==
                    SessionType.MULTIVIEW;
            mHasAdditionalCameras = startLiveViewDirectiveProvider.getViewerExperience()
                    .getHasAdditionalCameras();
            // Must run after the fields above are assigned, because population reads
            // mIsMultiViewDirective, mContext and mDeviceUtils.
            mPlayableItems = populatePlayableItems();
            LOGGER.i("PlayableItems populated from the start live view directive!");
        }
    }

    /**
     * Get the list of PlayableItems extracted from the start live view directive.
     *
     * @return List of valid PlayableItems or null if not constructed successfully.
     */
    public final List<PlayableItem> getPlayableItems() {
        return mPlayableItems;
    }

    /**
     * Get the first valid playable item.
     *
     * @return First valid playable item or null.
     */
    public final PlayableItem getFirstPlayableItem() {
        // When the directive is valid the list holds exactly one item, so this is that item.
        return mPlayableItems == null || mPlayableItems.size() == 0 ? null : mPlayableItems.get(0);
    }

    public final boolean isValid() {
        return mValid;
    }

    public final boolean isMultiViewDirective() {
        return mIsMultiViewDirective;
    }

    public final boolean hasAdditionalCameras() {
        return mHasAdditionalCameras;
    }

    public final List<ParcelableMultiViewCamera> getMultiViewCameras() {
        return mMultiViewCameras;
    }

    private List<PlayableItem> populatePlayableItems() {
        String namespace = mStartLiveViewDirectiveProvider.directive().getNamespace();
        String sessionId = mStartLiveViewDirectiveProvider.getSessionId();
        String scheme = Uri.Scheme.LVCRTC.getScheme();
        String source = new android.net.Uri.Builder().scheme(scheme).authority(sessionId).toString();
        ViewerExperience viewerExperience = mStartLiveViewDirectiveProvider.getViewerExperience();
        LOGGER.d("ViewerExperience: " + viewerExperience);
        List<Camera> cameras = Arrays.asList(mStartLiveViewDirectiveProvider.getParticipants().getCameras());
        // Only the first participant drives the playable item, so the directive must list at least
        // one camera or get(0) throws.
        Camera activeCamera = cameras.get(0);
        String cameraId = activeCamera.getEndpointId();
        // The title shown comes from the session title, not from the camera's own name.
        String cameraDeviceName = viewerExperience.getSessionTitle();
        String cameraName = activeCamera.getName();
        String cameraModel = activeCamera.getModel();
        String cameraMake = activeCamera.getMake();

        if (mIsMultiViewDirective) {
            // Builds one entry per participant, in directive order, passing null as the fifth
            // argument and the three audio enums as their constant names; Guava's toList yields an
            // immutable list.
            mMultiViewCameras = FluentIterable.from(cameras)
                    .transform(cameraParticipant ->
                            new ParcelableMultiViewCamera(
                                    cameraParticipant.getName(),
                                    cameraParticipant.getMake(),
                                    cameraParticipant.getModel(),
                                    cameraParticipant.getEndpointId(),
                                    null,
                                    cameraParticipant.getViewerAudioProperties().getTalkMode().name(),
                                    cameraParticipant.getViewerAudioProperties().getMicrophoneState().name(),
                                    cameraParticipant.getViewerAudioProperties().getSpeakerState().name()
                            )).toList();
        }

        LiveViewTrigger liveViewTrigger = viewerExperience.getLiveViewTrigger();
        // Only AUTOMATED_EVENT triggers count as smart-home events; every other trigger, including
        // null, maps to NONE.
        String eventType = (liveViewTrigger == LiveViewTrigger.AUTOMATED_EVENT) ?
                UAMPManager.EventType.SMARTHOME_EVENT.name() : UAMPManager.EventType.NONE.name();

        ViewerAudioProperties audioProperties = viewerExperience.getViewerAudioProperties();
        TalkMode talkMode = audioProperties.getTalkMode();
        // PRESS maps to FULL_DUPLEX, PRESS_AND_HOLD to HALF_DUPLEX, and any other talk mode to
        // NONE.
        String commsAudioExperience = talkMode == TalkMode.PRESS ? "FULL_DUPLEX" : (
                talkMode == TalkMode.PRESS_AND_HOLD ? "HALF_DUPLEX" : "NONE");
        // The speaker is disabled for every state except UNMUTED, while the hands-free mic is on
        // only for UNMUTED.
        boolean disableSpeaker = audioProperties.getSpeakerState() != AudioState.UNMUTED;
        boolean commsHandsFreeMic = audioProperties.getMicrophoneState() == AudioState.UNMUTED;

        OverlayPosition overlayPosition = viewerExperience.getSuggestedDisplay().getOverlayPosition();
        // The quadrant is found by constant name, so each OverlayPosition name must also exist in
        // PipQuadrant or valueOf throws IllegalArgumentException; a missing position falls back to
        // NONE.
        PipQuadrant pipQuadrant = overlayPosition == null ? PipQuadrant.NONE : PipQuadrant
                .valueOf(overlayPosition.name());

        RenderMode renderMode = extractRenderMode(viewerExperience);
        // Uses the same test as eventType, so an automated trigger both marks the item as live
        // view and tags it as a smart-home event.
        boolean isLiveView = liveViewTrigger == LiveViewTrigger.AUTOMATED_EVENT;

        // The cloud timeout arrives in milliseconds and is passed to the item in seconds, as a
        // string.
        String timeoutInSeconds = String.valueOf(
                viewerExperience.getTimeout().getTimeoutInMilliseconds() / 1000);

        List<CameraPtzInstance> cameraPtzInstances = new ArrayList<>();
        // Only pan, tilt and zoom capabilities become PTZ instances, in the order the camera lists
        // them; other capabilities are skipped.
        for (CameraCapability cameraCapability : activeCamera.getCapabilities()) {
            switch (cameraCapability) {
                case PHYSICAL_PAN:
                    cameraPtzInstances.add(CameraPtzInstance.CAMERA_PAN);
                    break;
                case PHYSICAL_TILT:
                    cameraPtzInstances.add(CameraPtzInstance.CAMERA_TILT);
                    break;
                case PHYSICAL_ZOOM:
                    cameraPtzInstances.add(CameraPtzInstance.CAMERA_ZOOM);
                    break;
                default:
                    // Do nothing.
            }
        }

        // The camera make is formatted into the waiting message shown while the stream loads.
        String loadingString = mContext.getString(R.string.security_camera_waiting, cameraMake);

        LOGGER.i("Multi-view session: %b, Has additional cameras: %b, Live view trigger: %s" +
                        " \nCloud-set render mode: %s, Cloud-set timeout in seconds: %s" +
                        " \nCloud-set speaker state: %s, Cloud-set mic state : %s \nTalk mode: %s," +
                        " Camera capabilities: %s",
                mIsMultiViewDirective, mHasAdditionalCameras, liveViewTrigger,
                renderMode, timeoutInSeconds, audioProperties.getSpeakerState(),
                audioProperties.getMicrophoneState(), talkMode,
                cameraPtzInstances);


        // Besides the values derived above, the item is fixed as a camera stream on attempt 1 that
        // is launched from another activity, uses the standard pause and hands-free stream
        // timeouts, does not restart from the beginning and honors rendering info.
        PlayableItem playableItem = PlayableItem.getBuilder()
                .withMediaCollectionId(sessionId)
                .withMediaItemId(cameraId)
                .withSource(source)
                .withSourceProtocol(scheme)
                .withTitle(cameraDeviceName)
                .withSubtitle("")
                .withCurrentAttemptNumber(String.valueOf(1))
                .withIsCameraStream(true)
                .withShouldDisableSpeaker(disableSpeaker)
                .withSecurityCameraName(cameraName)
                .withSecurityCameraMake(cameraMake)
                .withSecurityCameraModel(cameraModel)
                .withLoadingString(loadingString)
                .withMediaType(MEDIA_TYPE_SECURITY_CAMERA)
                .withLaunchedFromAnotherActivity(true)
                .withEventType(eventType)
                .withPauseTimeoutSeconds(Timeout.STANDARD_PAUSE_TIMEOUT_SECONDS.getValue())
                .withVideoEndTimeoutSeconds(
                        Timeout.STANDARD_HANDSFREE_CAMERA_STREAM_TIMEOUT_SECONDS.getValue())
                .withShouldStartFromBeginning(false)
                .withCommsAudioExperience(commsAudioExperience)
                .withCommsHandsFreeMic(commsHandsFreeMic)
                .withShouldBeNearfieldExperience(false)
                .withPipQuadrant(pipQuadrant)
                .withRenderMode(renderMode)
                .withIsLiveView(isLiveView)
                .withIsTriggeredFromSmartHomeDashboard(false)
                .withStreamTimeoutInSeconds(timeoutInSeconds)
                .withSpeechletClientIdentifier(namespace)
                .withCameraPtzInstances(cameraPtzInstances)
                .withDisableAlexaHintsService(false)
                .withIsMultiViewItem(mIsMultiViewDirective)
                .withShouldHonorRenderingInfo(true)
                .withMomentsEnabled(true)
                .build();

        // The result is an immutable one-element list.
        return Collections.singletonList(playableItem);
    }

    /**
     * Picture-in-picture wins when the suggested display is an overlay of type PICTURE_IN_PICTURE;
     * otherwise a Fire TV device with an automated-event trigger still gets PiP, and everything
     * else is full screen. For example, a full-screen suggestion for an automated event on Fire TV
     * yields PICTURE_IN_PICTURE, but on another device yields FULL_SCREEN.
     */
    private RenderMode extractRenderMode(final ViewerExperience viewerExperience) {
        LiveViewTrigger liveViewTrigger = viewerExperience.getLiveViewTrigger();
        DisplayProperties displayProperties = viewerExperience.getSuggestedDisplay();
        DisplayMode displayMode = displayProperties.getDisplayMode();
        OverlayType overlayType = displayProperties.getOverlayType();

        RenderMode renderMode;
        if (DisplayMode.OVERLAY == displayMode && OverlayType.PICTURE_IN_PICTURE == overlayType) {
            renderMode = RenderMode.PICTURE_IN_PICTURE;
        } else {
            // Use PiP by default on Fire TV for automated-event live view sessions without cloud-set PiP.
            if (mDeviceUtils.isFireTvFamily() && liveViewTrigger == LiveViewTrigger.AUTOMATED_EVENT) {
                renderMode = RenderMode.PICTURE_IN_PICTURE;
            } else {
                renderMode = RenderMode.FULL_SCREEN;
            }
        }

        return renderMode;
    }
}
