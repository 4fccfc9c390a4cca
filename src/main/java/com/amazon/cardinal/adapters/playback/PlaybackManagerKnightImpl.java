/*
 * Adapts the shared playback manager to Knight devices, centering on when the session timeout is
 * disabled, reset, or replaced by a PiP or stop timer. Playback start disables the timeout unless
 * a PiP transition is underway or PiP is active, and moments items then get their own timeout. The
 * first rendered frame arms a stream timeout chosen from the cloud value or a per-item default,
 * and user activity cancels the pending stop and the PiP timer. The flag mFirstFrameRendered is
 * shared: onFirstFrameRendered sets it, onWaitingForStreamToLoad clears it, and the
 * activity-switch observer reads it so that the PiP menu only cancels the PiP timer once a frame
 * has shown. The observer is registered on entering PiP and unregistered on leaving, and only when
 * the activity manager is an AmazonActivityManager.
 */
package com.amazon.cardinal.adapters.playback;

import amazon.app.AmazonActivityManager;
import amazon.speech.simclient.directive.DirectiveClient;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.PowerManager;

import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.event.EventRequestHandler;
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
import com.amazon.media.directive.orchestrator.util.tracer.TraceUtils;
import com.amazon.rtcmediaplayer.RTCPlaybackManager;
import com.google.common.base.Optional;

import java.util.concurrent.ScheduledExecutorService;

public class PlaybackManagerKnightImpl extends PlaybackManager {

    private static final NiceLogger LOGGER = Logger.forClass(PlaybackManagerKnightImpl.class);

    /**
     * Prefix for trace section names, for example "TRACE_PMK.onPlaybackStarted".
     */
    private static final String SYSTRACE_TAG = "TRACE_PMK";

    /**
     * Compared with ComponentName.flattenToString(), which joins the package and class with a
     * slash, so this value must keep exactly that form.
     */
    private static final String PIP_MENU_ACTIVITY
            = "com.android.systemui/com.android.systemui.pip.phone.PipMenuActivity";

    private final CardinalDeviceUtils mDeviceUtils;
    /**
     * Stays null when the supplied ActivityManager is not an AmazonActivityManager;
     * onPictureInPictureModeChanged then skips observer registration.
     */
    private AmazonActivityManager mAmazonActivityManager;
    /**
     * Built once per instance, so the same object is passed to both the register and the
     * unregister call.
     */
    private AmazonActivityManager.IActivitySwitchObserver mActivitySwitchObserver;
    /**
     * Gates the observer. It is false until onFirstFrameRendered completes, and
     * onWaitingForStreamToLoad clears it again when a new stream starts loading.
     */
    private boolean mFirstFrameRendered;

    public PlaybackManagerKnightImpl(EventRequestHandler eventRequestHandler,
                                     EventManager eventManager,
                                     UampMessenger uampMessenger,
                                     ScheduledExecutorService executorService,
                                     TtsManager ttsManager,
                                     MetricHelper metricHelper,
                                     ActivityMonitor activityMonitor,
                                     TimeoutManagerController timeoutManagerController,
                                     CardinalDeviceUtils deviceUtils,
                                     ActivityManager activityManager,
                                     PowerManager powerManager,
                                     CardinalBackgroundThreadHandlerWrapper cardinalBackgroundThreadHandlerWrapper,
                                     DirectiveClient directiveClient) {
        super(eventRequestHandler, eventManager, uampMessenger, executorService, ttsManager,
                metricHelper, activityMonitor, timeoutManagerController, deviceUtils, powerManager,
                cardinalBackgroundThreadHandlerWrapper, directiveClient);
        mDeviceUtils = deviceUtils;
        // instanceof is also false for a null manager, which leaves the field null.
        if (activityManager instanceof AmazonActivityManager) {
            mAmazonActivityManager = (AmazonActivityManager) activityManager;
        }

        mFirstFrameRendered = false;
        // Ignores a null component, any activity other than the PiP menu, and any switch that
        // happens before the first frame.
        mActivitySwitchObserver = (ComponentName componentName) -> {
            if (mFirstFrameRendered && componentName != null
                    && PIP_MENU_ACTIVITY.equals(componentName.flattenToString())) {
                // While the messenger reports an error the PiP timer keeps running, the same way
                // onUserActivity ignores events on error.
                if (mUampMessenger.hasErrorOccurred()) {
                    LOGGER.e("Error occurred - Ignoring user activity event!");
                    return;
                }
                // The PiP menu came up after the first frame, so cancel the PiP timeout.
                mPipTimeoutTimer.cancel();
                LOGGER.i("Pip Timeout cancelled due to PipMenuActivity resuming");
            }
        };
    }

