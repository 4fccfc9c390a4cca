/*
 * Builds the Capabilities UAMP uses to start playback on this device variant. It chooses the
 * render mode from multiview, comms and home-screen state, and picks which single data channel to
 * open. The render-mode check reads a cached home state from HomeStateChecker and resets it
 * afterwards, so each build consumes the cached value it finds. Zoom level, capability hints,
 * multiview cameras and the play directive id come from parent-class state, so their values at
 * call time shape the result.
 */
package com.amazon.cardinal.adapters.messenger;

import android.content.Context;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.capabilities.Capabilities;
import com.amazon.android.uamp.communication.DataChannelConfig;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.HomeStateChecker;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.led.LedController;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.playback.PlayDirectiveUtils;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.cardinal.playback.VideoSource;
import com.amazon.cardinal.ui.SmartHomeDashboardLauncher;
import com.amazon.cardinal.ui.factory.MediaControllerViewFactory;
import com.amazon.cardinal.ui.hints.WakewordContentObserver;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.ui.util.notification.BaseNotificationUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.LatencyLogger;
import com.amazon.cardinal.util.MediaChecker;
import com.amazon.cardinal.util.NavigationManager;
import com.amazon.cardinal.util.ZoomLevelPersister;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;
import com.google.common.base.Optional;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This class handles the communication between Cardinal and UAMP
 */
public class UampMessengerKnightImpl extends DefaultUampMessenger {
    /**
     * Channel name used when moments are enabled; PTZ streams use a separate fixed channel name
     * instead.
     */
    public static final String DATA_CHANNEL_NAME = "live-view-data-channel";
    private static final NiceLogger LOGGER = Logger.forClass(UampMessengerKnightImpl.class);
    /**
     * Supplies the cached on-home state that can select picture-in-picture for live view; it is
     * read and then reset on each capabilities build.
     */
    private final HomeStateChecker mHomeStateChecker;

    /**
     * Constructor to instantiate the Uamp Messenger Class.
     */
    public UampMessengerKnightImpl(UAMPManager uampManager, Context context, MetricHelper metricHelper, ActivityMonitor activityMonitor, CardinalDeviceUtils deviceUtils, WakewordContentObserver wakewordContentObserver, BaseNotificationUtils notificationUtils, MediaControllerViewFactory mediaControllerViewFactory, EventBus eventBus, LedController ledController, NavigationManager navigationManager, ZoomLevelPersister zoomLevelPersister, MediaChecker mediaChecker, HomeStateChecker homeStateChecker, PlayDirectiveUtils playDirectiveUtils, EventRequestHandler eventRequestHandler, EventManager eventManager, CardinalBackgroundThreadHandlerWrapper backgroundThreadHandlerWrapper, SmartHomeDashboardLauncher smartHomeDashboardLauncher) {
        super(uampManager, context, metricHelper, activityMonitor, deviceUtils, wakewordContentObserver, notificationUtils, mediaControllerViewFactory, eventBus, ledController, navigationManager, zoomLevelPersister, mediaChecker, playDirectiveUtils, eventRequestHandler, eventManager, backgroundThreadHandlerWrapper, smartHomeDashboardLauncher);
        mHomeStateChecker = homeStateChecker;
    }

