/*
 * Turns playback lifecycle callbacks for camera streams into timer, metric, error-voice-response
 * and live-view actions. Delayed work such as stopping the live view, releasing the RTC player
 * after prewarm and retrying audio focus is posted on one background handler as stored runnables,
 * so a later callback can cancel exactly what an earlier one scheduled. A separate single-thread
 * scheduled executor acts as a one-shot "no frames arrived" timer: onCameraPlaybackRequested arms
 * it and stopPlaybackRequestTimer shuts it down to cancel it. The callbacks share the
 * playback-started flag, the PiP timer and the session activity found through the activity
 * monitor.
 */
package com.amazon.cardinal.adapters.playback;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveClient;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;

import com.amazon.android.uamp.events.CommsEvent;
import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.DefaultUampMessenger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.directives.handlers.StartLiveViewDirectiveHandler;
import com.amazon.cardinal.directives.handlers.providers.StartRecordingPlaybackProvider;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.event.errors.CardinalErrorType;
import com.amazon.cardinal.event.errors.ErrorVUIEventRequest;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.cardinal.playback.VideoSource;
import com.amazon.cardinal.timeout.TimeoutManagerController;
import com.amazon.cardinal.uamp.ui.MomentsActivity;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.Timeout;
import com.amazon.cardinal.util.TimeoutTimer;
import com.amazon.cardinal.util.Utils;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.tts.TtsManager;
import com.amazon.media.directive.orchestrator.enums.AudioState;
import com.amazon.media.directive.orchestrator.util.tracer.TraceUtils;
import com.amazon.rtcmediaplayer.RTCPlaybackManager;
import com.google.common.base.Optional;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class responsible for managing events and tasks associated with Playback Lifecycles. This class will receive signals from
 * UAMP and act upon them by issuing VUI responses or eventing or both.
 */
public class PlaybackManager implements PlaybackStateCallback {
    private static final NiceLogger LOGGER = Logger.forClass(PlaybackManager.class);
    /**
     * Prefix for systrace section names; each traced method appends its own name, giving sections
     * such as "TRACE_PM.onError".
     */
    private static final String SYSTRACE_TAG = "TRACE_PM";

    /**
     * Audio focus is retried 100 ms apart while the failure count stays at or below this, so up to
     * 51 attempts (about 5 seconds of retries) run before the directive is acknowledged anyway.
     */
    private static final int REQUEST_AUDIO_FOCUS_MAX_RETRIES_COUNT = 50;

    // Attempt number at which the error VUI response is sent
    private static final int ATTEMPT_NUMBER_FOR_VUI = 3;

    protected final EventRequestHandler mEventRequestHandler;
    protected final EventManager mEventManager;
    protected final UampMessenger mUampMessenger;
    protected final TtsManager mTtsManager;
    protected final MetricHelper mMetricHelper;
    protected final ActivityMonitor mActivityMonitor;
    protected final TimeoutManagerController mTimeoutManagerController;
    protected final PowerManager mPowerManager;
    /**
     * Every delayed task in this class except the no-frames check and the process kill is posted
     * to and removed from this handler.
     */
    protected final CardinalBackgroundThreadHandlerWrapper mHandler;
    protected final DirectiveClient mDirectiveClient;
    protected final RTCPlaybackManager mRtcPlaybackManager;

    /**
     * Runnables are kept as fields so the very same instance that was posted can later be passed
     * to removeCallbacks; a fresh lambda at the call site could not be cancelled that way.
     */
    protected final Runnable mPrewarmRunnable;
    protected final Runnable mCleanupRunnable;
    protected final Runnable mStopLiveViewRunnable;
    /**
     * Rebuilt for each start-live-view directive so that it captures that directive and session
     * id; it reposts itself while focus requests keep failing.
     */
    private Runnable mRequestAudioFocusRunnable;

    /**
     * Not final because shutdownNow is the only cancel path: once shut down, the executor is
     * replaced with a new single-thread pool before the next schedule.
     */
    private ScheduledExecutorService mExecutorService;

    /**
     * Set when a PiP transition begins and cleared once the PiP mode change is reported.
     */
    protected AtomicBoolean mIsTransitioningToPip = new AtomicBoolean(false);
    /**
     * Set on playback start and cleared while waiting for a stream to load;
     * stopNonResponsiveStreamPlayback reads it to choose whether to send the unresponsive-camera
     * voice response.
     */
    protected boolean mPlaybackStarted = false;
    /**
     * Reset to zero for each new start-live-view directive, so retries never carry over from an
     * earlier session.
     */
    private int mAudioFocusRetriesCount = 0;