    /**
     * Same setup as the constructor above, except that the caller also supplies the PiP timeout
     * timer, RTC playback manager and runnables, which go straight to the superclass. The observer
     * lambda is duplicated, so both copies must be changed together.
     */
    public PlaybackManagerKnightImpl(EventRequestHandler eventRequestHandler,
                                     EventManager eventManager,
                                     UampMessenger uampMessenger,
                                     ScheduledExecutorService executorService,
                                     TtsManager ttsManager,
                                     MetricHelper metricHelper,
                                     ActivityMonitor activityMonitor,
                                     TimeoutManagerController timeoutManagerController,
                                     CardinalDeviceUtils deviceUtils,
                                     ActivityManager activityManager,
                                     TimeoutTimer timeoutTimer,
                                     PowerManager powerManager,
                                     CardinalBackgroundThreadHandlerWrapper cardinalBackgroundThreadHandlerWrapper,
                                     DirectiveClient directiveClient,
                                     RTCPlaybackManager rtcPlaybackManager,
                                     Runnable updateTransactionRunnable,
                                     Runnable stopPlaybackRunnable,
                                     Runnable startPlaybackRequestTimerRunnable) {
        super(eventRequestHandler, eventManager, uampMessenger, executorService, ttsManager, metricHelper,
                activityMonitor, timeoutManagerController, timeoutTimer, deviceUtils, powerManager,
                cardinalBackgroundThreadHandlerWrapper, directiveClient, rtcPlaybackManager, updateTransactionRunnable,
                stopPlaybackRunnable, startPlaybackRequestTimerRunnable);
        mDeviceUtils = deviceUtils;
        if (activityManager instanceof AmazonActivityManager) {
            mAmazonActivityManager = (AmazonActivityManager) activityManager;
        }

        mFirstFrameRendered = false;
        mActivitySwitchObserver = (ComponentName componentName) -> {
            if (mFirstFrameRendered && componentName != null
                    && PIP_MENU_ACTIVITY.equals(componentName.flattenToString())) {
                if (mUampMessenger.hasErrorOccurred()) {
                    LOGGER.e("Error occurred - Ignoring user activity event!");
                    return;
                }
                mPipTimeoutTimer.cancel();
                LOGGER.i("Pip Timeout cancelled due to PipMenuActivity resuming");
            }
        };
    }

    /**
     * Replaces the superclass handler instead of calling it. The mPlaybackStarted flag set here is
     * what onTransitioningToPip checks before disabling the timeout.
     */
    @Override
    public void onPlaybackStarted(Optional<? extends VideoSource> item) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onPlaybackStarted", TraceUtils.LOG_LEVEL_MED);
            mPlaybackStarted = true;

            mMetricHelper.getCurrentTransaction().onPlaybackStarted(item);
            LOGGER.i("UAMP Playback has been started");

            // shouldModifyTimeout is false during a PiP transition or while in PiP, and in those
            // states the current timeout is left as it is.
            if (shouldModifyTimeout()) {
                LOGGER.i("Playback started - Disable timeout!");
                mTimeoutManagerController.disableTimeout();
            } else {
                LOGGER.i("Playback started but timeout modification condition not met - No-op!");
                // Nothing to do
            }

