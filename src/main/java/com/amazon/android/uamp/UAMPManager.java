package com.amazon.android.uamp;

import analytics.amazon.com.analyticsinterface.IAnalytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.android.module.ModularApplication;
import com.amazon.android.module.Module;
import com.amazon.android.module.ModuleManager;
import com.amazon.android.uamp.capabilities.Capabilities;
import com.amazon.android.uamp.communication.DataChannelConfig;
import com.amazon.android.uamp.model.Content;
import com.amazon.android.uamp.prefetch.PrefetchController;
import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.android.uamp.ui.VoiceInputContentRendererActivity;
import com.amazon.android.uamp.utils.DeviceUtils;
import com.amazon.android.uamp.utils.Helpers;
import com.amazon.android.uamp.validator.Uri;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.custommediacontroller.model.PipQuadrant;
import com.amazon.custommediacontroller.model.RenderMode;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The entry-point to UAMP - sets up UAMP and starts its sub components.
 */
public class UAMPManager {
    private static final NiceLogger LOGGER = Logger.forClass(UAMPManager.class);

    /**
     * Shared by every instance: instance methods add and remove ids, while the static
     * isStartLiveViewReceived reads them. The concurrent set keeps those calls from different
     * threads safe. Adding an id twice stores it once, so a single onLiveViewEnded clears it
     * however many starts came before.
     */
    private static final Set<String> mStartLiveViewReceivedSessionIds = Sets.newConcurrentHashSet();

    private static UAMPManager sInstance;

    private static String sDefaultPlayerName = "RTCMediaPlayer";

    private static final Object S_LOCK = new Object();

    /**
     * The application context.
     */
    private final Context mAppContext;

    /**
     * Device utilities.
     */
    private final DeviceUtils mDeviceUtils;

    /**
     * Creates the singleton instance on first call and initializes the UAMP plugins.
     *
     * @param context The application context.
     */
    public static UAMPManager init(Context context) {
        // The lock ensures concurrent first calls build only one instance. Later calls return the
        // existing instance and ignore their context argument.
        synchronized (S_LOCK) {
            if (sInstance == null) {
                sInstance = new UAMPManager(context, new DeviceUtils(context));
                // Runs inside the lock before the instance is returned, so module registration and
                // plugin setup happen only once.
                sInstance.internalInit();
            }
            return sInstance;
        }
    }

    /**
     * Initializes UAMP plugins.
     */
    private void internalInit() {
        // A module that is already registered is kept, not replaced. Both modules must exist
        // before the manifest plugins are initialized so those plugins can find them.
        if (ModuleManager.getInstance().getModule(UAMP.class.getSimpleName()) == null) {
            // Sets the UAMP module so that future plugins can access it.
            ModuleManager.getInstance().setModule(UAMP.class.getSimpleName(),
                    new Module<>());
        }

        if (ModuleManager.getInstance().getModule(IAnalytics.class.getSimpleName()) == null) {
            // Sets the IAnalytics module so that future MetricsPlugins can implement/access it.
            ModuleManager.getInstance().setModule(IAnalytics.class.getSimpleName(),
                    new Module<IAnalytics>());
        }

        // Checks the manifest for plugins metadata and registers the plugins.
        ModularApplication.initPluginsByManifestMetadata(mAppContext);
    }

    /**
     * @param url same url as content field url.
     * @return RTCMediaPlayer if the url has the LVC RTC scheme, else the default player name
     **/
    public static String getPlayerNameFromUrl(String url) {
        // sDefaultPlayerName starts as the same name, so both branches return it unless that field
        // is changed.
        if (Uri.getInstance().hasLvcRtcScheme(url)) {
            return "RTCMediaPlayer";
        }
        return sDefaultPlayerName;
    }

