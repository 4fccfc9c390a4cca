/*
 * Tablet version of the UAMP messenger, built on the default messenger whose inherited fields
 * (context, device utils, play directive id, multi-view flag) it reads. The constructor registers
 * a broadcast receiver for the smart-home stream launch action, restricted by a permission. After
 * that, UAMP callbacks arrive here: zoom changes are ignored, and errors stop live view, after a
 * dialog when the error is a network error. The smart-home notification is limited to live-view
 * items, and the parent asks this class for the Capabilities that describe how UAMP should play
 * the current video source.
 */
package com.amazon.cardinal.adapters.messenger;

import android.content.Context;
import android.content.IntentFilter;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.capabilities.Capabilities;
import com.amazon.android.uamp.events.ErrorEvent;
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
import com.amazon.cardinal.ui.util.NetworkDialogUtils;
import com.amazon.cardinal.ui.util.notification.TabletsNotificationUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.LatencyLogger;
import com.amazon.cardinal.util.MediaChecker;
import com.amazon.cardinal.util.NavigationManager;
import com.amazon.cardinal.util.ZoomLevelPersister;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;

import org.greenrobot.eventbus.EventBus;

public class UampMessengerTabletsImpl extends DefaultUampMessenger {

    private static final NiceLogger LOGGER = Logger.forClass(UampMessengerTabletsImpl.class);

    /**
     * Injected receiver that the constructor registers for the smart-home stream launch intent.
     */
    private final LaunchSmarthomeBroadcastReceiver mLaunchSmarthomeBroadcastReceiver;

    public UampMessengerTabletsImpl(UAMPManager uampManager,
                                    Context context,
                                    MetricHelper metricHelper,
                                    ActivityMonitor activityTracker,
                                    CardinalDeviceUtils deviceUtils,
                                    WakewordContentObserver wakewordContentObserver,
                                    TabletsNotificationUtils notificationUtils,
                                    MediaControllerViewFactory mediaControllerViewFactory,
                                    EventBus eventBus,
                                    LedController ledController,
                                    NavigationManager navigationManager,
                                    ZoomLevelPersister zoomLevelPersister,
                                    MediaChecker mediaChecker,
                                    LaunchSmarthomeBroadcastReceiver launchSmarthomeBroadcastReceiver,
                                    PlayDirectiveUtils playDirectiveUtils,
                                    EventRequestHandler eventRequestHandler,
                                    EventManager eventManager,
                                    CardinalBackgroundThreadHandlerWrapper backgroundThreadHandlerWrapper,
                                    SmartHomeDashboardLauncher smartHomeDashboardLauncher) {
        // The parent constructor has to run first, because the registration below uses the
        // inherited mContext.
        super(uampManager, context, metricHelper, activityTracker, deviceUtils, wakewordContentObserver, notificationUtils,
                mediaControllerViewFactory, eventBus, ledController, navigationManager, zoomLevelPersister, mediaChecker,
                playDirectiveUtils, eventRequestHandler, eventManager, backgroundThreadHandlerWrapper, smartHomeDashboardLauncher);
        mLaunchSmarthomeBroadcastReceiver = launchSmarthomeBroadcastReceiver;
        IntentFilter launchSmartHomeStreamFilter = new IntentFilter("com.amazon.intent.action.LAUNCH_SMARTHOME_STREAM");
        // Passing a broadcast permission means only senders holding that permission can deliver
        // this intent, and the null handler makes onReceive run on the main thread.
        mContext.registerReceiver(mLaunchSmarthomeBroadcastReceiver, launchSmartHomeStreamFilter,
                "com.amazon.systemui.notification.permission.SMART_HOME_ACTIONS", null);
    }

    /**
     * The empty override replaces the parent's zoom handling, so zoom level changes have no effect
     * on tablets.
     */
    @Override
    public void onZoomLevelChanged(ZoomLevelChangedEvent event) {
    }

