/*
 * Adapts the shared playback manager to tablets that use the platform's own PiP, where PiP changes
 * are recorded as metrics but never change timeouts. On an error it emits metrics, sends an error
 * voice response when the attempt number calls for one, stops the playback request timer and posts
 * the stop runnable after the standard completed timeout. Pauses only gain trace and log output
 * before the superclass handles them, and the PiP transition callback does nothing.
 */
package com.amazon.cardinal.adapters.playback;

import amazon.speech.simclient.directive.DirectiveClient;

import android.content.Intent;
import android.os.PowerManager;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.DefaultUampMessenger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.event.errors.CardinalErrorType;
import com.amazon.cardinal.event.errors.ErrorVUIEventRequest;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.cardinal.playback.VideoSource;
import com.amazon.cardinal.timeout.TimeoutManagerController;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.Timeout;
import com.amazon.cardinal.util.Utils;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.tts.TtsManager;
import com.amazon.media.directive.orchestrator.util.tracer.TraceUtils;

import java.util.concurrent.ScheduledExecutorService;

/**
 * PlaybackManager implementation for Tablet devices with AOSP PiP.
 */
public class PlaybackManagerTabletsImpl extends PlaybackManager {

    /**
     * Prefix for trace section names, for example "TRACE_PMT.onError".
     */
    private static final String SYSTRACE_TAG = "TRACE_PMT";
    private static final NiceLogger LOGGER = Logger.forClass(PlaybackManagerTabletsImpl.class);

    /**
     * Holds no state of its own; every collaborator goes to the superclass.
     */
    public PlaybackManagerTabletsImpl(EventRequestHandler eventRequestHandler,
                                      EventManager eventManager,
                                      UampMessenger uampMessenger,
                                      ScheduledExecutorService executorService,
                                      TtsManager ttsManager,
                                      MetricHelper metricHelper,
                                      ActivityMonitor activityMonitor,
                                      TimeoutManagerController timeoutManagerController,
                                      CardinalDeviceUtils deviceUtils,
                                      PowerManager powerManager,
                                      CardinalBackgroundThreadHandlerWrapper cardinalBackgroundThreadHandlerWrapper,
                                      DirectiveClient directiveClient) {
        super(eventRequestHandler, eventManager, uampMessenger, executorService, ttsManager, metricHelper,
                activityMonitor, timeoutManagerController, deviceUtils, powerManager,
                cardinalBackgroundThreadHandlerWrapper, directiveClient);
    }

    /**
     * Requires a non-null videoSource with a playable item. The stop runnable is posted on every
     * error, whether or not the voice response was sent.
     */
    @Override // PlaybackStateCallback
    public void onError(CardinalErrorType errorType, VideoSource videoSource, Intent
            lastDirectiveIntent, String topic) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onError", TraceUtils.LOG_LEVEL_MED);
            LOGGER.e("Error encountered in UAMP " + errorType);
            emitErrorMetrics(errorType, videoSource);
            PlayableItem playableItem = videoSource.getPlayableItem();

            // The attempt number is stored on the playable item in a form that needs
            // Utils.parseAttemptNumber, and shouldSendVUIResponse uses the parsed value to decide
            // whether this attempt gets a spoken error.
            int attemptNumber = Utils.parseAttemptNumber(playableItem.getCurrentAttemptNumber());

            // Send the error VUI response when required for this attempt.
            if (shouldSendVUIResponse(attemptNumber)) {
                mEventRequestHandler.sendEventRequest(new ErrorVUIEventRequest(errorType, playableItem, mEventManager,
                        topic, mTtsManager, mPowerManager));
            }
            stopPlaybackRequestTimer();
            // Seconds are converted to milliseconds for the handler, so the stop runs once the
            // standard completed timeout has passed after the error.
            mHandler.postDelayed(mStopLiveViewRunnable, Timeout.STANDARD_COMPLETED_TIMEOUT_SECONDS.getValue() * 1000);
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Left empty, so a PiP transition neither sets a transition flag nor touches the timeout.
     */
    @Override // PlaybackStateCallback
    public void onTransitioningToPip() {
    }

    /**
     * Does not call the superclass. Every switch records the render mode change, and leaving PiP
     * also records the exit together with the screen id.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean inPipMode, VideoSource videoSource, long screenId) {
        mMetricHelper.getCurrentTransaction().onRenderModeSwitched(videoSource, inPipMode);
        if (!inPipMode) {
            mMetricHelper.getCurrentTransaction().onExitAospPip(videoSource, screenId);
        }

        // No timeout is set when in AOSP PiP
    }

    /**
     * Adds trace and log output around the superclass pause handling.
     */
    @Override
    public void onPlaybackPaused(DefaultUampMessenger.Interruption interruption, PlayableItem playableItem) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onPlaybackPaused", TraceUtils.LOG_LEVEL_MED);
            LOGGER.i("UAMP Playback has been paused");
            LOGGER.i("Interruption Type: " + interruption);
            super.onPlaybackPaused(interruption, playableItem);
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }
}
