/*
 * Connects media directives to the playback layer's activities and sends that layer's events back
 * to the app. The prepare methods parse a directive into playable items and store its intent,
 * callback, directive id, client identifier and hint map. A matching start method then builds a
 * Capabilities object from the first item and launches the moments activity, the content playback
 * activity or a notification. Stream state lives in mCurrentVideoSourceInfoMap, whose latest entry
 * gives the current session id used to drop stale directives and events. EventBus subscribers turn
 * button, error, comms and zoom events into PlaybackStateCallback calls, LED changes, metrics and
 * device events. Live-view start and update requests are kept by request id, so later success or
 * failure directives reach the right activity callback.
 */
package com.amazon.cardinal.adapters.messenger;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.util.DeviceEventEmitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.capabilities.Capabilities;
import com.amazon.android.uamp.events.ButtonEvent;
import com.amazon.android.uamp.events.CommsEvent;
import com.amazon.android.uamp.events.ErrorEvent;
import com.amazon.android.uamp.events.Event;
import com.amazon.android.uamp.events.EventTypes;
import com.amazon.android.uamp.events.ZoomLevelChangedEvent;
import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.android.uamp.validator.Uri;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.AlexaEntitlement;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.HomeStateChecker;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.R;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.directives.handlers.providers.StartRecordingPlaybackProvider;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.event.errors.CardinalErrorType;
import com.amazon.cardinal.event.lvc.RequestStartLiveViewEventRequest;
import com.amazon.cardinal.event.lvc.UpdateLiveViewEventRequest;
import com.amazon.cardinal.led.LedController;
import com.amazon.cardinal.led.LedEvent;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.moments.PlaybackCommand;
import com.amazon.cardinal.playback.CameraMultiViewSource;
import com.amazon.cardinal.playback.CurrentVideoSourceInfoMap;
import com.amazon.cardinal.playback.PlayDirectiveBreakdown;
import com.amazon.cardinal.playback.PlayDirectiveUtils;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.cardinal.playback.SecurityCameraSource;
import com.amazon.cardinal.playback.StartLiveViewDirectiveBreakdown;
import com.amazon.cardinal.playback.VideoSource;
import com.amazon.cardinal.uamp.ui.MomentsActivity;
import com.amazon.cardinal.ui.SmartHomeDashboardLauncher;
import com.amazon.cardinal.ui.factory.MediaControllerViewFactory;
import com.amazon.cardinal.ui.hints.WakewordContentObserver;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.ui.util.notification.BaseNotificationUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.LatencyLogger;
import com.amazon.cardinal.util.MediaChecker;
import com.amazon.cardinal.util.NavigationManager;
import com.amazon.cardinal.util.Timeout;
import com.amazon.cardinal.util.ZoomLevelPersister;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.directives.providers.PlayDirectiveProvider;
import com.amazon.media.directive.orchestrator.directives.providers.RequestStartLiveViewFailedDirectiveProvider;
import com.amazon.media.directive.orchestrator.directives.providers.StartLiveViewDirectiveProvider;
import com.amazon.media.directive.orchestrator.directives.providers.StopLiveViewDirectiveProvider;
import com.amazon.media.directive.orchestrator.directives.providers.UpdateLiveViewFailedDirectiveProvider;
import com.amazon.media.directive.orchestrator.directives.providers.UpdateLiveViewSucceededDirectiveProvider;
import com.amazon.media.directive.orchestrator.enums.SelectionCriteria;
import com.amazon.media.directive.orchestrator.enums.SessionType;
import com.amazon.media.directive.orchestrator.enums.UpdateLiveViewType;
import com.amazon.media.directive.orchestrator.util.tracer.TraceUtils;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This class implements the UampMessenger interface providing a communications layer between the
 * app layer and the UAMP layer.
 */
public class DefaultUampMessenger implements UampMessenger {

    /**
     * Not assigned anywhere in this class. startSingleStreamPlayback calls getAlexaEntitlement()
     * on it and compares the result with "ENTITLED", so it must be set before any single-stream
     * start.
     */
    AlexaEntitlement mAlexaEntitlement;
    /**
     * Not assigned in this class either. It starts the moments activity, supplies getSessionId()
     * for showRecordingResults and receives the playback control commands that onUAMPButtonEvent
     * forwards, so it must be set before those paths run.
     */
    MediaSessionManager mMediaSessionManager;
    /**
     * Hint name to enabled flag. provideCapabilityHints turns it into controller flag bits when
     * capabilities are built. The live-view and recording paths fill it with play and pause only,
     * while the play path copies the directive's own hint map.
     */
    Map<String, Boolean> mCapabilityHints;
    /**
     * Items from the last accepted prepare call. Only index 0 is ever started. Its size matters to
     * provideCapabilityHints only when a true "next" hint is present. It is set to null when a
     * prepare call cannot stop the current session, so a following start logs and does nothing.
     */
    List<PlayableItem> mPlayableItems;
    /**
     * Position counter read only by the previous/next rules in provideCapabilityHints. The play
     * path resets it to 0, recording preparation sets 5, and skip events move it by one. Nothing
     * here bounds it against the list size.
     */
    int mCompositionNumber = 0;

    protected static final String SMART_HOME_DASHBOARD_NOTIFICATION_PERMISSION = "com.amazon.systemui.notification.permission.SMART_HOME_ACTIONS";

    /**
     * Prefix for the trace sections opened here. Each traced method appends its own name, for
     * example TRACE_DUM.tearDownUAMP, and ends the section in a finally block so early returns
     * still close it.
     */
    private static final String SYSTRACE_TAG = "TRACE_DUM";

    private static final NiceLogger LOGGER = Logger.forClass(DefaultUampMessenger.class);

    protected String mClientIdentifier;
    protected Context mContext;
    protected ActivityMonitor mActivityMonitor;
    protected CardinalDeviceUtils mDeviceUtils;
    protected WakewordContentObserver mWakewordContentObserver;
    protected BaseNotificationUtils mNotificationUtils;
    protected LedController mLedController;
    protected NavigationManager mNavigationManager;
    protected ZoomLevelPersister mZoomLevelPersister;
    protected MediaChecker mMediaChecker;
    protected HomeStateChecker mHomeStateChecker;
    protected PlayDirectiveUtils mPlayDirectiveUtils;
    /**
     * Intent from the last prepare call. It is passed unchanged to the activity launch, wrapped
     * into the notification launch intent and handed to error callbacks, so it must describe the
     * stream now being played.
     */
    protected Intent mPlayDirectiveIntent;
    protected MediaControllerViewFactory mMediaControllerViewFactory;
    protected MetricHelper mMetricHelper;
    protected List<ParcelableMultiViewCamera> mMultiViewCameras;
    /**
     * Last error event that passed validation. Each start method clears it to null, so
     * hasErrorOccurred reports only errors seen since the latest stream start.
     */
    protected ErrorEvent mErrorEvent;
    protected EventBus mEventBus;
    protected PlaybackStateCallback mPlaybackManagerCallback;
    protected UAMPManager mUAMPManager;
    protected EventManager mEventManager;
    /**
     * Directive id of the last prepared stream. It tags latency logs, the capabilities object,
     * camera playback requests and the end-of-stream event sent on teardown.
     */
    protected String mPlayDirectiveId;
    protected EventRequestHandler mEventRequestHandler;
    protected boolean mIsPlaybackInitialized = false;
    /**
     * Set by the live-view and play prepare paths from the directive breakdown. Recording
     * preparation leaves it unchanged. It selects the controller view class, blocks the moments
     * activity in startSingleStreamPlayback, and is copied into Capabilities.
     */
    protected boolean mIsMultiView = false;
    /**
     * Refreshed only when the new directive is multi-view, so after a single-view directive it
     * still holds the value from the last multi-view one.
     */
    protected boolean mHasAdditionalCameras = false;
    /**
     * When true, startSingleStreamPlayback posts a notification carrying a launch intent instead
     * of starting an activity. Only tearDownUAMP and the next live-view or play preparation reset
     * it.
     */
    protected boolean mIsSmarthomeNotificationEvent = false;
    protected String mMultiViewCamerasString = "";
    /**
     * Maps a local media item id to the VideoSource started for it. Entries are added by the start
     * methods and removed on PLAYBACK_FINISHED. Its latest entry defines the current session id
     * and playable item used by the stale checks.
     */
    protected CurrentVideoSourceInfoMap mCurrentVideoSourceInfoMap = new CurrentVideoSourceInfoMap();
    /**
     * System.nanoTime() taken at the last ENTER_AOSP_PIP. EXIT_AOSP_PIP subtracts it to get the
     * time spent in picture-in-picture, in nanoseconds.
     */
    protected long mCurrentAospPipStartTime = 0;
    /**
     * Pending start-live-view requests by request id. requestStartLiveView adds them. A matching
     * StartLiveView preparation or a RequestStartLiveViewFailed directive removes them.
     */
    protected Map<String, StartLiveViewRequest> mStartLiveViewRequests = new HashMap<>();
    /**
     * Pending update-live-view requests by request id. updateLiveView adds them. The success or
     * failure directive with the same request id removes them, but only when the current activity
     * is found.
     */
    protected Map<String, UpdateLiveViewRequest> mUpdateLiveViewRequests = new HashMap<>();
    /**
     * Session ids whose first video frame has been rendered. They are added on
     * MEDIA_INFO_VIDEO_RENDERING_START and removed on PLAYBACK_FINISHED. stopLiveView(provider)
     * checks them to record stops that arrive before the first frame.
     */
    protected Set<String> mFirstFrameRenderedSessionIds = new HashSet<>();
    /**
     * launchSmartHomeDashboard posts its work here, so handleInterruptScenarios, which waits for
     * the old activity to stop, runs on this handler's thread rather than the caller's.
     */
    protected CardinalBackgroundThreadHandlerWrapper mHandler;
    protected SmartHomeDashboardLauncher mSmartHomeDashboardLauncher;