    @Override
    public void onUAMPError(ErrorEvent errorEvent) {
        // The parent's error handling runs first, and the tablet-specific live view teardown
        // follows it.
        super.onUAMPError(errorEvent);

        switch (errorEvent.getEventType()) {
            case NETWORK:
                // For a network error, live view stops only after the user reacts to the dialog,
                // whether by accepting or dismissing, so the player stays up while the dialog is
                // shown.
                NetworkDialogUtils.createNetworkDialog(mContext, new NetworkDialogUtils.DialogCallback() {
                    @Override
                    public void onAccept() {
                        stopLiveView();
                    }

                    @Override
                    public void onDismiss() {
                        stopLiveView();
                    }
                });
                break;
            default:
                // Every other error type stops live view at once, with no prompt.
                stopLiveView();

        }
    }

    @Override
    protected boolean shouldShowSmarthomeNotification(PlayableItem playableItem) {
        // Both conditions must hold: a clip that is not live view returns false without consulting
        // the device utils, thanks to short-circuit evaluation.
        return playableItem.isLiveView() && mDeviceUtils.shouldShowSmarthomeNotificationForTabletDevice();
    }
    /**
     * Builds the capabilities used to play the content
     * @param videoSource VideoSource to create {@link com.amazon.android.uamp.capabilities.Capabilities} object
     * @return Capabilities to play the content
     */
    @Override
    protected final Capabilities parseAndCreateCapabilities(VideoSource videoSource) {
        // Each per-item value comes from the playable item carried by the video source, so that
        // item must be set before the parent calls this method.
        PlayableItem playableItem = videoSource.getPlayableItem();
        String title = playableItem.getTitle();
        String subTitle = playableItem.getSubtitle();
        String url = playableItem.getSource();
        String loadingString = playableItem.getLoadingString();
        String mediaType = playableItem.getMediaType();
        // The controller view is chosen with a fixed true argument and the current multi-view
        // flag, and only its name is handed to UAMP.
        String mediaControllerViewName = mMediaControllerViewFactory
                .getMediaControllerView(true, mIsMultiView).getName();
        String commsAudioExperience = playableItem.getCommsAudioExperience();
        boolean commsHandsFreeMic = playableItem.getCommsHandsFreeMic();

        LOGGER.d("Current stream: " + url);
        // The latency event is recorded when capabilities are built, keyed by the same play
        // directive id that is later passed into the capabilities.
        LatencyLogger.log(mPlayDirectiveId, LatencyLogger.Event.ON_UAMP_PLAYBACK_STARTED);

        // Several values are fixed rather than taken from the item: an empty closed-caption URL, a
        // zero seek step, a resume position of zero (so playback always starts from the beginning)
        // and no near-field experience. The media id comes from the item's local media id, while
        // the loading identifier uses its media item id. Prewarming is enabled exactly when
        // shouldDisablePreWarming returns false for the item's event type, and the multi-view
        // session id is the item's media collection id.
        return new Capabilities.Builder()
                .setMediaControllerViewFQCN(mediaControllerViewName)
                .setTitle(title)
                .setSubTitle(subTitle)
                .setUrl(url)
                .setCcUrl("")
                .setRwdFfSeekConstantinMs(0L)
                .setMediaControllerHintFlags(256L)
                .setFinishUampOnError(false)
                .setLoadingString(loadingString)
                .setMediaID(playableItem.getLocalMediaItemId())
                .setMediaType(mediaType)
                .setLoadingIdentifier(playableItem.getMediaItemId())
                .setTearDownDuringOnStopBehavior(true)
                .setDeferCleanupWhileLockedBehavior(true)
                .setResumePosition(0L)
                .setCommsAudioExperience(commsAudioExperience)
                .setCommsHandsFreeMic(commsHandsFreeMic)
                .setShouldBeNearfieldExperience(false)
                .setPipQuadrant(playableItem.getPipQuadrant())
                .setRenderMode(playableItem.getRenderMode())
                .setEventType(playableItem.getEventType())
                .setPlayDirectiveId(mPlayDirectiveId)
                .setWakeLockControl(2)
                .setDisableAlexaHintService(playableItem.disableAlexaHintsService())
                .setSecurityCameraMake(playableItem.getSecurityCameraMake())
                .setIsPrewarmingEnabled(!mPlayDirectiveUtils.shouldDisablePreWarming(
                        playableItem.getEventType(), mDeviceUtils, mIsMultiView))
                .setMultiViewSessionId(playableItem.getMediaCollectionId())
                .setShouldDisableSpeaker(playableItem.shouldDisableSpeaker())
                .build();
    }
}
