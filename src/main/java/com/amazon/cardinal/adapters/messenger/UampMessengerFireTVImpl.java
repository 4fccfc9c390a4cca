/*
 * Adapts the shared UAMP messenger to Fire TV devices. At construction it registers a broadcast
 * receiver for smart-home stream launches, and it ignores zoom level change events. When playback
 * is set up, it turns the playable item of a video source into the Capabilities object UAMP uses
 * to start playback, mixing item fields with device checks from mDeviceUtils and policy decisions
 * from mPlayDirectiveUtils. A PTZ data channel is added only when both the device and the item
 * support camera pan-tilt-zoom. Parent-class state read during the build, such as mIsMultiView and
 * mPlayDirectiveId, shapes the result through its value at call time.
 */
package com.amazon.cardinal.adapters.messenger;

import android.content.Context;
import android.content.IntentFilter;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.capabilities.Capabilities;
import com.amazon.android.uamp.communication.DataChannelConfig;
import com.amazon.android.uamp.events.ZoomLevelChangedEvent;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.LaunchSmarthomeBroadcastReceiver;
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
import com.amazon.cardinal.ui.util.notification.FireTVNotificationUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.LatencyLogger;
import com.amazon.cardinal.util.MediaChecker;
import com.amazon.cardinal.util.NavigationManager;
import com.amazon.cardinal.util.ZoomLevelPersister;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This class handles all the communication for Fire TV products between Cardinal and UAMP
 */
public class UampMessengerFireTVImpl extends DefaultUampMessenger {
    private static final NiceLogger LOGGER = Logger.forClass(UampMessengerFireTVImpl.class);

    /**
     * Held as a field so the same receiver instance that was registered stays reachable from this
     * object.
     */
    private final LaunchSmarthomeBroadcastReceiver mLaunchSmarthomeBroadcastReceiver;

    public UampMessengerFireTVImpl(UAMPManager uampManager, Context context, MetricHelper metricHelper,
                                   ActivityMonitor activityMonitor, CardinalDeviceUtils deviceUtils, WakewordContentObserver wakewordContentObserver,
                                   FireTVNotificationUtils fireTVNotificationUtils, MediaControllerViewFactory mediaControllerViewFactory,
                                   EventBus eventBus, LedController ledController, NavigationManager navigationManager,
                                   ZoomLevelPersister zoomLevelPersister, MediaChecker mediaChecker,
                                   LaunchSmarthomeBroadcastReceiver launchSmarthomeBroadcastReceiver,
                                   PlayDirectiveUtils playDirectiveUtils, EventRequestHandler eventRequestHandler,
                                   EventManager eventManager, CardinalBackgroundThreadHandlerWrapper backgroundThreadHandlerWrapper,
                                   SmartHomeDashboardLauncher smartHomeDashboardLauncher) {
        super(uampManager, context, metricHelper, activityMonitor, deviceUtils, wakewordContentObserver,
                fireTVNotificationUtils, mediaControllerViewFactory, eventBus, ledController,
                navigationManager, zoomLevelPersister, mediaChecker, playDirectiveUtils,
                eventRequestHandler, eventManager, backgroundThreadHandlerWrapper, smartHomeDashboardLauncher);
        mLaunchSmarthomeBroadcastReceiver = launchSmarthomeBroadcastReceiver;
        // Registering in the constructor makes the receiver live as soon as the messenger exists.
        // Only senders holding the named permission can deliver this action, and the null handler
        // means onReceive runs on the main thread.
        mContext.registerReceiver(mLaunchSmarthomeBroadcastReceiver,
                new IntentFilter("com.amazon.intent.action.LAUNCH_SMARTHOME_STREAM"),
                "com.amazon.systemui.notification.permission.SMART_HOME_ACTIONS",
                null);
    }

    /**
     * The empty override means zoom level change events are ignored here; the capabilities built
     * below also carry no zoom level.
     */
    @Override
    public void onZoomLevelChanged(ZoomLevelChangedEvent zoomLevelChangedEvent) {
        // no-op
    }