            // Requires a present item, because Guava's Optional.get throws IllegalStateException
            // when the item is absent; the playable item must also be non-null.
            VideoSource videoSource = item.get();
            // Runs after the branch above, so a moments item always ends with an active moments
            // timeout, whether or not the timeout was just disabled.
            if (videoSource.getPlayableItem().isMomentsEnabled()) {
                stopPlaybackRequestTimer();

                Timeout timeout = Timeout.DEFAULT_MOMENTS_TIMEOUT_SECONDS;
                LOGGER.i("Setting moments timeout value: " + timeout.getValue());
                mTimeoutManagerController.activateTimeout(timeout.getValue(), true);
            }
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    @Override // PlaybackStateCallback
    public void onFirstFrameRendered(VideoSource source) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onFirstFrameRendered", TraceUtils.LOG_LEVEL_MED);
            stopPlaybackRequestTimer();
            mMetricHelper.getCurrentTransaction().onFirstFrameRendered(source);
            setStreamTimeout(source.getPlayableItem());
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
        // Set after the finally block, so it stays false if any step above throws. It is still set
        // when setStreamTimeout returns early because no activity was found.
        mFirstFrameRendered = true;
    }

    /**
     * Chooses the stream timeout in seconds by parsing the cloud string with Utils.tryParseInt,
     * using as the default the multi-view value, the auto live view value for other live view
     * items, or 0 otherwise. For example, a full-screen live view item with cloud value "45" gets
     * 45, so the stop runnable is posted after 45000 ms. A result of 0 arms nothing.
     */
    private void setStreamTimeout(PlayableItem playableItem) {
        String timeoutStringValue = playableItem.getStreamTimeoutInSeconds();
        int defaultTimeout = 0;
        // Multi-view is checked first, so an item that is both multi-view and live view gets the
        // multi-view default.
        if (playableItem.isMultiViewItem()) {
            defaultTimeout = Timeout.DEFAULT_MULTI_VIEW_TIMEOUT_SECONDS
                    .getValue();
        } else if (playableItem.isLiveView()) {
            defaultTimeout = Timeout.DEFAULT_AUTO_LIVE_VIEW_TIMEOUT_SECONDS.getValue();
        }
        int timeoutValue = Utils.tryParseInt(timeoutStringValue, defaultTimeout);
        LOGGER.i("Cloud-set timeout value: %s, Actual timeout value: %d", timeoutStringValue, timeoutValue);

        if (timeoutValue == 0) {
            LOGGER.i("Live view stream will not timeout");
        } else {
            LOGGER.i("Live view stream will timeout after %d sec of idle playback", timeoutValue);
            String mediaCollectionId = playableItem.getMediaCollectionId();
            // The activity is looked up by media collection id. When none is found the method
            // returns without arming any timer.
            Activity activity = mActivityMonitor.getActivityBySessionId(mediaCollectionId);
            if (activity == null) {
                LOGGER.e("Activity not found!");
                return;
            }
            // In PiP the PiP timer handles the timeout; in full screen the stop runnable is posted.
            boolean isPip = activity.isInPictureInPictureMode();
            if (isPip) {
                LOGGER.i("Live view stream launched in PiP");
                mPipTimeoutTimer.start(timeoutValue);
            } else {
                LOGGER.i("Live view stream launched in full screen");
                // Converted to milliseconds for the handler. onUserActivity removes this same
                // runnable, so user input cancels the pending stop.
                mHandler.postDelayed(mStopLiveViewRunnable, timeoutValue * 1000);
            }
        }
    }

    /**
     * While the messenger reports an error the event is ignored entirely, leaving the stop
     * runnable, the timeout and the PiP timer untouched. Otherwise the pending stop is always
     * removed, the PiP timer is always cancelled, and, only when shouldModifyTimeout allows, the
     * timeout is disabled for auto live view or reset for other sources.
     */
    @Override // PlaybackStateCallback
    public void onUserActivity(VideoSource source) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onUserActivity", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("User activity in UAMP detected");

            if (mUampMessenger.hasErrorOccurred()) {
                LOGGER.e("Error occurred - Ignoring user activity event!");
                return;
            }
            mHandler.removeCallbacks(mStopLiveViewRunnable);

            if (shouldModifyTimeout()) {
                if (isAutoLiveView(source)) {
                    LOGGER.i("User activity during auto live view - Disable timeout!");
                    mTimeoutManagerController.disableTimeout();
                } else {
                    LOGGER.i("User activity during live view - Reset timeout!");
                    mTimeoutManagerController.resetTimeout();
                }
            } else {
                LOGGER.i("User activity but timeout modification condition not met - No-op!");
                // Nothing to do
            }

            // If a user activity occurs during any pip timeout, cancel that timeout.
            mPipTimeoutTimer.cancel();
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Marks the stream as not started and not yet showing frames, so the observer and
     * onTransitioningToPip treat it as fresh. The timeout is disabled unless the session's
     * activity reports PiP, and the PiP timer is cancelled in every case.
     */
    @Override // PlaybackStateCallback
    public void onWaitingForStreamToLoad(PlayableItem playableItem) {
        // Cleared before the trace section opens, so the observer stops reacting even if the
        // lookup below throws.
        mFirstFrameRendered = false;
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onWaitingForStreamToLoad", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("UAMP Waiting for stream to load and cancelling timeouts");

            mPlaybackStarted = false;

            String mediaCollectionId = playableItem.getMediaCollectionId();
            Activity activity = mActivityMonitor.getActivityBySessionId(mediaCollectionId);

            // Defaults to not-in-PiP, so a missing activity, or one of another type, leads to the
            // timeout being disabled; the Boolean is unboxed in the check below.
            Boolean isInPipMode = Boolean.FALSE;

            if (activity instanceof ContentRendererActivity) {
                isInPipMode = ((ContentRendererActivity) activity).isInPictureInPictureMode();
            } else if (activity instanceof MomentsActivity) {
                isInPipMode = ((MomentsActivity) activity).isInPictureInPictureMode();
            }

            if (!isInPipMode) {
                LOGGER.i("Not in PiP mode - Disabling timeout!");
                mTimeoutManagerController.disableTimeout();
            }

            mPipTimeoutTimer.cancel();
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Sets the shared transition flag that makes shouldModifyTimeout return false, then disables
     * the timeout only if playback has already started.
     */
    @Override // PlaybackStateCallback
    public void onTransitioningToPip() {
        LOGGER.i("Transitioning to PiP");
        mIsTransitioningToPip.set(true);
        if (mPlaybackStarted) {
            LOGGER.i("Playback started - Disable timeout!");
            mTimeoutManagerController.disableTimeout();
        } else {
            LOGGER.i("Playback not started yet - No-op!");
        }
    }

    /**
     * The superclass runs first. The observer is then added on entering PiP and removed on
     * leaving, so the PiP menu can only cancel the PiP timer while the player is in PiP.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean inPipMode, VideoSource videoSource, long screenId) {
        super.onPictureInPictureModeChanged(inPipMode, videoSource, screenId);
        if (mAmazonActivityManager == null) {
            return;
        }
        if (inPipMode) {
            mAmazonActivityManager.registerActivitySwitchObserver(mActivitySwitchObserver);
        } else {
            mAmazonActivityManager.unregisterActivitySwitchObserver(mActivitySwitchObserver);
        }
    }

    /**
     * Returns false when a PiP transition is flagged or PiP is active. The log prints the negated
     * inputs, so during a transition outside PiP it reads false, false, true;
     * isInPictureInPictureMode is called a second time for the log.
     */
    private boolean shouldModifyTimeout() {
        boolean result = true;
        // Do not modify timeout if mIsTransitionToPip is true or we are currently in Pip
        if (mIsTransitioningToPip.get() || isInPictureInPictureMode()) {
            result = false;
        }
        LOGGER.i("shouldModifyTimeout: %b - !mIsTransitioningToPip: %b, !isInPictureInPictureMode: %b",
                result,
                !mIsTransitioningToPip.get(),
                !isInPictureInPictureMode());
        return result;
    }
}