    /**
     * Returns null when capabilities is null or its url is null or blank. Callers must check for
     * null before using the result.
     */
    public Bundle createCapabilitiesBundle(final Capabilities capabilities) {
        if (capabilities == null) {
            LOGGER.i("Capabilities is empty.");
            return null;
        }
        LOGGER.d(capabilities.toString());

        final String mediaControllerViewFQCN = capabilities.getMediaControllerViewFQCN();
        final String title = capabilities.getTitle();
        final String subTitle = capabilities.getSubTitle();
        final String url = capabilities.getUrl();
        final String ccUrl = capabilities.getCcUrl();
        final String loadingString = capabilities.getLoadingString();
        final String loadingIdentifier = capabilities.getLoadingIdentifier();
        final String loadingImageUrl = capabilities.getLoadingImageUrl();
        final boolean showBufferingBar = capabilities.getShowBufferingBar();
        final boolean finishUampOnError = capabilities.getFinishUampOnError();
        final long mediaControllerHintFlags = capabilities.getMediaControllerHintFlags();
        final long rwdFfSeekConstantinMs = capabilities.getRwdFfSeekConstantinMs();
        final int wakeLockControl = capabilities.getWakeLockControl();
        final String mediaID = capabilities.getMediaID();
        final String mediaType = capabilities.getMediaType();
        final VideoControllerView.ZoomLevel zoomLevel = capabilities.getZoomLevel();
        final boolean tearDownDuringOnPauseBehavior = capabilities.getTearDownDuringOnPauseBehavior();
        final boolean tearDownDuringOnStopBehavior = capabilities.getTearDownDuringOnStopBehavior();
        final boolean deferCleanupWhileLockedBehavior = capabilities.getDeferCleanupWhileLockedBehavior();
        final long resumePosition = capabilities.getResumePosition();
        final String commsAudioExperience = capabilities.getCommsAudioExperience();
        final boolean commsHandsFreeMic = capabilities.getCommsHandsFreeMic();
        final boolean recordedStream = capabilities.getRecordedStream();
        final String uid = capabilities.getUid();
        final boolean isBlockedPlayback = capabilities.getIsBlockedPlayback();
        final boolean shouldBeNearfieldExperience = capabilities.getShouldBeNearfieldExperience();
        final boolean shouldDisableLocalAudioStream = capabilities.getShouldDisableLocalAudioStream();
        final PipQuadrant pipQuadrant = capabilities.getPipQuadrant();
        final RenderMode renderMode = capabilities.getRenderMode();
        // Null when the event type is empty or not an exact enum constant name.
        EventType eventType = EventType.tryParseEventType(capabilities.getEventType());
        // 0 is passed as the fallback when the timeout string cannot be parsed as an integer.
        final int streamTimeOutInSeconds = Helpers.parseIntegerFromString(capabilities.getStreamTimeoutInSeconds(), 0);
        final String playDirectiveId = capabilities.getPlayDirectiveId();
        final boolean useSelectButtonForPtt = capabilities.getUseSelectButtonForPtt();
        final List cameraPtzInstances = capabilities.getCameraPtzInstances();
        final DataChannelConfig dataChannelConfig = capabilities.getDataChannelConfig();
        final boolean disableAlexaHintService = capabilities.getDisableAlexaHintService();
        final String securityCameraMake = capabilities.getSecurityCameraMake();
        final boolean isPrewarmingEnabled = capabilities.getIsPrewarmingEnabled();
        final boolean isMultiViewCameraStream = capabilities.getIsMultiViewCameraStream();
        final boolean hasAdditionalCameras = capabilities.hasAdditionalCameras();
        final String multiViewSessionId = capabilities.getMultiViewSessionId();
        final List multiViewCameras = capabilities.getMultiViewCameras();
        final boolean shouldDisableSpeaker = capabilities.getShouldDisableSpeaker();

        // trim() rejects whitespace-only urls such as "  ". The getters above are all read before
        // this check.
        if (url == null || url.trim().isEmpty()) {
            LOGGER.i("URL field passed is empty.");
            return null;
        }

        // The id comes from Math.random() * 1000 cast to long, so it falls in 0..999 (0.4567 gives
        // 456). Two contents can get the same id.
        Content content = new Content();
        // Sets the identifier for the piece of Content displayed in the UI.
        // sets the url, this is the actual url for playback.
        content.setId((long) (Math.random() * 1000));
        content.setUrl(url);
        content.setTitle(title);
        content.setSubtitle(subTitle);
        content.setPipQuadrant(pipQuadrant);
        content.setRenderMode(renderMode);
        content.setStreamTimeoutInSeconds(streamTimeOutInSeconds);
        content.setEventType(eventType);
        content.setPlayDirectiveId(playDirectiveId);
        content.setIsMultiView(isMultiViewCameraStream);

        Bundle bundle = new Bundle();
        // The content is stored before its caption fields are set. The bundle keeps a reference
        // until it is parceled, so the later setters still reach the stored object.
        bundle.putSerializable(Content.class.getSimpleName(), content);

        // sets close caption url.
        if (ccUrl != null) {
            List<String> ccUrls = new ArrayList<>();
            ccUrls.add(ccUrl);
            content.setHasCloseCaption(true);
            content.setCloseCaptionUrls(ccUrls);
        }
        LOGGER.d("Content: " + content);

        // Updates the content bundle to include button hint flags so they can be applied to
        // VideoControllerView.
        bundle.putLong("MEDIA_CONTROLLER_HINT_FLAGS_INTENT_KEY", mediaControllerHintFlags);

        // Zero means unset, so the key is left out and the reader falls back to its own value.
        if (rwdFfSeekConstantinMs != 0) {
            bundle.putLong("RWD_FF_SEEK_CONSTANT_IN_MS_INTENT_KEY", rwdFfSeekConstantinMs);
        }

        // Sets the name of the Java class extending VideoControllerView to use when displaying
        // media playback controls.
        if (mediaControllerViewFQCN != null) {
            bundle.putString("MEDIA_CONTROLLER_VIEW_FQCN_INTENT_KEY",
                    mediaControllerViewFQCN);
        }

        // Sets the flags to control the wake lock behavior.
        bundle.putInt("WAKE_LOCK_CONTROL_INTENT_KEY",
                wakeLockControl);

        // Sets the loading string.
        bundle.putString("LOADING_INTENT_KEY",
                loadingString);

        // Sets the loading alias.
        bundle.putString("LOADING_IDENTIFIER_INTENT_KEY",
                loadingIdentifier);

        // Sets the loading image url.
        bundle.putString("LOADING_IMAGE_URL_INTENT_KEY",
                loadingImageUrl);

        // Set whether to show buffering bar when streaming video with MediaPlayer implementation
        bundle.putBoolean("SHOW_BUFFERING_BAR_INTENT_KEY", showBufferingBar);

        // Set whether to ues the default error dialog or to finish UAMP upon error
        bundle.putBoolean("FINISH_UAMP_ON_ERROR_INTENT_KEY", finishUampOnError);

        // Sets the media ID.
        bundle.putString("MEDIA_ID_INTENT_KEY", mediaID);

        // Sets the media type.
        bundle.putString("MEDIA_TYPE_INTENT_KEY", mediaType);

        // Sets the default zoom level to use when launching VideoControllerView.
        if (zoomLevel != null) {
            bundle.putString("ZOOM_LEVEL_INTENT_KEY", zoomLevel.name());
        }

        // Sets the teardown during on pause behavior.
        bundle.putBoolean("TEARDOWN_DURING_ON_PAUSE_BEHAVIOR_INTENT_KEY", tearDownDuringOnPauseBehavior);

        // Sets the teardown during on stop.
        bundle.putBoolean("TEARDOWN_DURING_ON_STOP_BEHAVIOR_INTENT_KEY", tearDownDuringOnStopBehavior);

        // Sets to defer the cleanup until the device is unlocked.
        bundle.putBoolean("DEFER_CLEANUP_WHILE_LOCKED_BEHAVIOR_INTENT_KEY",
                deferCleanupWhileLockedBehavior);

        // Sets the resume position.
        bundle.putLong("RESUME_POSITION_INTENT_KEY", resumePosition);

        // Sets the comms audio experience.
        bundle.putString("COMMS_AUDIO_EXPERIENCE", commsAudioExperience);

        // Sets the Comms Hands Free Mic.
        bundle.putBoolean("COMMS_HANDS_FREE_MIC", commsHandsFreeMic);

        // Sets the recorded stream
        bundle.putBoolean("RECORDED_STREAM_INTENT_KEY", recordedStream);

        // Sets the camera UID
        bundle.putString("UID_INTENT_KEY", uid);

        // Sets the blocked playback
        bundle.putBoolean("IS_BLOCKED_PLAYBACK", isBlockedPlayback);

        // Sets nearfield experience indicator
        bundle.putBoolean("SHOULD_BE_NEARFIELD_EXPERIENCE", shouldBeNearfieldExperience);

        // Sets disable local audio stream indicator
        bundle.putBoolean("SHOULD_DISABLE_LOCAL_AUDIO_STREAM", shouldDisableLocalAudioStream);

        // Sets select button for ptt
        bundle.putBoolean("USE_SELECT_BUTTON_FOR_PTT", useSelectButtonForPtt);

        // new ArrayList<>(...) throws NullPointerException if the list is null, so
        // getCameraPtzInstances must return a list, empty or not.
        bundle.putParcelableArrayList("CAMERA_PTZ_INSTANCES", new ArrayList<>(cameraPtzInstances));

        bundle.putParcelable("DATA_CHANNEL_CONFIG", dataChannelConfig);

        bundle.putBoolean("DISABLE_ALEXA_HINT_SERVICE",disableAlexaHintService);

        bundle.putString("SECURITY_CAMERA_MAKE_INTENT_KEY", securityCameraMake);

        bundle.putBoolean("IS_PREWARMING_ENABLED", isPrewarmingEnabled);

        bundle.putBoolean("IS_MULTI_VIEW_STREAM",isMultiViewCameraStream);

        bundle.putBoolean("HAS_ADDITIONAL_CAMERAS", hasAdditionalCameras);

        bundle.putString("MULTI_VIEW_SESSION_ID", multiViewSessionId);

        // The same rule applies here: getMultiViewCameras must not return null.
        bundle.putParcelableArrayList("MULTI_VIEW_CAMERAS", new ArrayList<>(multiViewCameras));

        bundle.putBoolean("SHOULD_DISABLE_SPEAKER",shouldDisableSpeaker);

        return bundle;
    }