    protected TimeoutTimer mPipTimeoutTimer;
    protected CardinalDeviceUtils mDeviceUtils;

    /**
     * Builds its own PiP timer and RTC helpers: the player comes from the RTCPlaybackManager
     * singleton for the application context, and the prewarm, cleanup and stop-live-view runnables
     * wrap it and the messenger.
     */
    public PlaybackManager(EventRequestHandler eventRequestHandler,
                           EventManager eventManager,
                           UampMessenger uampMessenger,
                           ScheduledExecutorService executorService,
                           TtsManager ttsManager,
                           MetricHelper metricHelper,
                           ActivityMonitor activityMonitor,
                           TimeoutManagerController timeoutManagerController,
                           CardinalDeviceUtils deviceUtils,
                           PowerManager powerManager,
                           CardinalBackgroundThreadHandlerWrapper handler,
                           DirectiveClient directiveClient) {
        mEventRequestHandler = eventRequestHandler;
        mEventManager = eventManager;
        mUampMessenger = uampMessenger;
        mExecutorService = executorService;
        mTtsManager = ttsManager;
        mMetricHelper = metricHelper;
        mActivityMonitor = activityMonitor;
        mTimeoutManagerController = timeoutManagerController;
        // When the PiP timer fires it ends PiP playback with the dismissed-by-user flag false,
        // which separates a timeout from a user closing the window in the metrics.
        mPipTimeoutTimer = new TimeoutTimer(() -> {
            endPipPlayback(false);
        });
        mDeviceUtils = deviceUtils;
        mPowerManager = powerManager;
        mHandler = handler;
        mDirectiveClient = directiveClient;

        mRtcPlaybackManager = RTCPlaybackManager.getInstance(CardinalApplication.getContext());
        mPrewarmRunnable = () -> mRtcPlaybackManager.prewarm();
        mCleanupRunnable = () -> mRtcPlaybackManager.release();
        mStopLiveViewRunnable = mUampMessenger::stopLiveView;
    }

    /**
     * Takes every collaborator from the caller, including the PiP timer, RTC player and the three
     * runnables, instead of building them as the other constructor does.
     */
    public PlaybackManager(EventRequestHandler eventRequestHandler,
                           EventManager eventManager,
                           UampMessenger uampMessenger,
                           ScheduledExecutorService executorService,
                           TtsManager ttsManager,
                           MetricHelper metricHelper,
                           ActivityMonitor activityMonitor,
                           TimeoutManagerController timeoutManagerController,
                           TimeoutTimer pipTimeoutTimer,
                           CardinalDeviceUtils deviceUtils,
                           PowerManager powerManager,
                           CardinalBackgroundThreadHandlerWrapper handler,
                           DirectiveClient directiveClient,
                           RTCPlaybackManager rtcPlaybackManager,
                           Runnable prewarmRunnable,
                           Runnable cleanupRunnable,
                           Runnable stopLiveViewRunnable) {
        mEventRequestHandler = eventRequestHandler;
        mEventManager = eventManager;
        mUampMessenger = uampMessenger;
        mExecutorService = executorService;
        mTtsManager = ttsManager;
        mMetricHelper = metricHelper;
        mActivityMonitor = activityMonitor;
        mTimeoutManagerController = timeoutManagerController;
        mPipTimeoutTimer = pipTimeoutTimer;
        mDeviceUtils = deviceUtils;
        mPowerManager = powerManager;
        mHandler = handler;
        mDirectiveClient = directiveClient;
        mRtcPlaybackManager = rtcPlaybackManager;
        mPrewarmRunnable = prewarmRunnable;
        mCleanupRunnable = cleanupRunnable;
        mStopLiveViewRunnable = stopLiveViewRunnable;
    }