    /**
     * Hint keys accepted in mCapabilityHints. provideCapabilityHints logs any other key and
     * ignores it.
     */
    private static final Map<String, CapabilitiesHints> CAPABILITY_HINTS_MAP;
    /**
     * Flag value added for each hint. PLAY and PAUSE share 4, so enabling both still adds 4 only
     * once.
     */
    private static final Map<CapabilitiesHints, Long> CAPABILITIES_MAP;
    static {
        final Map<String, CapabilitiesHints> hintsMap = new HashMap<>();
        hintsMap.put("play", CapabilitiesHints.PLAY);
        hintsMap.put("pause", CapabilitiesHints.PAUSE);
        hintsMap.put("noHint", CapabilitiesHints.NO_HINT);
        hintsMap.put("fastForward", CapabilitiesHints.FAST_FORWARD);
        hintsMap.put("next", CapabilitiesHints.NEXT);
        hintsMap.put("none", CapabilitiesHints.NONE);
        hintsMap.put("previous", CapabilitiesHints.PREVIOUS);
        hintsMap.put("rewind", CapabilitiesHints.REWIND);
        hintsMap.put("seek", CapabilitiesHints.SEEK);
        // Read-only wrappers keep these static lookups fixed after class initialisation.
        CAPABILITY_HINTS_MAP = Collections.unmodifiableMap(hintsMap);

        final Map<CapabilitiesHints, Long> hintsBitMap = new HashMap<>();
        hintsBitMap.put(CapabilitiesHints.PLAY, 4L);
        hintsBitMap.put(CapabilitiesHints.PAUSE, 4L);
        hintsBitMap.put(CapabilitiesHints.NO_HINT, 2L);
        hintsBitMap.put(CapabilitiesHints.FAST_FORWARD, 16L);
        hintsBitMap.put(CapabilitiesHints.NEXT, 128L);
        hintsBitMap.put(CapabilitiesHints.NONE, 1L);
        hintsBitMap.put(CapabilitiesHints.PREVIOUS, 64L);
        hintsBitMap.put(CapabilitiesHints.REWIND, 8L);
        hintsBitMap.put(CapabilitiesHints.SEEK, 32L);
        CAPABILITIES_MAP = Collections.unmodifiableMap(hintsBitMap);
    }

    /**
     * Constructor for default implementation of UampMessenger.
     */
    public DefaultUampMessenger(
            final UAMPManager uampManager,
            final Context context,
            final MetricHelper metricHelper,
            final ActivityMonitor activityMonitor,
            final CardinalDeviceUtils deviceUtils,
            final WakewordContentObserver wakewordContentObserver,
            final BaseNotificationUtils notificationUtils,
            final MediaControllerViewFactory mediaControllerViewFactory,
            final EventBus cardinalBus,
            final LedController ledController,
            final NavigationManager navigationManager,
            final ZoomLevelPersister zoomLevelPersister,
            final MediaChecker mediaChecker,
            final PlayDirectiveUtils playDirectiveUtils,
            final EventRequestHandler eventRequestHandler,
            final EventManager eventManager,
            final CardinalBackgroundThreadHandlerWrapper handler,
            final SmartHomeDashboardLauncher smartHomeDashboardLauncher) {

        // The context must be the CardinalApplication instance. The constructor's last step casts
        // it and calls inject(this), and any other Context would throw ClassCastException there.
        mUAMPManager = uampManager;
        mContext = context;
        mMetricHelper = metricHelper;
        mActivityMonitor = activityMonitor;
        mDeviceUtils = deviceUtils;
        mWakewordContentObserver = wakewordContentObserver;
        mNotificationUtils = notificationUtils;
        mMediaControllerViewFactory = mediaControllerViewFactory;
        mErrorEvent = null;
        mEventBus = cardinalBus;
        // From here this object receives the CommsEvent, ErrorEvent, ButtonEvent and
        // ZoomLevelChangedEvent posts on this bus through its @Subscribe methods. Collaborators
        // assigned below are still null until the constructor finishes.
        mEventBus.register(this);
        mLedController = ledController;
        mNavigationManager = navigationManager;
        mZoomLevelPersister = zoomLevelPersister;
        mMediaChecker = mediaChecker;
        mPlayDirectiveUtils = playDirectiveUtils;
        mEventRequestHandler = eventRequestHandler;
        mEventManager = eventManager;
        mHandler = handler;
        mSmartHomeDashboardLauncher = smartHomeDashboardLauncher;

        ((CardinalApplication) context).getAppComponent().inject(this);
    }

    /**
     * Only stores the callback and passes the raw directive to it. No items, ids or flags change,
     * so parsing still happens later in prepareStreamsForLiveView.
     */
    @Override
    public void preprocessStartLiveViewDirective(Directive startLiveViewDirective, PlaybackStateCallback playbackStateCallback) {
        LOGGER.i("Pre-process StartLiveView Directive");
        mPlaybackManagerCallback = playbackStateCallback;
        mPlaybackManagerCallback.onStartLiveViewReceived(startLiveViewDirective);
    }

    /**
     * Stores the callback and tells it prewarming began. No stream state is set up here.
     */
    @Override
    public void prewarmStreamsForLiveView(PlaybackStateCallback playbackStateCallback) {
        LOGGER.i("Prewarm streams for live view!");
        mPlaybackManagerCallback = playbackStateCallback;
        mPlaybackManagerCallback.onPrewarmStarted();
    }


    /**
     * Builds one playable item for a recording session without parsing a directive. The session id
     * serves as collection id, media item id and URI authority. Pause and video-end timeouts are
     * 90 seconds, moments are enabled, and the item is flagged as launched from another activity
     * and as not a camera stream.
     */
    @Override
    public void prepareForRecordingPlayback(StartRecordingPlaybackProvider provider, PlaybackStateCallback playbackStateCallback, Intent intent) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".prepareForRecordingPlayback", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("Prepare for Recording Playback!");
            final String playDirectiveId = provider.directive().getDirectiveId();
            final String clientIdentifier = provider.directive().getNamespace();
            final String sessionId = provider.getSessionId();

            // For session id abc the builder gives <scheme>://abc with the LVCRTC scheme.
            // android.net.Uri is written out in full because the imported Uri is the validator
            // class that only supplies the scheme.
            String uri = new android.net.Uri.Builder()
                    .scheme(Uri.Scheme.LVCRTC.getScheme())
                    .authority(sessionId)
                    .toString();
            String uriProtocol = Uri.Scheme.LVCRTC.getScheme();

            mPlayableItems = Collections.singletonList(
                    PlayableItem.getBuilder()
                            .withMediaCollectionId(sessionId)
                            .withMediaItemId(sessionId)
                            .withSource(uri)
                            .withSourceProtocol(uriProtocol)
                            .withCurrentAttemptNumber(String.valueOf(1))
                            .withIsCameraStream(false)
                            .withRenderMode(RenderMode.FULL_SCREEN)
                            .withLaunchedFromAnotherActivity(true)
                            .withPauseTimeoutSeconds(90)
                            .withVideoEndTimeoutSeconds(90)
                            .withShouldStartFromBeginning(false)
                            .withSpeechletClientIdentifier(clientIdentifier)
                            .withDisableAlexaHintsService(false)
                            .withMomentsEnabled(true)
                            .build());


            mPlayDirectiveIntent = intent;
            mPlaybackManagerCallback = playbackStateCallback;
            mPlayDirectiveId = playDirectiveId;
            mClientIdentifier = clientIdentifier;
            mCapabilityHints = getPlaybackCapabilityHints();
            // The play path resets the counter to 0, but this path sets 5. With the play/pause
            // hint map stored just above, the previous/next rules in provideCapabilityHints are
            // never reached for this stream.
            mCompositionNumber = 5;

            // Stops any current session first. Its boolean result is not checked here, unlike the
            // live-view and play paths, so preparation finishes and marks playback initialised
            // even if the old session did not stop.
            handleInterruptScenarios();