    public void startContentPlaybackActivity(final Context context, final Intent intent,
                                             final Capabilities capabilities) {

        Bundle bundle = createCapabilitiesBundle(capabilities);
        if (bundle != null) {
            // Nothing is started when the bundle is null. The activity class is picked from the
            // same capabilities that built the bundle.
            startContentPlaybackActivity(context, intent,  bundle, getActivityClassForDeviceAndCapabilities(capabilities));
        }
    }

    public void startContentPlaybackActivity(final Context context, final Intent intent,
    Bundle bundle, Class targetActivityClass) {
        // A null bundle starts nothing. When the bundle is not null, targetActivityClass must not
        // be null, because getSimpleName is called on it.
        if (bundle != null) {
            // Works on a copy, so the caller's intent keeps its own component and flags.
            Intent playbackIntent = new Intent(intent);
            LOGGER.d("Activity class set to: " + targetActivityClass.getSimpleName());
            playbackIntent.setClass(context, targetActivityClass);
            // Clears the activities on top and starts in a new task.
            playbackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Keys from the bundle overwrite extras of the same name already in the copied intent.
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
            // start the activity.
            playbackIntent.putExtras(bundle);

            context.startActivity(playbackIntent);
        }
    }

    /**
     * Enables or disables prefetching; UAMPPrefetchService ignores requests while it is disabled.
     */
    public static void setIsPrefetechEnabled(boolean isPrefetchEnabled) {
        PrefetchController.setIsPrefetchEnabled(isPrefetchEnabled);
    }