    /**
     * Use this method to send an ErrorVUIEventRequest on an error during playback and to schedule stopping
     * the live view.
     */
    @Override
    public void onError(final CardinalErrorType errorType, final VideoSource videoSource, Intent errorIntent, String errorCodeText) {
        try {
            // The trace section is always closed in the finally block, even when a collaborator
            // throws.
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onError", TraceUtils.LOG_LEVEL_MED);

            LOGGER.e("Error encountered in UAMP " + errorType);
            emitErrorMetrics(errorType, videoSource);

            PlayableItem playableItem = videoSource.getPlayableItem();
            // The attempt number arrives as text on the playable item and is parsed here; only the
            // value 3 passes the attempt check in shouldSendVUIResponse.
            final int attemptNumber = Utils.parseAttemptNumber(playableItem.getCurrentAttemptNumber());

            // Cancelling the no-frames timer first keeps stopNonResponsiveStreamPlayback from also
            // reporting this failure and ending the process later.
            stopPlaybackRequestTimer();
            // Network errors skip the attempt check, so a voice response goes out on every network
            // error. Other errors pass through shouldSendVUIResponse: for example, attempt 1
            // outside PiP sends nothing, while attempt 3, or any attempt in PiP, sends one.
            if (errorType == CardinalErrorType.NETWORK) {
                // Note: This will happen even on first attempt
                mEventRequestHandler.sendEventRequest(new ErrorVUIEventRequest(errorType, playableItem,
                        mEventManager, errorCodeText, mTtsManager, mPowerManager));
            } else if (shouldSendVUIResponse(attemptNumber)) {
                LOGGER.i("Sending error VUI response!");
                // On Fire TV devices an auto-live-view stream in picture-in-picture mode gets no error response
                if (mDeviceUtils.isFireTvFamily() &&
                        isAutoLiveView(videoSource) &&
                        isInPictureInPictureMode()) {
                    // drop silently
                } else {
                    // Reached for every non-network error that passed the attempt or PiP check,
                    // unless the Fire TV, auto-live-view and PiP conditions above all hold.
                    mEventRequestHandler.sendEventRequest(new ErrorVUIEventRequest(errorType, playableItem, mEventManager,
                            errorCodeText, mTtsManager, mPowerManager));
                }
            } else {
                LOGGER.i("Sending error VUI response condition not met - No-op!");
            }

            // Start stop-live-view timeout timer
            stopPlaybackRequestTimer();
            // The live view is stopped after the standard completed timeout, converted from
            // seconds to milliseconds; onStartLiveViewReceived, onPlaybackFinished and
            // onUserActivity remove this pending stop.
            mHandler.postDelayed(mStopLiveViewRunnable, Timeout.STANDARD_COMPLETED_TIMEOUT_SECONDS.getValue() * 1000);
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Stops the live view at once and cancels the no-frames timer so it cannot fire after the user
     * has left.
     */
    @Override
    public void onBackButtonPressed(boolean shouldNotifyUampFinished) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onBackButtonPressed", TraceUtils.LOG_LEVEL_MED);

            LOGGER.i("Back button pressed. Stop live view!");
            stopPlaybackRequestTimer();
            mUampMessenger.stopLiveView();
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Resets the playback started flag and cancels the timeouts while the stream is loading.
     */
    @Override
    public void onWaitingForStreamToLoad(PlayableItem playableItem) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onWaitingForStreamToLoad", TraceUtils.LOG_LEVEL_MED);

            LOGGER.i("UAMP Waiting for stream to load and cancelling timeouts");
            // Clearing the flag means a no-frames timeout that fires before the next
            // onPlaybackStarted ends the stream without the unresponsive voice response.
            mPlaybackStarted = false;
            mTimeoutManagerController.disableTimeout();
            mPipTimeoutTimer.cancel();
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Do nothing for this event
     */
    @Override
    public void onCommsStateChanged(CommsEvent commsEvent) {
        LOGGER.d("No-op event for this class");
    }

    /**
     * Marks playback as started, reports it to metrics and disables the timeout.
     */
    @Override
    public void onPlaybackStarted(Optional<? extends VideoSource> videoSource) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onPlaybackStarted", TraceUtils.LOG_LEVEL_MED);
            // Read later by stopNonResponsiveStreamPlayback to decide whether the
            // unresponsive-camera voice response is sent.
            mPlaybackStarted = true;
            mMetricHelper.getCurrentTransaction().onPlaybackStarted(videoSource);

            LOGGER.i("UAMP Playback has been started");
            mTimeoutManagerController.disableTimeout();
        }  finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Stops the playback request timer and reports the end of the camera stream to metrics.
     */
    @Override
    public void onEndOfCameraStream(VideoSource videoSource, boolean isSegmentEndOfStream, String errorMessage) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onEndOfStream", TraceUtils.LOG_LEVEL_MED);

            LOGGER.i("Stream has ended");
            // Returning early skips both the timer stop and the end-of-stream metric when no
            // source is given.
            if (videoSource == null) {
                LOGGER.e("videoSource is null");
                return;
            }

            // The stream has already ended, so the no-frames check must not fire for it.
            stopPlaybackRequestTimer();
            mMetricHelper.getCurrentTransaction().onEndOfCameraStream(videoSource, isSegmentEndOfStream);

        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    @Override
    public void onFirstFrameRendered(VideoSource videoSource) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onFirstFrameRendered", TraceUtils.LOG_LEVEL_MED);

            // A rendered frame proves the camera responded, so the no-frames timer is cancelled
            // before anything else.
            stopPlaybackRequestTimer();
            mMetricHelper.getCurrentTransaction().onFirstFrameRendered(videoSource);
            if (isAutoLiveView(videoSource)) {
                // The stream timeout is read as text from the playable item; the auto-live-view
                // default is passed as the fallback value for the parse.
                final int playbackTimeout = Utils.tryParseInt(videoSource.getPlayableItem().getStreamTimeoutInSeconds(),
                        Timeout.DEFAULT_AUTO_LIVE_VIEW_TIMEOUT_SECONDS.getValue());
                LOGGER.i("Doorbell-press initiated stream will timeout after %d sec of idle playback", playbackTimeout);
                // The idle stop is scheduled in milliseconds; for example, a stream timeout of
                // "30" posts the stop 30000 ms later. User activity removes this pending stop.
                mHandler.postDelayed(mStopLiveViewRunnable, playbackTimeout * 1000);
            }
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Stops the live view when playback is paused.
     */
    @Override
    public void onPlaybackPaused(DefaultUampMessenger.Interruption interruption, PlayableItem playableItem) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onPlaybackPaused", TraceUtils.LOG_LEVEL_MED);

            LOGGER.i("UAMP Playback has been paused");
            LOGGER.i("Interruption Type: " + interruption);
            stopPlaybackRequestTimer();

            // A pause of any interruption type ends the live view rather than holding the stream
            // open.
            mUampMessenger.stopLiveView();
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Use this method to finish the UAMP activity of the session on the completion of playback.
     */
    @Override
    public void onPlaybackFinished(PlayableItem playableItem) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onPlaybackFinished", TraceUtils.LOG_LEVEL_MED);

            mMetricHelper.getCurrentTransaction().onPlaybackFinished();

            // Playback has completed, so the stop scheduled by an error or by the auto-live-view
            // idle timeout is no longer needed.
            mHandler.removeCallbacks(mStopLiveViewRunnable);

            // Finish the activity
            String sessionId = playableItem.getMediaCollectionId();
            // Only the hash code of the session id is logged, not the id itself.
            LOGGER.i("UAMP Playback has been finished - Finishing activity with sessionId: %s", sessionId.hashCode());
            stopPlaybackRequestTimer();
            // Closes the activity that was opened for this session id.
            mActivityMonitor.finishActivityWithSessionId(sessionId);
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    @Override
    public void onUserActivity(VideoSource videoSource) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onUserActivity", TraceUtils.LOG_LEVEL_MED);

            LOGGER.i("User activity in UAMP detected");
            // After an error the stream is already on its way out, so user input no longer resets
            // any timeout or cancels the scheduled stop.
            if (mUampMessenger.hasErrorOccurred()) {
                LOGGER.e("Error occurred - Ignoring user activity event!");
                return;
            }

            // User interaction keeps stream alive. Reset timeouts that should not end stream
            mHandler.removeCallbacks(mStopLiveViewRunnable);
            // Keep-alive stays off during auto-live-view
            if (isAutoLiveView(videoSource)) {
                // The session keep-alive timeout stays off for doorbell-press streams, while other
                // streams restart it on each interaction.
                mTimeoutManagerController.disableTimeout();
            } else {
                mTimeoutManagerController.resetTimeout();
            }
            // Interaction also keeps a PiP stream alive by cancelling its pending timeout.
            mPipTimeoutTimer.cancel();
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Schedules stopping the stream playback if no frames from the camera stream are shown in time.
     */
    @Override
    public void onCameraPlaybackRequested(final PlayableItem playableItem, String errorMessage) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onCameraPlaybackRequested", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("Starting camera playback requested timer ");
            // Recreate the executor if it was shut down
            if (mExecutorService.isShutdown()) {
                // stopPlaybackRequestTimer cancels by shutting the executor down, so a new
                // single-thread pool is needed before another task can be scheduled.
                mExecutorService = Executors.newScheduledThreadPool(1);
            }
            // This executor is for detecting non-responsive camera
            LOGGER.v("Current executor is: " + mExecutorService);
            // If no call to stopPlaybackRequestTimer shuts this executor down within the
            // frames-never-shown timeout, the stream is treated as unresponsive.
            mExecutorService.schedule(() -> {
                stopNonResponsiveStreamPlayback(playableItem, errorMessage);
            }, Timeout.FRAMES_NEVER_SHOWN_TIMEOUT_SECONDS.getValue(), TimeUnit.SECONDS);

        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Cancels the pending task that was scheduled when onCameraPlaybackRequested() was executed.
     */
    @Override
    public void onCancelCameraPlaybackTimer() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onCancelCameraPlaybackTimer", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("onCancelCameraPlaybackTimer");
            // Shutting the executor down drops the pending no-frames task.
            stopPlaybackRequestTimer();
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Clears the transition flag and records the render mode change; leaving PiP also cancels the
     * PiP timer and reports the exit position.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode,
                                              VideoSource videoSource,
                                              long currentPosition) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onPictureInPictureModeChanged", TraceUtils.LOG_LEVEL_MED);