    @Override
    protected final Capabilities parseAndCreateCapabilities(VideoSource videoSource) {
        // Convert PlayableItem to Capabilities POJO

        final PlayableItem playableItem = videoSource.getPlayableItem();

        final String currentStreamTitle = playableItem.getTitle();
        final String subtitle = playableItem.getSubtitle();
        final String url = playableItem.getSource();
        final String loadingString = playableItem.getLoadingString();
        final String mediaType = playableItem.getMediaType();
        // The zoom level is looked up for mClientIdentifier, so the zoom passed to UAMP depends on
        // which client is playing.
        final VideoControllerView.ZoomLevel zoomLevel = mZoomLevelPersister.getForClientIdentifier(mClientIdentifier);
        final String streamTimeoutInSeconds = playableItem.getStreamTimeoutInSeconds();
        final String mediaControllerViewClassName = mMediaControllerViewFactory.getMediaControllerView(true, mIsMultiView).getName();
        final String commsAudioExperience = playableItem.getCommsAudioExperience();
        final boolean commsHandsFreeMic = playableItem.getCommsHandsFreeMic();
        final List<CameraPtzInstance> instances = playableItem.getCameraPtzInstances();
        // Starts as the cloud-set mode and is overridden below only in the three checked cases,
        // which is why it is not final.
        RenderMode renderMode = playableItem.getRenderMode();

        // The optional is absent when no home state is cached. An absent value is logged as not
        // set and never selects picture-in-picture.
        final Optional<Boolean> isOnHomeState = mHomeStateChecker.getCachedOnHomeState();
        LOGGER.i("Was the execution started on home? " + (isOnHomeState.isPresent() ? isOnHomeState.get() : "isOnHomeState is not set."));

        // Multiview first, comms second, live view third render mode conditions
        if (mIsMultiView) {
            // Multiview always plays full screen, even for live view away from home. Otherwise a
            // hands-free comms mic forces full screen. Otherwise picture-in-picture needs an OS
            // PIP device, a cached state that is present and false, and a live-view item. For
            // example, a single live-view stream on a PIP device launched away from home gets
            // PICTURE_IN_PICTURE, while the same stream with no cached state keeps the cloud-set
            // mode.
            renderMode = RenderMode.FULL_SCREEN;
        } else if (playableItem.getCommsHandsFreeMic()) {
            renderMode = RenderMode.FULL_SCREEN;
        } else if (mDeviceUtils.isOsPipSupportedDevice() && isOnHomeState.isPresent() && !isOnHomeState.get() && playableItem.isLiveView()) {
            renderMode = RenderMode.PICTURE_IN_PICTURE;
        }

        // The reset comes after the decision and before the build, so this cached value applies to
        // this build only; a later build needs a newly cached state to choose picture-in-picture
        // again.
        mHomeStateChecker.resetOnHomeState();

        LOGGER.d("Current stream: " + url);
        LOGGER.i("Is multiview: " + mIsMultiView);
        LOGGER.i("Comms hands-free mic: " + playableItem.getCommsHandsFreeMic());
        LOGGER.i("Is OS PIP supported device: " + mDeviceUtils.isOsPipSupportedDevice());
        LOGGER.i("PIP quadrant: " + playableItem.getPipQuadrant());
        LOGGER.i("Launched from event: " + playableItem.getEventType());
        LOGGER.i("Stream timeout in seconds: " + streamTimeoutInSeconds);
        // Logging both the cloud-set and the chosen render mode makes any override from the checks
        // above visible.
        LOGGER.i("Cloud-set render mode: %s, Actual render mode: %s", playableItem.getRenderMode(), renderMode);

        LatencyLogger.log(mPlayDirectiveId, LatencyLogger.Event.ON_UAMP_PLAYBACK_STARTED);
        // Unlike the Fire TV build, near-field is fixed to false and the hint flags come from
        // provideCapabilityHints applied to mCapabilityHints. The zoom level, event type, stream
        // timeout, play directive id and multiview flags are also passed through to UAMP.
        Capabilities.Builder capabilitiesBuilder = new Capabilities.Builder()
                .setMediaControllerViewFQCN(mediaControllerViewClassName)
                .setTitle(currentStreamTitle)
                .setSubTitle(subtitle)
                .setUrl(url)
                .setCcUrl("") // no closed captioning URL support
                .setRwdFfSeekConstantinMs(0L)
                .setMediaControllerHintFlags(provideCapabilityHints(mCapabilityHints))
                .setLoadingString(loadingString)
                .setMediaID(playableItem.getLocalMediaItemId())
                .setMediaType(mediaType)
                .setZoomLevel(zoomLevel)
                .setLoadingIdentifier(playableItem.getMediaItemId())
                .setResumePosition(0L) //No resume support. Keep this set with 0.
                .setCommsAudioExperience(commsAudioExperience)
                .setCommsHandsFreeMic(commsHandsFreeMic)
                .setShouldBeNearfieldExperience(false)
                .setEventType(playableItem.getEventType())
                .setStreamTimeoutInSeconds(streamTimeoutInSeconds)
                .setPlayDirectiveId(mPlayDirectiveId)
                .setWakeLockControl(2)
                .setPipQuadrant(playableItem.getPipQuadrant())
                .setRenderMode(renderMode)
                .setDisableAlexaHintService(playableItem.disableAlexaHintsService())
                .setSecurityCameraMake(playableItem.getSecurityCameraMake())
                .setIsPrewarmingEnabled(!mPlayDirectiveUtils.shouldDisablePreWarming(playableItem.getEventType(), mDeviceUtils, mIsMultiView))
                .setIsMultiViewCameraStream(mIsMultiView)
                .setHasAdditionalCameras(mHasAdditionalCameras)
                .setMultiViewSessionId(playableItem.getMediaCollectionId())
                .setShouldDisableSpeaker(playableItem.shouldDisableSpeaker());

        // Only one data channel is configured, and moments take priority. An item that is
        // moments-enabled and also has PTZ instances gets the moments channel, with no PTZ
        // instances attached.
        if (playableItem.isMomentsEnabled()) {
            final DataChannelConfig dataChannelConfig = new DataChannelConfig.Builder()
                    .channelName(DATA_CHANNEL_NAME)
                    .isOrdered(true)
                    .build();
            capabilitiesBuilder.setDataChannelConfig(dataChannelConfig);
        } else if (instances != null && instances.size() > 0) {
            // Reached only when moments are off and at least one PTZ instance exists; a null or
            // empty list adds no channel.
            final DataChannelConfig dataChannelConfig = new DataChannelConfig.Builder()
                    .channelName("Alexa.PTZ.DataChannel")
                    .isOrdered(true)
                    .build();
            capabilitiesBuilder.setDataChannelConfig(dataChannelConfig);
            capabilitiesBuilder.setCameraPtzInstances(instances);
       }

        // Multiview cameras are attached only in multiview with a non-null, non-empty list;
        // otherwise the capabilities carry none.
        if (mIsMultiView && mMultiViewCameras != null && !mMultiViewCameras.isEmpty()) {
            capabilitiesBuilder.setMultiViewCameras(mMultiViewCameras);
        }
        return capabilitiesBuilder.build();
    }
}