            mPlaybackManagerCallback.onStreamPrepared();
            mIsPlaybackInitialized = true;
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * An invalid breakdown returns before any field changes, so the previous stream's state stays
     * in place. When the old session cannot be stopped, mPlayableItems is cleared and the callback
     * is never told the stream was prepared.
     */
    @Override
    public void prepareStreamsForLiveView(StartLiveViewDirectiveProvider provider, PlaybackStateCallback playbackStateCallback, Intent intent) {

        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".prepareStreamsForLiveView", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("Prepare streams for live view!");
            StartLiveViewDirectiveBreakdown breakdown = new StartLiveViewDirectiveBreakdown(provider, mDeviceUtils);

            if (!breakdown.isValid()) {
                return;
            }

            mPlayableItems = breakdown.getPlayableItems();
            mPlayDirectiveIntent = intent;
            mPlaybackManagerCallback = playbackStateCallback;
            mPlayDirectiveId = provider.directive().getDirectiveId();
            mClientIdentifier = provider.directive().getNamespace();

            mIsMultiView = breakdown.isMultiViewDirective();
            // Session ids are logged only as their hashCode, here and throughout this class.
            LOGGER.i("SessionId: %s, Is multi-view path: %b", provider.getSessionId().hashCode(), mIsMultiView);

            if (mIsMultiView) {
                mHasAdditionalCameras = breakdown.hasAdditionalCameras();
                mMultiViewCameras = breakdown.getMultiViewCameras();
            }

            // Consumes the pending request with this directive's request id, so a later
            // RequestStartLiveViewFailed for the same id finds nothing. The entry is only used for
            // the log line below.
            StartLiveViewRequest startLiveViewRequest = mStartLiveViewRequests.remove(provider.getRequestId());

            if (startLiveViewRequest != null && startLiveViewRequest.getSessionType() == SessionType.MULTIVIEW) {
                LOGGER.i("Multiview Session initiated from Single View GUI");
            }

            if (handleInterruptScenarios()) {
                LOGGER.i("Successfully handled interrupt scenarios!");
                // Assumes a valid breakdown yields at least one item. The play path checks for a
                // null first item instead.
                PlayableItem firstPlayableItem = mPlayableItems.get(0);
                LOGGER.d(String.format("Prepare streams. DirectiveId: %s", mPlayDirectiveId));
                // Decides from the item's event type whether startSingleStreamPlayback will show a
                // notification instead of an activity.
                mIsSmarthomeNotificationEvent = shouldShowSmarthomeNotification(firstPlayableItem);
                // Hints are reset to play and pause only, whatever hints the directive may hold.
                mCapabilityHints = getPlaybackCapabilityHints();

                // The callback hears about the waiting state before onStreamPrepared, in that
                // order.
                mPlaybackManagerCallback.onWaitingForStreamToLoad(firstPlayableItem);
                mPlaybackManagerCallback.onStreamPrepared();
                mIsPlaybackInitialized = true;
            } else {
                LOGGER.e("Failed to stop current session - Ignoring new session!");
                mPlayableItems = null;
            }
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Same sequence as the live-view path, but for a Play directive. The client identifier comes
     * from the provider, the directive's hints are kept, the counter restarts at 0, and multi-view
     * cameras are kept as a string. The no-item return happens after the fields are overwritten,
     * so the new items stay stored without onStreamPrepared being called.
     */
    @Override
    public void prepareStreamsForPlay(PlayDirectiveProvider provider, PlaybackStateCallback playbackStateCallback, Intent intent) {

        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".prepareStreamsForPlay", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("Prepare streams for play!");
            final String clientIdentifier = provider.getClientIdentifier();
            PlayDirectiveBreakdown breakdown = new PlayDirectiveBreakdown(provider, clientIdentifier, mDeviceUtils, mPlayDirectiveUtils);

            // As for live view, an invalid directive leaves the previous stream's fields in place.
            if (!breakdown.isValid()) {
                return;
            }

            mPlayableItems = breakdown.getPlayableItems();
            mPlayDirectiveIntent = intent;
            mPlaybackManagerCallback = playbackStateCallback;
            mPlayDirectiveId = provider.directive().getDirectiveId();
            mClientIdentifier = clientIdentifier;
            // The hints come with the directive, and playback starts at its first item.
            mCapabilityHints = provider.getCapabilityHints();
            mCompositionNumber = 0;

            mIsMultiView = breakdown.isMultiViewDirective();
            LOGGER.i("Play directive - Is multi-view path: %b", mIsMultiView);
            if (mIsMultiView) {
                mHasAdditionalCameras = breakdown.hasAdditionalCameras();
                // Only the string form is stored on this path. mMultiViewCameras keeps whatever an
                // earlier live-view directive set.
                mMultiViewCamerasString = breakdown.getMultiViewCamerasString();
            }

            if (handleInterruptScenarios()) {
                LOGGER.i("Successfully handled interrupt scenarios!");
                PlayableItem firstPlayableItem = breakdown.getFirstPlayableItem();
                // A valid directive may still hold no usable item; startSingleStreamPlayback then
                // finds the list empty and starts nothing.
                if (firstPlayableItem == null) {
                    LOGGER.e("No playable item in the play directive!");
                    return;
                }
                LOGGER.d(String.format("Prepare streams. DirectiveId: %s", mPlayDirectiveId));
                mIsSmarthomeNotificationEvent = shouldShowSmarthomeNotification(firstPlayableItem);

                mPlaybackManagerCallback.onWaitingForStreamToLoad(firstPlayableItem);
                mPlaybackManagerCallback.onStreamPrepared();
                mIsPlaybackInitialized = true;
            } else {
                LOGGER.e("Failed to stop current session - Ignoring new session!");
                mPlayableItems = null;
            }
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Reports the latest stream as paused for INITIALIZE_DIRECTIVE and stops nothing. When a
     * stream exists, mPlaybackManagerCallback must already have been set by a prepare call.
     */
    @Override
    public void onInitializeDirectiveInterruption() {
        LOGGER.i("Initialize directive interrupts the current playback");
        Optional<PlayableItem> maybeCurrentPlayableItem = mCurrentVideoSourceInfoMap.getLatestPlayableItem();
        if (maybeCurrentPlayableItem.isPresent()) {
            mPlaybackManagerCallback.onPlaybackPaused(Interruption.INITIALIZE_DIRECTIVE, maybeCurrentPlayableItem.get());
        } else {
            LOGGER.i("No current playable item - No-op!");
        }
    }

    /**
     * Returns a new mutable map on each call, so every stream gets its own copy. With these two
     * entries provideCapabilityHints gives 1792 + 4 = 1796, because PLAY and PAUSE share the value
     * 4.
     */
    private static Map<String, Boolean> getPlaybackCapabilityHints() {
        LOGGER.i("Initializing playback capability hints");
        Map<String, Boolean> videoCapabilityHints = Maps.newHashMap();
        videoCapabilityHints.put("play", Boolean.TRUE);
        videoCapabilityHints.put("pause", Boolean.TRUE);
        return videoCapabilityHints;
    }

    /**
     * Starts index 0 of mPlayableItems. It registers the item's video source, builds its
     * capabilities, and then launches an activity or posts a notification. The skip events call it
     * again after moving mCompositionNumber, which changes only the previous/next hint flags and
     * not which item is played.
     */
    @Override
    public void startSingleStreamPlayback() {

        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".startSingleStreamPlayback", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("Starting single stream playback.");

            // LED animations are stopped before the video request, so they do not keep running
            // over the stream.
            if (mLedController != null) {
                LOGGER.i("Stop LED animations before starting playback");
                mLedController.stopAllAnimations();
            }

            // A null list (the old session could not be stopped) and an empty list are both logged
            // without starting anything, and no metrics are recorded.
            if (mPlayableItems != null && !mPlayableItems.isEmpty()) {

                PlayableItem playableItem = mPlayableItems.get(0);
                // Marks the video request on the current metrics transaction before the source is
                // built. recordPlayDirectiveMetrics at the end may open a new transaction.
                mMetricHelper.getCurrentTransaction().onVideoRequested(playableItem, mMediaChecker);

                VideoSource videoSource;

                // Multi-view items get a CameraMultiViewSource. All others get a
                // SecurityCameraSource built from the item's camera make and model.
                if (playableItem.isMultiViewItem()) {
                    videoSource = new CameraMultiViewSource(playableItem);
                } else {
                    videoSource = new SecurityCameraSource(
                            playableItem.getSecurityCameraMake(),
                            playableItem.getSecurityCameraModel(),
                            playableItem
                    );
                }

                LOGGER.i("Adding [%s] to CurrentVideoSourceInfoMap", playableItem.getMediaCollectionId().hashCode());
                // After this put the map holds the new stream under its local media item id. The
                // button, error and comms handlers look it up there, and getCurrentSessionId reads
                // it, so it has to happen before the activity is launched.
                mCurrentVideoSourceInfoMap.put(playableItem.getLocalMediaItemId(), videoSource);

                // Besides building the capabilities, this call logs ON_UAMP_PLAYBACK_STARTED
                // latency for mPlayDirectiveId.
                Capabilities capabilities = parseAndCreateCapabilities(videoSource);

                // Reset error event
                mErrorEvent = null;

                // The camera playback timer is cancelled before the new request is reported, in
                // that order.
                mPlaybackManagerCallback.onCancelCameraPlaybackTimer();
                mPlaybackManagerCallback.onCameraPlaybackRequested(playableItem, mPlayDirectiveId);
                if (!mIsSmarthomeNotificationEvent) {
                    LOGGER.i("Non-Smart Home Notification Event - Launching ContentRendererActivity!");
                    LOGGER.i("Entitlements " + mAlexaEntitlement.getAlexaEntitlement());
                    // The moments activity starts only when the entitlement string equals
                    // "ENTITLED" and the stream is single-view; it receives the capabilities as a
                    // bundle plus the collection id. Every other case hands the Capabilities
                    // object to the content playback activity.
                    if (mAlexaEntitlement.getAlexaEntitlement().equals("ENTITLED") && !mIsMultiView) {
                        mMediaSessionManager.startMomentsActivity(mContext, mPlayDirectiveIntent, mUAMPManager.createCapabilitiesBundle(capabilities), playableItem.getMediaCollectionId());
                    }
                    else {
                        mUAMPManager.startContentPlaybackActivity(mContext, mPlayDirectiveIntent, capabilities);
                    }

                    // Only on the activity path: a stream that disables the local audio stream
                    // also shows a mic-disabled notification naming the item's title.
                    if (capabilities.getShouldDisableLocalAudioStream()) {
                        LOGGER.i("Microphone Disabled - Showing Mic Disabled Notification");
                        showMicDisabledNotification(playableItem);
                    }
                } else {
                    LOGGER.i("Smart Home Notification Event - Showing Smart Home Notification!");
                    // The notification carries an intent that can launch the stream later with the
                    // same capabilities.
                    showSmarthomeNotification(playableItem, getNotificationLaunchIntent(capabilities));
                }

                // Metrics are recorded last, once the source, activity or notification and flags
                // are all settled.
                recordPlayDirectiveMetrics(videoSource);
            } else {
                LOGGER.e("Empty PlayableItems!");
            }

        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Asks the callback to refresh content only while the media session manager holds a session
     * id. A null id does nothing.
     */
    @Override
    public void showRecordingResults() {
        if(mMediaSessionManager.getSessionId() != null) {
            mPlaybackManagerCallback.onContentRefresh();
        }
    }

    /**
     * Follows startSingleStreamPlayback for the single recording item, but always builds a
     * SecurityCameraSource and always starts the moments activity. It has no empty-list,
     * entitlement, multi-view or notification branch. prepareForRecordingPlayback must run first,
     * because mPlayableItems.get(0) is read directly.
     */
    @Override
    public void startRecordingPlayback() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".startRecordingPlayback", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("Starting recording playback.");

            if (mLedController != null) {
                mLedController.stopAllAnimations();
            }
            PlayableItem playableItem = mPlayableItems.get(0);
            mMetricHelper.getCurrentTransaction().onVideoRequested(playableItem, mMediaChecker);

            VideoSource videoSource = new SecurityCameraSource(
                    playableItem.getSecurityCameraMake(),
                    playableItem.getSecurityCameraModel(),
                    playableItem
            );

            mCurrentVideoSourceInfoMap.put(playableItem.getLocalMediaItemId(), videoSource);

            Capabilities capabilities = parseAndCreateCapabilities(videoSource);

            // Reset error event
            mErrorEvent = null;

            mPlaybackManagerCallback.onCancelCameraPlaybackTimer();
            mPlaybackManagerCallback.onCameraPlaybackRequested(playableItem, mPlayDirectiveId);

            mMediaSessionManager.startMomentsActivity(mContext, mPlayDirectiveIntent, mUAMPManager.createCapabilitiesBundle(capabilities), playableItem.getMediaCollectionId());

            recordPlayDirectiveMetrics(videoSource);
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * sessionId must be non-null because equals is called on it. Only the current session is
     * handled, and only a ContentRendererActivity or MomentsActivity found for that id gets the
     * call; any other activity is ignored.
     */
    @Override
    public void setInitialSpeakerState(final String sessionId) {
        LOGGER.i("Set initial speaker state - sessionId: %s", sessionId.hashCode());

        if(!sessionId.equals(getCurrentSessionId())) {
            LOGGER.e("Request does not map to the current active session!");
            return;
        }

        Activity currentActivity = mActivityMonitor.getActivityBySessionId(sessionId);

        if(currentActivity != null) {
            LOGGER.i("Setting initial speaker state for sessionId: %s", sessionId.hashCode());
            if (currentActivity instanceof ContentRendererActivity) {
                ((ContentRendererActivity) currentActivity).setInitialSpeakerState();
            } else if (currentActivity instanceof MomentsActivity) {
                ((MomentsActivity) currentActivity).setInitialSpeakerState();
            }
        }
    }

    /**
     * Forwards the session id to the manager. This messenger's own state does not change.
     */
    @Override
    public void startLiveView(final String sessionId) {
        LOGGER.i("StartLiveView directive received!");
        this.mUAMPManager.onStartLiveViewReceived(sessionId);
    }

    /**
     * With no current session, the lookup is made with a null session id. Whatever the monitor
     * returns, only the two known activity types are told to stop.
     */
    @Override
    public void stopLiveView() {
        LOGGER.i("StopLiveView");

        Activity currentActivity = mActivityMonitor.getActivityBySessionId(getCurrentSessionId());

        if(currentActivity != null) {
            LOGGER.i("Stopping current live view session!");
            if (currentActivity instanceof ContentRendererActivity) {
                ((ContentRendererActivity) currentActivity).stop();
            } else if (currentActivity instanceof MomentsActivity) {
                ((MomentsActivity) currentActivity).stop();
            }
        }
    }


    /**
     * A null session id skips both the stale check and the first-frame metric and stops whatever
     * is current. Example: s1 is current with no frame yet; a stop for s1 stops the activity and
     * records stop-before-first-frame, while a stop for s2 is ignored.
     */
    @Override
    public void stopLiveView(StopLiveViewDirectiveProvider provider) {
        LOGGER.i(String.format("StopLiveView - Session ID: %s, Status: %s", provider.getSessionId() == null ? null : provider.getSessionId().hashCode(), provider.getStatus()));

        String sessionId = provider.getSessionId();
        // Ignore stale stop live view requests
        if (sessionId != null && !sessionId.equals(getCurrentSessionId())) {
            LOGGER.e("Request does not map to the current active session!");
            return;
        }

        stopLiveView();

        // The check runs after stopLiveView, using the set as it stands before any
        // PLAYBACK_FINISHED cleanup.
        if (sessionId != null && !mFirstFrameRenderedSessionIds.contains(sessionId)) {
            LOGGER.w("StopLiveView received before first frame rendered!");
            mMetricHelper.getCurrentTransaction().onStopBeforeFirstFrameRendered();
        }
    }

    /**
     * No session-id check here: the failure goes to the current session's activity. The stored
     * request chooses the callback, single-view or multiview, with its target endpoint id. If no
     * activity is found, the pending entry is left in the map.
     */
    @Override
    public void requestStartLiveViewFailed(RequestStartLiveViewFailedDirectiveProvider provider) {
        LOGGER.i(String.format("RequestStartLiveViewFailed - Request ID: %s, Error: %s", provider.getRequestId(), provider.getError()));

        Activity currentActivity = mActivityMonitor.getActivityBySessionId(getCurrentSessionId());

        if(currentActivity != null) {
            LOGGER.i("Handling RequestStartLiveViewFailed for current live view session");
            StartLiveViewRequest startLiveViewRequest = mStartLiveViewRequests.remove(provider.getRequestId());
            if (startLiveViewRequest != null) {
                SessionType sessionType = startLiveViewRequest.getSessionType();
                String targetEndpointId = startLiveViewRequest.getTargetEndpointId();

                if (sessionType == SessionType.SINGLEVIEW) {
                    if (currentActivity instanceof ContentRendererActivity) {
                        ((ContentRendererActivity) currentActivity).onRequestSingleViewFailed(targetEndpointId);
                    } else if (currentActivity instanceof MomentsActivity) {
                        ((MomentsActivity) currentActivity).onRequestSingleViewFailed(targetEndpointId);
                    }
                } else if (sessionType == SessionType.MULTIVIEW) {
                    if (currentActivity instanceof ContentRendererActivity) {
                        ((ContentRendererActivity) currentActivity).onRequestMultiviewFailed(targetEndpointId);
                    } else if (currentActivity instanceof MomentsActivity) {
                        ((MomentsActivity) currentActivity).onRequestMultiviewFailed(targetEndpointId);
                    }
                }
            } else {
                LOGGER.e("No associated RequestStartLiveView request found!");
            }
        }
    }

    /**
     * The provider's session id must be non-null and current, otherwise the directive is dropped.
     * The stored request type picks between the magnify and clear-magnification failure callbacks;
     * only magnify gets the target endpoint id.
     */
    @Override
    public void updateLiveViewFailed(UpdateLiveViewFailedDirectiveProvider provider) {
        LOGGER.i(String.format("UpdateLiveViewFailed - Session ID: %s, Request ID: %s, Error: %s", provider.getSessionId().hashCode(), provider.getRequestId(), provider.getError()));

        String sessionId = provider.getSessionId();
        if (!sessionId.equals(getCurrentSessionId())) {
            LOGGER.e("Request does not map to the current active session!");
            return;
        }

        Activity currentActivity = mActivityMonitor.getActivityBySessionId(sessionId);

        if(currentActivity != null) {
            LOGGER.i("Handling UpdateLiveViewFailed for current live view session");
            UpdateLiveViewRequest updateLiveViewRequest = mUpdateLiveViewRequests.remove(provider.getRequestId());
            if (updateLiveViewRequest != null) {
                UpdateLiveViewType updateLiveViewType = updateLiveViewRequest.getUpdateLiveViewType();
                String targetEndpointId = updateLiveViewRequest.getTargetEndpointId();

                if (updateLiveViewType == UpdateLiveViewType.MAGNIFY_CAMERA) {
                    if (currentActivity instanceof ContentRendererActivity) {
                        ((ContentRendererActivity) currentActivity).onMagnifyCameraFailed(targetEndpointId);
                    } else if (currentActivity instanceof MomentsActivity) {
                        ((MomentsActivity) currentActivity).onMagnifyCameraFailed(targetEndpointId);
                    }
                } else if (updateLiveViewType == UpdateLiveViewType.CLEAR_CAMERA_MAGNIFICATION) {
                    if (currentActivity instanceof ContentRendererActivity) {
                        ((ContentRendererActivity) currentActivity).onClearCameraMagnificationFailed();
                    } else if (currentActivity instanceof MomentsActivity) {
                        ((MomentsActivity) currentActivity).onClearCameraMagnificationFailed();
                    }
                }
            } else {
                LOGGER.e("No associated UpdateLiveView request found!");
            }
        }
    }

    /**
     * Mirrors updateLiveViewFailed with the success callbacks. A request id with no stored entry
     * is logged, and other request types fall through with no callback.
     */
    @Override
    public void updateLiveViewSucceeded(UpdateLiveViewSucceededDirectiveProvider provider) {
        LOGGER.i(String.format("UpdateLiveViewSucceeded - Session ID: %s, Request ID: %s", provider.getSessionId().hashCode(), provider.getRequestId()));

        String sessionId = provider.getSessionId();
        if (!sessionId.equals(getCurrentSessionId())) {
            LOGGER.e("Request does not map to the current active session!");
            return;
        }

        Activity currentActivity = mActivityMonitor.getActivityBySessionId(sessionId);

        if(currentActivity != null) {
            LOGGER.i("Handling UpdateLiveViewSucceeded for current live view session");
            UpdateLiveViewRequest updateLiveViewRequest = mUpdateLiveViewRequests.remove(provider.getRequestId());
            if (updateLiveViewRequest != null) {
                UpdateLiveViewType updateLiveViewType = updateLiveViewRequest.getUpdateLiveViewType();
                String targetEndpointId = updateLiveViewRequest.getTargetEndpointId();

                if (updateLiveViewType == UpdateLiveViewType.MAGNIFY_CAMERA) {
                    if (currentActivity instanceof ContentRendererActivity) {
                        ((ContentRendererActivity) currentActivity).onMagnifyCameraSucceeded(targetEndpointId);
                    } else if (currentActivity instanceof MomentsActivity) {
                        ((MomentsActivity) currentActivity).onMagnifyCameraSucceeded(targetEndpointId);
                    }
                } else if (updateLiveViewType == UpdateLiveViewType.CLEAR_CAMERA_MAGNIFICATION) {
                    if (currentActivity instanceof ContentRendererActivity) {
                        ((ContentRendererActivity) currentActivity).onClearCameraMagnificationSucceeded();
                    } else if (currentActivity instanceof MomentsActivity) {
                        ((MomentsActivity) currentActivity).onClearCameraMagnificationSucceeded();
                    }
                }
            } else {
                LOGGER.e("No associated UpdateLiveView request found!");
            }
        }
    }

    /**
     * The request is stored before the event is sent, so a StartLiveView or failure directive with
     * the same request id can find its session type and target. A null target becomes an empty
     * endpoint array in the event, while the stored entry keeps null.
     */
    public void requestStartLiveView(SessionType sessionType, String requestId, SelectionCriteria selectionCriteria, String targetEndpointId) {
        LOGGER.i(String.format("Request start live view - SessionType: %s, RequestId: %s, SelectionCriteria: %s", sessionType, requestId, selectionCriteria));
        mStartLiveViewRequests.put(requestId, new StartLiveViewRequest(sessionType, targetEndpointId));
        RequestStartLiveViewEventRequest requestStartLiveViewEventRequest;

        requestStartLiveViewEventRequest = new RequestStartLiveViewEventRequest(mEventManager, sessionType, requestId, selectionCriteria, targetEndpointId == null ? new String[]{} : new String[]{targetEndpointId});

        mEventRequestHandler.sendEventRequest(requestStartLiveViewEventRequest);
    }

    /**
     * An empty or null session id, as getCurrentSessionId returns with no stream, is rejected
     * before anything is stored or sent. Otherwise this mirrors requestStartLiveView, storing the
     * update type and target under the request id.
     */
    public void updateLiveView(String sessionId, String requestId, UpdateLiveViewType updateLiveViewType, String targetEndpointId) {
        if (TextUtils.isEmpty(sessionId)) {
            LOGGER.e("Update live view failed - Invalid sessionId!");
            return;
        }
        LOGGER.i(String.format("Update live view - sessionId: %s, RequestId: %s, UpdateLiveViewType: %s", sessionId.hashCode(), requestId, updateLiveViewType));
        mUpdateLiveViewRequests.put(requestId, new UpdateLiveViewRequest(updateLiveViewType, targetEndpointId));
        UpdateLiveViewEventRequest updateLiveViewEventRequest = new UpdateLiveViewEventRequest(mEventManager, sessionId, requestId, updateLiveViewType, targetEndpointId == null ? new String[]{} : new String[]{targetEndpointId});
        mEventRequestHandler.sendEventRequest(updateLiveViewEventRequest);
    }

    /**
     * Order matters: LEDs stop, the end-of-stream event for the latest source is sent while that
     * source is still registered, and only then are all activities finished.
     */
    @Override
    public void tearDownUAMP() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".tearDownUAMP", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("Tear down UAMP!");
            stopLedAnimations();
            emitPendingEndOfStreamEvents();
            mActivityMonitor.finishAllActivities();
            mIsSmarthomeNotificationEvent = false;
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Dropped when the event's media item does not match the current stream, or when there is no
     * LED controller. The callback hears every accepted state; only mic changes affect the LEDs.
     */
    @Subscribe
    public void onCommsEvent(final CommsEvent commsEvent) {

        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onCommsEvent", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("UAMP comms event");

            if (!validateEvent(commsEvent)) {
                LOGGER.e("Invalid UAMP comms event!");
                return;
            }

            if (mLedController == null) {
                LOGGER.e("LedController is null. Cannot handle commsEvent.");
                return;
            }

            LOGGER.i("CommsEvent from UAMP: " + commsEvent.getState().name());
            // The callback is told before the LED is updated. Speaker states reach only the
            // callback.
            mPlaybackManagerCallback.onCommsStateChanged(commsEvent);

            switch (commsEvent.getState()) {
                case MIC_ENABLED:
                    mLedController.handleEvent(LedEvent.TALKING);
                    break;
                case MIC_DISABLED:
                    mLedController.handleEvent(LedEvent.TALKING_STOPPED);
                    break;
                case SPEAKER_ENABLED:
                case SPEAKER_DISABLED:
                    break;
                default:
                    LOGGER.w("Cannot handle invalid comms event. No-Op!");
            }
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }

    }

    /**
     * Stores the error and logs it for metrics and latency before the source check. So
     * hasErrorOccurred can report it even when no registered video source matches the event's
     * media item id.
     */
    @Override
    @Subscribe
    public void onUAMPError(final ErrorEvent errorEvent) {

        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onUAMPError", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("UAMP error event");

            if (!validateEvent(errorEvent)) {
                LOGGER.e("Invalid UAMP error event!");
                return;
            }

            mErrorEvent = errorEvent;

            LOGGER.e("UAMP error - EventType: %s, ErrorCode: %s", errorEvent.getEventType(), errorEvent.getErrorCode());
            mMetricHelper.getCurrentTransaction().onRtcPlaybackError(errorEvent.getErrorCode(), errorEvent.getErrorMessage());
            LatencyLogger.log(mPlayDirectiveId, LatencyLogger.Event.ON_UAMP_ERROR_RECEIVED);

            Optional<VideoSource> maybeVideoSource = mCurrentVideoSourceInfoMap.getVideoSource(errorEvent.getMediaItemId());

            if (!maybeVideoSource.isPresent()) {
                LOGGER.e("currentVideoSource is empty. Unable to process error: " + String.valueOf(errorEvent.getEventType()));
                return;
            }

            EventTypes.ErrorType errorType = errorEvent.getEventType();

            // The error type goes out as a device event before the callback, for every error whose
            // source was found.
            DeviceEventEmitter.get().emitEvent("error_encountered", 0, errorType);

            VideoSource videoSource = maybeVideoSource.get();

            // Handle errors
            switch(errorType) {
                // NETWORK errors map to the network error type. Every other error type, PLAYBACK
                // included, is reported as a playback error. The directive id comes from the
                // event, not from mPlayDirectiveId.
                case NETWORK:
                    mPlaybackManagerCallback.onError(CardinalErrorType.NETWORK, videoSource, mPlayDirectiveIntent, errorEvent.getPlayDirectiveId());
                    break;
                default:
                    mPlaybackManagerCallback.onError(CardinalErrorType.PLAYBACK, videoSource, mPlayDirectiveIntent, errorEvent.getPlayDirectiveId());
            }

        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Each event must match the current stream and have a registered source. The session id used
     * below is the item's media collection id, while map removal uses the event's media item id.
     */
    @Override
    @Subscribe
    public void onUAMPButtonEvent(final ButtonEvent buttonEvent) {

        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onUAMPButtonEvent", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("UAMP button event " + buttonEvent.getEventType());

            if (!validateEvent(buttonEvent)) {
                LOGGER.e("Invalid UAMP button event!");
                return;
            }

            Optional<VideoSource> maybeVideoSource = mCurrentVideoSourceInfoMap.getVideoSource(buttonEvent.getMediaItemId());

            if (!maybeVideoSource.isPresent()) {
                LOGGER.e("currentVideoSource is empty. Unable to process event: " + String.valueOf(buttonEvent.getEventType()));
                return;
            }

            VideoSource currentVideoSource = maybeVideoSource.get();
            PlayableItem playableItem = maybeVideoSource.get().getPlayableItem();
            String sessionId = playableItem.getMediaCollectionId();

            // Handle button clicks
            switch (buttonEvent.getEventType()) {
                // Passes on whether the item was launched from another activity. The recording
                // path sets this to true.
                case BACK:
                    mPlaybackManagerCallback.onBackButtonPressed(playableItem.isLaunchedFromAnotherActivity());
                    break;
                case PLAYBACK_READY:
                    DeviceEventEmitter.get().emitEvent("media_connection_established", 0);
                    break;
                case PLAYBACK_STARTED:
                    mPlaybackManagerCallback.onPlaybackStarted(maybeVideoSource);
                    break;
                case PLAYBACK_WAITING_FOR_CAMERA:
                    mPlaybackManagerCallback.onWaitingForStreamToLoad(playableItem);
                    break;
                case MEDIA_INFO_VIDEO_RENDERING_START:

                    // Only when mDeviceUtils.isFireTvFamily() is true and the item uses a
                    // hands-free mic: a notification shows the standard hands-free stream timeout
                    // in seconds before the first-frame callback.
                    if (mDeviceUtils.isFireTvFamily() && playableItem.getCommsHandsFreeMic()) {
                        String text = String.format(mContext.getString(R.string.handsfree_timeout_notification), Timeout.STANDARD_HANDSFREE_CAMERA_STREAM_TIMEOUT_SECONDS.getValue());
                        mNotificationUtils.showCameraNotification(text, null);
                    }

                    LOGGER.i("First frame rendered - sessionId: %s", sessionId.hashCode());
                    mPlaybackManagerCallback.onFirstFrameRendered(currentVideoSource);
                    LOGGER.i("Adding [%s] to FirstFrameRenderedSessionIds", sessionId.hashCode());
                    // Recording the session here lets stopLiveView(provider) tell stops after the
                    // first frame apart from stops before it.
                    mFirstFrameRenderedSessionIds.add(sessionId);
                    DeviceEventEmitter.get().emitEvent("first_frame_rendered", 0);
                    break;
                case PLAYBACK_PAUSED_NOT_FROM_USER:
                    // Pauses not caused by the user report Interruption.NONE and send no
                    // media-session command. User pauses below report USER_ACTIVITY and also send
                    // PAUSE.
                    mPlaybackManagerCallback.onPlaybackPaused(Interruption.NONE, playableItem);
                    break;
                case PLAYBACK_PAUSED:
                    mPlaybackManagerCallback.onPlaybackPaused(Interruption.USER_ACTIVITY, playableItem);
                    LOGGER.i("PLAYBACK_PAUSED_FROM_MEDIASESSION event received. Triggering event for RN layer");
                    mMediaSessionManager.onVUIPlaybackControlCommand(PlaybackCommand.PAUSE, 0);
                    break;
                case PLAYBACK_FINISHED:
                    // Finish order: latency log, LEDs off, end-of-stream with true, playback
                    // finished, then the map entry and first-frame id are removed and the manager
                    // is told the live view ended. Removing the entry earlier would make
                    // emitPendingEndOfStreamEvents send a second end event for this source.
                    LatencyLogger.log(mPlayDirectiveId, LatencyLogger.Event.ON_UAMP_PLAYBACK_FINISHED);
                    LOGGER.i("Playback finished - Stopping LED animations and emitting end of stream event");
                    stopLedAnimations();

                    mPlaybackManagerCallback.onEndOfCameraStream(currentVideoSource, true, buttonEvent.getPlayDirectiveId());
                    LOGGER.i("Live view session ended - sessionId: %s", sessionId.hashCode());
                    mPlaybackManagerCallback.onPlaybackFinished(playableItem);

                    LOGGER.i("Removing [%s] from CurrentVideoSourceInfoMap", sessionId.hashCode());
                    mCurrentVideoSourceInfoMap.remove(buttonEvent.getMediaItemId());
                    LOGGER.i("Removing [%s] from FirstFrameRenderedSessionIds", sessionId.hashCode());
                    mFirstFrameRenderedSessionIds.remove(sessionId);
                    mUAMPManager.onLiveViewEnded(sessionId);
                    DeviceEventEmitter.get().emitEvent("playback_ended", 0);
                    break;
                case PLAYBACK_SKIPTONEXT:
                case PLAYBACK_SKIPTONEXT_FROM_MEDIASESSION:
                    // Moves the counter and restarts single-stream playback, which plays index 0
                    // again with previous/next flags recomputed from the new counter. The media
                    // session then gets NEXT with an argument of 0.
                    mCompositionNumber += 1;
                    startSingleStreamPlayback();
                    LOGGER.i("PLAYBACK_SKIPTONEXT_FROM_MEDIASESSION event received. Triggering event for RN layer");
                    mMediaSessionManager.onVUIPlaybackControlCommand(PlaybackCommand.NEXT, 0);
                    break;
                case PLAYBACK_SKIPTOPREV:
                case PLAYBACK_SKIPTOPREV_FROM_MEDIASESSION:
                    // Mirrors the next case: the counter drops by one, which can go below 0, and
                    // PREVIOUS is sent.
                    mCompositionNumber -= 1;
                    startSingleStreamPlayback();
                    LOGGER.i("PLAYBACK_SKIPTOPREV_FROM_MEDIASESSION event received. Triggering event for RN layer");
                    mMediaSessionManager.onVUIPlaybackControlCommand(PlaybackCommand.PREVIOUS, 0);
                    break;
                case USER_ACTIVITY:
                    mPlaybackManagerCallback.onUserActivity(currentVideoSource);
                    break;
                case PLAYBACK_STARTED_FROM_MEDIASESSION:
                    mPlaybackManagerCallback.onPlaybackStarted(Optional.of(currentVideoSource));
                    LOGGER.i("PLAYBACK_STARTED_FROM_MEDIASESSION event received. Triggering event for RN layer");
                    mMediaSessionManager.onVUIPlaybackControlCommand(PlaybackCommand.PLAY, 0);
                    break;
                case PLAYBACK_SEEKTO_FROM_MEDIASESSION:
                    LOGGER.i("PLAYBACK_SEEKTO_FROM_MEDIASESSION event received. Triggering event for RN layer");
                    break;
                case PLAYBACK_FASTFORWARD_FROM_MEDIASESSION:
                    LOGGER.i("PLAYBACK_FASTFORWARD_FROM_MEDIASESSION event received. Triggering event for RN layer");
                    // Fast-forward and rewind from the media session forward a fixed argument of
                    // 5. Seek is only logged and sends no command.
                    mMediaSessionManager.onVUIPlaybackControlCommand(PlaybackCommand.FAST_FORWARD, 5);
                    break;
                case PLAYBACK_REWIND_FROM_MEDIASESSION:
                    LOGGER.i("PLAYBACK_REWIND_FROM_MEDIASESSION event received. Triggering event for RN layer");
                    mMediaSessionManager.onVUIPlaybackControlCommand(PlaybackCommand.REWIND, 5);
                    break;
                case PLAYBACK_STOP_FROM_MEDIASESSION:
                    LOGGER.i("PLAYBACK_STOP_FROM_MEDIASESSION event received. Triggering event for RN layer");
                    mMediaSessionManager.onVUIPlaybackControlCommand(PlaybackCommand.STOP, 0);
                    break;
                case ENTER_AOSP_PIP:
                    mCurrentAospPipStartTime = System.nanoTime();
                    // Entering passes -1 as the duration, since no span has been measured yet.
                    mPlaybackManagerCallback.onPictureInPictureModeChanged(true, currentVideoSource, -1L);
                    DeviceEventEmitter.get().emitEvent("switched_to_pip", 0);
                    break;
                case EXIT_AOSP_PIP:
                    // Duration is the nanoTime difference; entering at 2,000,000,000 ns and
                    // exiting at 5,000,000,000 ns reports 3,000,000,000 ns (3 s).
                    long pipDuration = System.nanoTime() - mCurrentAospPipStartTime;
                    mPlaybackManagerCallback.onPictureInPictureModeChanged(false, currentVideoSource, pipDuration);
                    DeviceEventEmitter.get().emitEvent("switched_to_full_screen", 0);
                    break;
                case TRANSITIONING_TO_PIP:
                    mMetricHelper.getCurrentTransaction().onTransitionToPip();
                    mPlaybackManagerCallback.onTransitioningToPip();
                    break;
                case PIP_MIC_MUTED:
                    mMetricHelper.getCurrentTransaction().onPipMicMuted(currentVideoSource);
                    break;
                case PIP_MIC_UNMUTED:
                    mMetricHelper.getCurrentTransaction().onPipMicUnmuted(currentVideoSource);
                    break;
                case PIP_SPEAKER_MUTED:
                    mMetricHelper.getCurrentTransaction().onPipSpeakerMuted(currentVideoSource);
                    break;
                case PIP_SPEAKER_UNMUTED:
                    mMetricHelper.getCurrentTransaction().onPipSpeakerUnmuted(currentVideoSource);
                    break;
                case MIC_MUTED:
                    DeviceEventEmitter.get().emitEvent("local_mic_state_changed", 0, "muted");
                    break;
                case MIC_UNMUTED:
                    DeviceEventEmitter.get().emitEvent("local_mic_state_changed", 0, "unmuted");
                    break;
                case REQUEST_MULIVIEW:
                    // Each request gets a fresh random UUID as its request id, which later
                    // directives use to find the stored session type and target.
                    requestStartLiveView(SessionType.MULTIVIEW, UUID.randomUUID().toString(), SelectionCriteria.RECENTLY_ACTIVE, buttonEvent.getTargetEndpointId());
                    break;
                case MAGNIFY_CAMERA:
                    // With no current session the id is null and updateLiveView rejects the
                    // request without storing it.
                    updateLiveView(getCurrentSessionId(), UUID.randomUUID().toString(), UpdateLiveViewType.MAGNIFY_CAMERA, buttonEvent.getTargetEndpointId());
                    break;
                case CLEAR_CAMERA_MAGNIFICATION:
                    // Clearing magnification has no target camera, so the event gets an empty
                    // endpoint array.
                    updateLiveView(getCurrentSessionId(), UUID.randomUUID().toString(), UpdateLiveViewType.CLEAR_CAMERA_MAGNIFICATION, null);
                    break;
                case LAUNCH_SH_DASHBOARD:
                    launchSmartHomeDashboard();
                    break;
                default:
                    LOGGER.e("Unknown UAMP event encountered: " + buttonEvent.getEventType());
            }

        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Returns at once. The posted task first stops the current session and launches the dashboard
     * only if that stop succeeded.
     */
    public void launchSmartHomeDashboard() {
        LOGGER.i("Attempting to launch Smart Home Dashboard from Cardinal");
        mHandler.post(() -> {
            boolean success = handleInterruptScenarios();
            if (success) {
                LOGGER.i("Successfully handled interrupt scenarios - Launching Smart Home Dashboard!");
                mSmartHomeDashboardLauncher.launch();
            } else {
                LOGGER.e("Failed to handle interrupt scenarios!");
            }
        });
    }

    @Subscribe
    public void onZoomLevelChanged(final ZoomLevelChangedEvent event) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onZoomLevelChanged", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("UAMP zoom level changed event");

            if (!validateEvent(event)) {
                LOGGER.e("Invalid UAMP zoom level changed event!");
                return;
            }

            // The zoom level is stored under mClientIdentifier from the last prepare call, and
            // parseAndCreateCapabilities reads it back for the next stream with that identifier.
            mNavigationManager.updateZoomLevel(event.getZoomLevel());
            mZoomLevelPersister.setForClientIdentifier(mClientIdentifier, event.getZoomLevel());
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * An event passes only when the item registered for its media item id equals the latest
     * playable item, so events from a replaced stream are dropped.
     */
    private boolean validateEvent(final Event<?> event) {
        return mCurrentVideoSourceInfoMap.getLatestPlayableItem().equals(mCurrentVideoSourceInfoMap.getPlayableItem(event.getMediaItemId()));
    }

    /**
     * A transaction that already holds a play directive is replaced by a new one, so each started
     * stream gets its own transaction. The smart home flag is then recorded on whichever
     * transaction is now current.
     */
    private void recordPlayDirectiveMetrics(VideoSource videoSource) {
        MetricHelper.Transaction currentTransaction = mMetricHelper.getCurrentTransaction();

        if (!currentTransaction.hasPlayDirective()) {
            currentTransaction.onPlayDirective(videoSource);
        } else {
            mMetricHelper.newTransaction().onPlayDirective(videoSource);
        }
        if (mIsSmarthomeNotificationEvent) {
            mMetricHelper.getCurrentTransaction().onSmarthomeNotificationShown();
        }
    }

    /**
     * Sends end-of-stream with false for the latest registered source, using mPlayDirectiveId.
     * PLAYBACK_FINISHED sends true and removes the source from the map, so a normally finished
     * stream is not ended a second time here.
     */
    @Override
    public void emitPendingEndOfStreamEvents() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".emitPendingEndOfStreamEvents", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("Emit pending end of stream events");
            Optional<VideoSource> maybeLatestVideoSource = mCurrentVideoSourceInfoMap.getLatestVideoSource();
            if (maybeLatestVideoSource.isPresent()) {
                LOGGER.i("Emitting final events from camera stream, if not already handled");
                mPlaybackManagerCallback.onEndOfCameraStream(maybeLatestVideoSource.get(), false, mPlayDirectiveId);
            } else {
                LOGGER.i("No pending end of stream events");
            }
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Does nothing without an LED controller. Both teardown and PLAYBACK_FINISHED call it.
     */
    @Override
    public void stopLedAnimations() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".stopLedAnimations", TraceUtils.LOG_LEVEL_MED);
            if (mLedController != null) {
                LOGGER.i("Stopping all led animations.");
                mLedController.stopAllAnimations();
            }
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    @Override
    public Optional<VideoSource> getCurrentVideoSource() {
        return mCurrentVideoSourceInfoMap.getLatestVideoSource();
    }

    /**
     * Returns null when no stream is registered. Callers that call equals on their own argument
     * handle that null as "not current".
     */
    @Override
    public String getCurrentSessionId() {
        Optional<PlayableItem> playableItem = mCurrentVideoSourceInfoMap.getLatestPlayableItem();
        if (playableItem.isPresent()) {
            String collectionId = playableItem.get().getMediaCollectionId();
            LOGGER.i("Current sessionId: %s", collectionId.hashCode());
            return collectionId;
        } else {
            LOGGER.i("Current session not found!");
            return null;
        }
    }

    /**
     * Only NETWORK and PLAYBACK error types count. Other stored error types make this return
     * false, and a new stream start clears the stored error.
     */
    @Override
    public boolean hasErrorOccurred() {
        return mErrorEvent != null &&
                (mErrorEvent.getEventType() == EventTypes.ErrorType.NETWORK
                || mErrorEvent.getEventType() == EventTypes.ErrorType.PLAYBACK);
    }

    /**
     * Forwards a back press to the current session's activity, if it is one of the two known
     * types.
     */
    @Override
    public void onBackButtonPressed() {
        LOGGER.i("onBackButtonPressed");

        Activity currentActivity = mActivityMonitor.getActivityBySessionId(getCurrentSessionId());

        if(currentActivity != null) {
            LOGGER.i("Stopping current live view session!");
            if (currentActivity instanceof ContentRendererActivity) {
                ((ContentRendererActivity) currentActivity).onBackPressed();
            } else if (currentActivity instanceof MomentsActivity) {
                ((MomentsActivity) currentActivity).onBackPressed();
            }
        }
    }

    /**
     * Returns true when nothing is registered, so a first stream starts without waiting. Otherwise
     * the activity monitor gets the session id and the source map, and its result is returned.
     */
    @Override
    public boolean handleInterruptScenarios() {
        LOGGER.i("Handling interrupt scenarios - Tear down any existing stream prior to starting new stream!");

        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".handleInterruptScenarios", TraceUtils.LOG_LEVEL_MED);

            Optional<PlayableItem> maybeCurrentPlayableItem = mCurrentVideoSourceInfoMap.getLatestPlayableItem();

            if (!maybeCurrentPlayableItem.isPresent()) {
                LOGGER.i("No current playable item - No-op!");
                return true;
            }

            String sessionId = maybeCurrentPlayableItem.get().getMediaCollectionId();

            // Returns the activity monitor's result for stopping the current session's activity.
            // prepareStreamsForLiveView, prepareStreamsForPlay and launchSmartHomeDashboard treat
            // false as "do not start the new stream". prepareForRecordingPlayback does not check it.
            return mActivityMonitor.stopActivityWithSessionIdAndWait(sessionId, mCurrentVideoSourceInfoMap);
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Keys of the two static maps. They translate hint names into flag values.
     */
    private enum CapabilitiesHints {
        PLAY, PAUSE, NO_HINT, FAST_FORWARD, NEXT, NONE, PREVIOUS, REWIND, SEEK,
    }

    /**
     * Reason passed with onPlaybackPaused: USER_ACTIVITY for PLAYBACK_PAUSED, NONE for
     * PLAYBACK_PAUSED_NOT_FROM_USER, and INITIALIZE_DIRECTIVE from
     * onInitializeDirectiveInterruption.
     */
    public enum Interruption {
        USER_ACTIVITY,
        INITIALIZE_DIRECTIVE,
        NONE
    }

    /**
     * Adds one flag value per distinct enabled hint to a fixed base. For example, play=true,
     * pause=true, rewind=false gives 1792 + 4 = 1796; a single-item list at counter 0 with
     * next=true and previous=true drops both, and a null map returns the base.
     */
    long provideCapabilityHints(Map<String, Boolean> capabilityHints) {
        LOGGER.i("Provided capability hints: " + capabilityHints);

        // Every value in CAPABILITIES_MAP is below 256 and the base has its low eight bits clear.
        // So adding each distinct value once gives the same result as OR-ing it in.
        Long disabledCapabilities = 1792L;
        List<Long> capabilityList = new ArrayList<>();

        if (capabilityHints != null) {
            for (Map.Entry hintEntry : capabilityHints.entrySet()) {
                // Each value is unboxed, so the hint map must not hold null values. Hints set to
                // false add nothing.
                if ((Boolean) hintEntry.getValue()) {
                    if (CAPABILITY_HINTS_MAP.containsKey(hintEntry.getKey())) {
                        CapabilitiesHints hint = CAPABILITY_HINTS_MAP.get(hintEntry.getKey());
                        // First or last track and directive was prev or next respectively - ignore
                        if ((hint.equals(CapabilitiesHints.PREVIOUS) && mCompositionNumber == 0) || (hint.equals(CapabilitiesHints.NEXT) && mCompositionNumber == (mPlayableItems.size() - 1))) {
                            continue;
                        }
                        // mPlayableItems.size() is read only for a true NEXT hint, so the list
                        // must be set whenever that hint is present.
                        long capabilityValue = CAPABILITIES_MAP.get(hint);
                        // Skips a value already added, which is what keeps PLAY plus PAUSE at 4
                        // rather than 8.
                        if (!capabilityList.contains(capabilityValue)) {
                            disabledCapabilities += capabilityValue;
                            capabilityList.add(capabilityValue);
                        }
                    } else {
                        LOGGER.e("Unknown/unsupported capability discovered! Interesting choice!" + "Capability provided: " + hintEntry.getKey());
                    }
                }
            }
        }

        return disabledCapabilities;
    }

    /**
     * Builds the launch capabilities from the item plus shared state: mIsMultiView,
     * mHasAdditionalCameras, mCapabilityHints, mClientIdentifier and mPlayDirectiveId. So the
     * matching prepare call must run before this one.
     */
    protected Capabilities parseAndCreateCapabilities(VideoSource videoSource) {

        PlayableItem playableItem = videoSource.getPlayableItem();

        long rewindFastForwardSeekConstantMS = 0L;
        String title = playableItem.getTitle();
        String subtitle = playableItem.getSubtitle();
        String url = playableItem.getSource();
        String ccUrl = "";
        String loadingString = playableItem.getLoadingString();
        String mediaType = playableItem.getMediaType();
        String streamTimeoutInSeconds = playableItem.getStreamTimeoutInSeconds();
        // The controller view class depends on mIsMultiView as left by the last
        // prepareStreamsForLiveView or prepareStreamsForPlay.
        String mediaControllerViewFqcn = mMediaControllerViewFactory.getMediaControllerView(true, mIsMultiView).getName();
        String intentCommsAudioExperience = playableItem.getCommsAudioExperience();
        boolean intentCommsHandsFreeMic = playableItem.getCommsHandsFreeMic();
        // Reads the zoom level that onZoomLevelChanged last stored for this client identifier.
        VideoControllerView.ZoomLevel currentZoomLevel = mZoomLevelPersister.getForClientIdentifier(mClientIdentifier);

        // A missing media item id does not stop playback. It is only logged and recorded as a
        // malformed directive for the client identifier.
        if (Strings.isNullOrEmpty(playableItem.getMediaItemId())) {
            LOGGER.d("MediaId is empty or null. ClientIdentifier: " + mClientIdentifier);
            mMetricHelper.getCurrentTransaction().onMalformedDirective(mClientIdentifier);
        }

        LOGGER.d("Current stream: " + url);
        LOGGER.d("PIP quadrant: " + playableItem.getPipQuadrant());
        LOGGER.d("Event type: " + playableItem.getEventType());
        LOGGER.d("Stream timeout in seconds: " + streamTimeoutInSeconds);

        // Playback is logged as started when the capabilities are built, before any activity is
        // launched.
        LatencyLogger.log(mPlayDirectiveId, LatencyLogger.Event.ON_UAMP_PLAYBACK_STARTED);

        Capabilities.Builder builder = new Capabilities.Builder()
                .setMediaControllerViewFQCN(mediaControllerViewFqcn)
                .setTitle(title)
                .setSubTitle(subtitle)
                .setUrl(url)
                .setCcUrl(ccUrl)
                .setRwdFfSeekConstantinMs(rewindFastForwardSeekConstantMS)
                .setMediaControllerHintFlags(provideCapabilityHints(mCapabilityHints))
                .setLoadingString(loadingString)
                .setMediaID(playableItem.getLocalMediaItemId())
                .setMediaType(mediaType)
                .setZoomLevel(currentZoomLevel)
                .setLoadingIdentifier(playableItem.getMediaItemId())
                .setResumePosition(0L)
                .setCommsAudioExperience(intentCommsAudioExperience)
                .setCommsHandsFreeMic(intentCommsHandsFreeMic)
                .setShouldBeNearfieldExperience(false)
                .setPipQuadrant(playableItem.getPipQuadrant())
                .setRenderMode(playableItem.getRenderMode())
                .setEventType(playableItem.getEventType())
                .setStreamTimeoutInSeconds(streamTimeoutInSeconds)
                .setPlayDirectiveId(mPlayDirectiveId)
                .setWakeLockControl(2)
                .setDisableAlexaHintService(playableItem.disableAlexaHintsService())
                .setSecurityCameraMake(playableItem.getSecurityCameraMake())
                .setIsPrewarmingEnabled(false)
                .setIsMultiViewCameraStream(mIsMultiView)
                .setHasAdditionalCameras(mHasAdditionalCameras)
                .setMultiViewSessionId(playableItem.getMediaCollectionId())
                .setShouldDisableSpeaker(playableItem.shouldDisableSpeaker());

        // Defer clean up for multimodal devices
        if (mDeviceUtils.isMultiModalModeEnabled()) {
            // When multimodal mode is enabled the deferred-cleanup-while-locked behaviour is
            // switched on. Otherwise the builder keeps its own default.
            builder.setDeferCleanupWhileLockedBehavior(true);
        }

        return builder.build();
    }

    /**
     * The decision depends only on the item's event type and the device, as judged by the
     * directive utilities.
     */
    protected boolean shouldShowSmarthomeNotification(PlayableItem playableItem) {
        String eventType = playableItem.getEventType();
        return mPlayDirectiveUtils.shouldShowSmarthomeNotification(eventType, mDeviceUtils);
    }

    /**
     * The format string gets three arguments in this order: title, wakeword, title. The
     * notification carries the launch intent built from the stream's capabilities.
     */
    private void showSmarthomeNotification(PlayableItem playableItem, Intent launchIntent) {
        String title = playableItem.getTitle();
        String format = mContext.getString(R.string.security_camera_notification);
        String wakeword = mWakewordContentObserver.getLatestWakeword();
        String text = String.format(format, title, wakeword, title);
        mNotificationUtils.showCameraNotification(text, launchIntent);
    }

    /**
     * The item's title fills the mic-disabled string resource. No launch intent is attached.
     */
    private void showMicDisabledNotification(final PlayableItem playableItem) {
        String format = mContext.getString(R.string.notification_mic_disabled, playableItem.getTitle());
        mNotificationUtils.showCameraNotification(format, null);
    }

    /**
     * Packs the original directive intent, the capabilities as a bundle, and the activity class
     * the manager picks for this device and those capabilities, so the stream can be launched
     * later from the notification.
     */
    private Intent getNotificationLaunchIntent(Capabilities capabilities) {
        return new Intent("com.amazon.intent.action.LAUNCH_SMARTHOME_STREAM")
                .putExtra("notificationPlayDirectiveIntent", mPlayDirectiveIntent)
                .putExtra("notificationCapabilities", mUAMPManager.createCapabilitiesBundle(capabilities))
                .putExtra("notificationActivityClass", mUAMPManager.getActivityClassForDeviceAndCapabilities(capabilities));
    }

    /**
     * Fixed record of what an update request asked for. It stays in mUpdateLiveViewRequests until
     * its success or failure directive is handled.
     */
    private static final class UpdateLiveViewRequest {
        private final UpdateLiveViewType mUpdateLiveViewType;
        private final String mTargetEndpointId;

        public UpdateLiveViewRequest(UpdateLiveViewType updateLiveViewType, String targetEndpointId) {
            this.mUpdateLiveViewType = updateLiveViewType;
            this.mTargetEndpointId = targetEndpointId;
        }

        public UpdateLiveViewType getUpdateLiveViewType() {
            return mUpdateLiveViewType;
        }

        public String getTargetEndpointId() {
            return mTargetEndpointId;
        }
    }

    /**
     * Fixed record of a start request's session type and target endpoint. It is read on failure
     * and consumed when the matching StartLiveView directive is prepared.
     */
    private static final class StartLiveViewRequest {
        private final SessionType mSessionType;
        private final String mTargetEndpointId;

        public StartLiveViewRequest(SessionType sessionType, String targetEndpointId) {
            this.mSessionType = sessionType;
            this.mTargetEndpointId = targetEndpointId;
        }

        public SessionType getSessionType() {
            return mSessionType;
        }

        public String getTargetEndpointId() {
            return mTargetEndpointId;
        }
    }

    /**
     * Returns true whatever stream is current, including recording playback.
     */
    @Override
    public boolean isLatestStreamACameraStream() {
        return true;
    }
}