            mIsTransitioningToPip.set(false);
            mMetricHelper.getCurrentTransaction().onRenderModeSwitched(videoSource, isInPictureInPictureMode);
            if (!isInPictureInPictureMode) {
                mPipTimeoutTimer.cancel();
                mMetricHelper.getCurrentTransaction().onExitAospPip(videoSource, currentPosition);
            }
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Turns off the session timeout while the window moves into PiP, so the stream is not ended
     * mid-transition.
     */
    @Override
    public void onTransitioningToPip() {
        LOGGER.i("PlaybackManager: onTransitioningToPip");
        mIsTransitioningToPip.set(true);
        mTimeoutManagerController.disableTimeout();
    }

    /**
     * Prepares the playback session, requests audio focus if the speaker is unmuted and starts the live view.
     */
    @Override
    public void onStartLiveViewReceived(final Directive directive) {
        // Removes a stop that an earlier session scheduled, so it cannot end the live view that is
        // about to start.
        mHandler.removeCallbacks(mStopLiveViewRunnable);

        final boolean shouldRequestAudioFocus;
        String sessionId;

        LOGGER.i("onStartLiveViewReceived - name: %s", directive.getName());

        // Recording playback carries its session id in a JSON payload and always requests audio
        // focus; any other directive name is parsed as a start-live-view payload.
        if (directive.getName().equals("StartRecordingPlayback")) {
            sessionId = new GsonBuilder().create().
                fromJson(directive.getPayload(), StartRecordingPlaybackProvider.StartRecordingPlaybackDirectivePayload.class)
                .getSessionId();
            shouldRequestAudioFocus = true;
        } else {
            StartLiveViewDirectiveHandler.StartLiveViewDirectivePayload payload =
                StartLiveViewDirectiveHandler.getStartLiveViewPayload(directive);
            // If no speaker state is sent from the cloud, audio focus is not requested
            shouldRequestAudioFocus =
                AudioState.UNMUTED.equals(payload.getViewerExperience().getViewerAudioProperties().getSpeakerState());

            LOGGER.i("Speaker state: %s", payload.getViewerExperience().getViewerAudioProperties().getSpeakerState());
            sessionId = payload.getSessionId();
        }

        LOGGER.i("onStartLiveViewReceived - sessionId: %s", sessionId.hashCode());

        // The RTC player is prepared for the session before the live view is started at the end of
        // this method.
        mRtcPlaybackManager.prepare(sessionId);

        if (shouldRequestAudioFocus) {
            LOGGER.i("Cloud-set speaker state to UNMUTED - Request audio focus!");
            // Drops any retry still pending from an earlier directive before the runnable field is
            // replaced.
            mHandler.removeCallbacks(mRequestAudioFocusRunnable);
            mAudioFocusRetriesCount = 0;
            final String focusSessionId = sessionId;
            // The session id is copied into a final local because the lambda cannot capture the
            // non-final sessionId variable.
            mRequestAudioFocusRunnable = () -> requestAudioFocus(focusSessionId, directive);
            mHandler.post(mRequestAudioFocusRunnable);
        } else {
            LOGGER.i("Cloud-set speaker state to MUTED / DISABLED - Don't request audio focus!");
            // With no focus to request, the directive is acknowledged at once; on the focus path
            // it is acknowledged only in requestAudioFocus.
            mDirectiveClient.acknowledgeDirective(directive);
        }

        // The live view starts right away and does not wait for audio focus or for the directive
        // to be acknowledged.
        mUampMessenger.startLiveView(sessionId);
    }