    /**
     * Asks UAMPPrefetchService to prefetch the content at the url, off the calling thread.
     *
     * @param context a context to start the service with.
     * @param url     the url of the content to prefetch.
     */
    public static void prefetchContent(Context context, String url) {
        LOGGER.d("Prefetch content requested");
        Intent intent = new Intent(context, UAMPPrefetchService.class);
        intent.putExtra("PREFETCH_SOURCE_STRING_INTENT_KEY", url);
        context.startService(intent);
    }

    public static void launchSmartHomeDashboard(Context context) {
        LOGGER.i("Launching SmartHomeDashboard");
        // This goes out through LocalBroadcastManager, so it stays in-process and reaches
        // receivers registered for this action. It does not start the activity.
        Intent intent = new Intent(context, ContentRendererActivity.class);
        intent.setAction("com.amazon.intent.action.LAUNCH_SH_DASHBOARD");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onStartLiveViewReceived(@NonNull final String sessionId) {
        // Only the hash is logged, which keeps the raw session id out of the logs.
        LOGGER.i("onStartLiveViewReceived - Adding [%s] to StartLiveViewReceivedSessionIds", sessionId.hashCode());
        mStartLiveViewReceivedSessionIds.add(sessionId);
    }

    public void onLiveViewEnded(@NonNull final String sessionId) {
        LOGGER.i("onLiveViewEnded - Removing [%s] from StartLiveViewReceivedSessionIds", sessionId.hashCode());
        mStartLiveViewReceivedSessionIds.remove(sessionId);
    }

    public static boolean isStartLiveViewReceived(@Nullable final String sessionId) {
        // The concurrent set throws on contains(null), so null is answered as false first.
        if (sessionId == null) {
            return false;
        }
        return mStartLiveViewReceivedSessionIds.contains(sessionId);
    }

    /**
     * Know which activity to launch
     *
     * @param capabilities - capabilities object to be sent to Uamp
     * @return the activity class to launch, the voice input one if the microphone is enabled
     */
    public Class getActivityClassForDeviceAndCapabilities(@NonNull Capabilities capabilities) {
        // The voice input activity is chosen only on Fire TV family devices with a full or half
        // duplex comms experience. Every other case gets ContentRendererActivity.
        return isMicrophoneEnabledForFireTV(capabilities) ? VoiceInputContentRendererActivity.class : ContentRendererActivity.class;
    }

    /**
     * Check if the device is a fire TV device and comms experience is full duplex or half duplex
     *
     * @param capabilities Capabilities for the content.
     * @return true if device is FireTV and the comms experience is full or half duplex.
     */
    private boolean isMicrophoneEnabledForFireTV(@NonNull Capabilities capabilities) {
        LOGGER.d("IsFireTvFamily: " + mDeviceUtils.isFireTvFamily());
        LOGGER.d("comms Capability: " + capabilities.getCommsAudioExperience());
        // Case is ignored, so "full_duplex" also matches. A null audio experience yields false,
        // because the literal is the receiver.
        return mDeviceUtils.isFireTvFamily() &&
                ("FULL_DUPLEX".equalsIgnoreCase(capabilities.getCommsAudioExperience()) ||
                        "HALF_DUPLEX".equalsIgnoreCase(capabilities.getCommsAudioExperience()));
    }

    /**
     * Constructor
     *
     * @param appContext   The application context.
     * @param deviceUtils  The device utilities.
     */
    public UAMPManager(Context appContext, DeviceUtils deviceUtils) {
        LOGGER.i("UAMP BuildConfig.VERSION_CODE 9046");
        LOGGER.i("UAMP BuildConfig.VERSION_NAME 000.009.046");

        // Only the application context is kept, so the long-lived singleton never holds on to an
        // Activity.
        mAppContext = appContext.getApplicationContext();
        mDeviceUtils = deviceUtils;
    }

    public enum EventType {
        SMARTHOME_EVENT, SMARTHOME_DASHBOARD_EVENT, NONE;

        /**
         * valueOf is case-sensitive, so "smarthome_event" fails, is logged and returns null, just
         * as null or empty input does. NONE is returned only for the exact string "NONE".
         */
        public static EventType tryParseEventType(String string) {
            if (!TextUtils.isEmpty(string)) {
                try {
                    return EventType.valueOf(string);
                } catch (IllegalArgumentException e) {
                    LOGGER.e("Invalid event type string in directive payload: " + string, e);
                }
            }

            return null;
        }
    }
}