    /**
     * Title, url, loading text and media ids are copied straight from the playable item, while
     * audio, push-to-talk and prewarming flags also depend on device checks and PlayDirectiveUtils
     * decisions.
     */
    @Override
    protected final Capabilities parseAndCreateCapabilities(VideoSource videoSource) {
        // Convert PlayableItem to Capabilities POJO
        final PlayableItem playableItem = videoSource.getPlayableItem();

        final String currentStreamTitle = playableItem.getTitle();
        final String subtitle = playableItem.getSubtitle();
        final String url = playableItem.getSource();
        final String loadingString = playableItem.getLoadingString();

        final String mediaType = playableItem.getMediaType();
        final String commsAudioExperience = playableItem.getCommsAudioExperience();
        final boolean commsHandsFreeMic = playableItem.getCommsHandsFreeMic();
        final boolean shouldBeNearfieldExperience = playableItem.getShouldBeNearfieldExperience();
        // This far-field check is what setUseSelectButtonForPtt receives below, so the select
        // button acts as push-to-talk only when far-field is enabled on this device.
        final boolean isReverseChannelEnabled =  mDeviceUtils.isFarfieldEnabledFireTv();
        // Local audio disabling is decided from the comms audio experience, the near-field flag,
        // the hands-free mic flag and the event type together, not from any single item field.
        final boolean shouldDisableLocalAudioStream = mPlayDirectiveUtils.shouldDisableLocalAudio(commsAudioExperience, mDeviceUtils, shouldBeNearfieldExperience, commsHandsFreeMic, playableItem.getEventType());

        // UAMP receives the controller view as a fully qualified class name through
        // setMediaControllerViewFQCN rather than as an instance; which class the factory returns
        // depends on mIsMultiView.
        final String mediaControllerViewClassName = mMediaControllerViewFactory.getMediaControllerView(true, mIsMultiView).getName();
        LOGGER.d("Current stream: " + url);

        // Logged against the play directive id just before the capabilities are assembled, marking
        // when UAMP playback begins for this directive.
        LatencyLogger.log(mPlayDirectiveId, LatencyLogger.Event.ON_UAMP_PLAYBACK_STARTED);
        // Some values are fixed whatever the item holds: an empty closed-caption url, a zero seek
        // step, a zero resume position and teardown on pause enabled. Prewarming is enabled
        // exactly when shouldDisablePreWarming returns false for this event type, device and
        // multiview state.
        final Capabilities.Builder capabilitiesBuilder = new Capabilities.Builder()
                .setMediaControllerViewFQCN(mediaControllerViewClassName)
                .setTitle(currentStreamTitle)
                .setSubTitle(subtitle)
                .setUrl(url)
                .setCcUrl("") // no closed captioning URL support
                .setRwdFfSeekConstantinMs(0L)
                .setMediaControllerHintFlags(256L)
                .setLoadingString(loadingString)
                .setMediaID(playableItem.getLocalMediaItemId())
                .setMediaType(mediaType)
                .setLoadingIdentifier(playableItem.getMediaItemId())
                .setTearDownDuringOnPauseBehavior(true)
                .setWakeLockControl(2)
                .setResumePosition(0L) //No resume support. Keep this set with 0.
                .setCommsAudioExperience(commsAudioExperience)
                .setCommsHandsFreeMic(commsHandsFreeMic)
                .setPipQuadrant(playableItem.getPipQuadrant())
                .setRenderMode(playableItem.getRenderMode())
                .setShouldBeNearfieldExperience(shouldBeNearfieldExperience)
                .setShouldDisableLocalAudioStream(shouldDisableLocalAudioStream)
                .setUseSelectButtonForPtt(isReverseChannelEnabled)
                .setDisableAlexaHintService(playableItem.disableAlexaHintsService())
                .setSecurityCameraMake(playableItem.getSecurityCameraMake())
                .setIsPrewarmingEnabled(!mPlayDirectiveUtils.shouldDisablePreWarming(playableItem.getEventType(), mDeviceUtils, mIsMultiView))
                .setMultiViewSessionId(playableItem.getMediaCollectionId())
                .setShouldDisableSpeaker(playableItem.shouldDisableSpeaker());

        // The PTZ data channel needs both device support and at least one camera PTZ instance on
        // the item. For example, a PTZ-capable device playing an item with a null or empty
        // instance list gets capabilities with no data channel at all.
        if (mDeviceUtils.isFireTVPTZSupported()) {
            List<CameraPtzInstance> instances = playableItem.getCameraPtzInstances();
            if (instances != null && instances.size() > 0) {
                // The channel is marked ordered, and the same instance list is attached beside it
                // so UAMP receives both the channel and the cameras it controls.
                final DataChannelConfig dataChannelConfig = new DataChannelConfig.Builder()
                        .channelName("Alexa.PTZ.DataChannel")
                        .isOrdered(true)
                        .build();
                capabilitiesBuilder.setDataChannelConfig(dataChannelConfig);
                capabilitiesBuilder.setCameraPtzInstances(instances);
            }
        }
        return capabilitiesBuilder.build();
    }
}