    /**
     * Runs on the handler and acknowledges the directive once the focus request succeeds or the
     * retry count is exceeded. Trace: each failure raises the count by one; failures 1 to 50
     * repost the stored runnable 100 ms later, and failure 51 gives up and acknowledges.
     */
    private void requestAudioFocus(String sessionId, Directive directive) {
        final boolean success = mRtcPlaybackManager.requestAudioFocus(sessionId);
        if (!success) {
            mAudioFocusRetriesCount += 1;
            if (mAudioFocusRetriesCount <= REQUEST_AUDIO_FOCUS_MAX_RETRIES_COUNT) {
                LOGGER.e("RequestAudioFocus failed - Retry in 100 ms - Retry count: %d", mAudioFocusRetriesCount);
                // Reposts the stored runnable, which is the same instance that
                // onStartLiveViewReceived can remove for a newer directive.
                mHandler.postDelayed(mRequestAudioFocusRunnable, 100);
            } else {
                LOGGER.e("Max retries count reached - Acknowledging directive!");
                mDirectiveClient.acknowledgeDirective(directive);
            }
        } else {
            LOGGER.i("RequestAudioFocus succeeded - Acknowledging directive!");
            mDirectiveClient.acknowledgeDirective(directive);
        }
    }

    /**
     * Any earlier cleanup is removed before the new one is scheduled, so only one release is
     * pending and its delay restarts from this prewarm.
     */
    @Override
    public void onPrewarmStarted() {
        LOGGER.i("onPrewarmStarted - Schedule RTCSC cleanup task!");
        mHandler.removeCallbacks(mCleanupRunnable);
        mHandler.post(mPrewarmRunnable);
        // The RTC player is released after the standard initialize timeout (seconds times 1000)
        // unless onStreamPrepared removes this task first.
        mHandler.postDelayed(mCleanupRunnable, Timeout.STANDARD_INITIALIZE_TIMEOUT_SECONDS.getValue() * 1000);
    }

    /**
     * Preparing the stream in time keeps the prewarmed RTC player by cancelling the pending
     * release.
     */
    @Override
    public void onStreamPrepared() {
        LOGGER.i("onStreamPrepared - Cancel scheduled RTCSC cleanup task!");
        mHandler.removeCallbacks(mCleanupRunnable);
    }

    /**
     * Only asks the timeout controller to refresh its stack status.
     */
    @Override
    public void onContentRefresh() {
        LOGGER.i("onContentRefresh");
        mTimeoutManagerController.refreshStackStatus();
    }

    /**
     * Looks up the activity of the current session; only ContentRendererActivity or
     * MomentsActivity subclasses are asked for their framework PiP state, so a missing activity or
     * any other type gives false.
     */
    @Override
    public boolean isInPictureInPictureMode() {
        final String currentSessionId = mUampMessenger.getCurrentSessionId();
        final Activity activity = mActivityMonitor.getActivityBySessionId(currentSessionId);

        if (activity != null) {

            if (ContentRendererActivity.class.isAssignableFrom(activity.getClass())) {
                // Let's use framework implementation
                return activity.isInPictureInPictureMode();
            }
            else if (MomentsActivity.class.isAssignableFrom(activity.getClass())) {
                // Let's use framework implementation
                return activity.isInPictureInPictureMode();
            }
        }

        return false;
    }

    /**
     * Called from the no-frames executor when the camera never showed a frame. It reports the
     * metric, sends a playback error voice response only if playback had started, stops the live
     * view and then schedules ending the whole process.
     */
    void stopNonResponsiveStreamPlayback(final PlayableItem playableItem, String errorMessage) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".stopNonResponsiveStreamPlayback", TraceUtils.LOG_LEVEL_MED);

            LOGGER.i("Camera is not responding: Waited for  "
                    + Timeout.FRAMES_NEVER_SHOWN_TIMEOUT_SECONDS.getValue() + " seconds " + mExecutorService);

            mMetricHelper.getCurrentTransaction().onRtcFirstFrameNotReceived();

            if (mPlaybackStarted) {
                LOGGER.i("Playback started - playing unresponsive TTS");
                mEventRequestHandler.sendEventRequest(new ErrorVUIEventRequest(CardinalErrorType.PLAYBACK, playableItem,
                        mEventManager, errorMessage, mTtsManager, mPowerManager));
            }

            LOGGER.i("Camera not responding - Stop live view!");
            // Shuts down the executor this task was scheduled on, which is why a new pool is
            // created below for the kill task.
            stopPlaybackRequestTimer();
            mUampMessenger.stopLiveView();

            // Kill the process once the VUI complete timeout has passed
            mExecutorService = Executors.newScheduledThreadPool(1);
            // The process is ended after the VUI complete timeout so the voice response has time
            // to play; a later stopPlaybackRequestTimer call would shut this new executor down and
            // drop the kill.
            mExecutorService.schedule(() -> {
                LOGGER.i("Killing process now");
                android.os.Process.killProcess(android.os.Process.myPid());
            }, Timeout.VUI_COMPLETE_TIMEOUT_SECONDS.getValue(), TimeUnit.SECONDS);
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Cancels whatever task the current executor holds, either the no-frames check or the delayed
     * process kill, by shutting the executor down; the shutdown check makes repeated calls
     * harmless.
     */
    protected void stopPlaybackRequestTimer() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".stopPlaybackRequestTimer", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("Stopping playback timer " + mExecutorService);
            if (!mExecutorService.isShutdown()) {
                mExecutorService.shutdownNow();
            }
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Reports both timing and camera metrics for the error, each split between network errors and
     * all other error types.
     */
    void emitErrorMetrics(final CardinalErrorType errorType, final VideoSource videoSource) {
        reportOnErrorTimingMetrics(errorType, videoSource);
        reportOnErrorCameraMetrics(errorType, videoSource);
    }

    /**
     * Reports network error timing metrics for network errors and playback error timing metrics otherwise.
     */
    private void reportOnErrorTimingMetrics(final CardinalErrorType errorType, final VideoSource videoSource) {
        switch (errorType) {
            case NETWORK:
                mMetricHelper.getCurrentTransaction().onNetworkErrorTimingMetrics(videoSource);
                break;
            default:
                mMetricHelper.getCurrentTransaction().onPlaybackErrorTimingMetrics(videoSource);
                break;
        }
    }

    /**
     * Reports network error camera metrics for network errors and playback error camera metrics otherwise.
     */
    private void reportOnErrorCameraMetrics(final CardinalErrorType errorType, final VideoSource videoSource) {
        switch (errorType) {
            case NETWORK:
                mMetricHelper.getCurrentTransaction().onNetworkErrorCameraMetrics(videoSource);
                break;
            default:
                mMetricHelper.getCurrentTransaction().onPlaybackErrorCameraMetrics(videoSource);
                break;
        }
    }

    /*
     * The VUI response is sent on the attempt ATTEMPT_NUMBER_FOR_VUI or when in picture-in-picture mode
     */
    boolean shouldSendVUIResponse(final int attemptNumber) {
        // Attempt 3 sends the response whatever the mode; in PiP every attempt does. For example,
        // attempt 2 outside PiP returns false.
        return (attemptNumber == ATTEMPT_NUMBER_FOR_VUI || isInPictureInPictureMode());
    }

    /**
     * A stream counts as auto-live-view when its playable item reports live view; such a stream
     * gets the idle stop timeout and keeps the session timeout off.
     */
    protected boolean isAutoLiveView(final VideoSource videoSource) {
        return videoSource.getPlayableItem().isLiveView();
    }

    /**
     * Runs when the PiP timer fires, with the dismissed-by-user flag false, and ends the stream
     * the same way as a back press.
     */
    void endPipPlayback(boolean isPipWindowDismissedByUser) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".endPipPlayback", TraceUtils.LOG_LEVEL_MED);

            LOGGER.i("Closing picture-in-picture stream");
            final Optional<VideoSource> videoSource = mUampMessenger.getCurrentVideoSource();
            // The dismissal metric needs a video source, so it is skipped when the messenger has
            // none, but the stream is still stopped.
            if (videoSource.isPresent()) {
                mMetricHelper.getCurrentTransaction().onPipWindowDismissed(videoSource.get(), isPipWindowDismissedByUser);
            }
            stopPlaybackRequestTimer();
            mUampMessenger.stopLiveView();

        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }
}
