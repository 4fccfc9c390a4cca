/*
 * Adapts the shared playback manager to Fire TV. When playback starts outside PiP it stops the
 * ambient experience, and once the first frame appears it arms an end-of-stream timer. When the
 * microphone is disabled it resets or disables the session timeout, depending on privacy mode.
 * Both constructors forward their collaborators to the superclass and keep only the privacy
 * checker and ambient wrapper here; the package-private one also passes in the PiP timer, RTC
 * manager and runnables. Every overridden callback except onPlaybackStarted wraps its work in a
 * TraceUtils begin/end pair inside try/finally, so the trace section closes even when the body
 * throws.
 */
package com.amazon.cardinal.adapters.playback;

import amazon.speech.simclient.directive.DirectiveClient;

import android.os.PowerManager;

import com.amazon.android.uamp.events.CommsEvent;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.DefaultUampMessenger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.cardinal.playback.VideoSource;
import com.amazon.cardinal.timeout.TimeoutManagerController;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.AmbientWrapper;
import com.amazon.cardinal.util.PrivacyModeChecker;
import com.amazon.cardinal.util.Timeout;
import com.amazon.cardinal.util.TimeoutTimer;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.tts.TtsManager;
import com.amazon.media.directive.orchestrator.util.tracer.TraceUtils;
import com.amazon.rtcmediaplayer.RTCPlaybackManager;
import com.google.common.base.Optional;

import java.util.concurrent.ScheduledExecutorService;

/**
 * PlaybackManager implementation for Fire TV devices.
 */
public class PlaybackManagerFireTVImpl extends PlaybackManager {

    private static final NiceLogger LOGGER = Logger.forClass(PlaybackManagerFireTVImpl.class);

    /**
     * Prefix for trace section names, so the section opened in onFirstFrameRendered is named
     * "TRACE_PMF.onFirstFrameRendered".
     */
    private static final String SYSTRACE_TAG = "TRACE_PMF";

    /**
     * Used only by onPlaybackStarted, to stop ambient when a non-PiP item starts.
     */
    private final AmbientWrapper mAmbientWrapper;
    /**
     * Consulted only when the mic is disabled, to choose between resetting and disabling the
     * session timeout.
     */
    private final PrivacyModeChecker mPrivacyModeChecker;

    public PlaybackManagerFireTVImpl(EventRequestHandler eventRequestHandler,
                                     EventManager eventManager,
                                     UampMessenger uampMessenger,
                                     ScheduledExecutorService executorService,
                                     TtsManager ttsManager,
                                     MetricHelper metricHelper,
                                     ActivityMonitor activityMonitor,
                                     TimeoutManagerController timeoutManagerController,
                                     PrivacyModeChecker privacyModeChecker,
                                     CardinalDeviceUtils deviceUtils,
                                     PowerManager powerManager,
                                     AmbientWrapper ambientWrapper,
                                     CardinalBackgroundThreadHandlerWrapper cardinalBackgroundThreadHandlerWrapper,
                                     DirectiveClient directiveClient) {
        // Only the collaborators the superclass takes are forwarded; the privacy checker and
        // ambient wrapper are kept in this subclass, the only place they are used.
        super(eventRequestHandler, eventManager, uampMessenger, executorService, ttsManager, metricHelper,
                activityMonitor, timeoutManagerController, deviceUtils, powerManager,
                cardinalBackgroundThreadHandlerWrapper, directiveClient);
        mPrivacyModeChecker = privacyModeChecker;
        mAmbientWrapper = ambientWrapper;
    }

    /**
     * Package-private variant that lets the caller supply the PiP timeout timer, RTC playback
     * manager and three runnables, all of which are handed straight to the superclass.
     */
    PlaybackManagerFireTVImpl(EventRequestHandler eventRequestHandler,
                              EventManager eventManager,
                              UampMessenger uampMessenger,
                              ScheduledExecutorService executorService,
                              TtsManager ttsManager,
                              MetricHelper metricHelper,
                              ActivityMonitor activityMonitor,
                              TimeoutManagerController timeoutManagerController,
                              TimeoutTimer pipTimeoutTimer,
                              PrivacyModeChecker privacyModeChecker,
                              CardinalDeviceUtils deviceUtils,
                              PowerManager powerManager,
                              AmbientWrapper ambientWrapper,
                              CardinalBackgroundThreadHandlerWrapper cardinalBackgroundThreadHandlerWrapper,
                              DirectiveClient directiveClient,
                              RTCPlaybackManager rtcPlaybackManager,
                              Runnable updateTransactionRunnable,
                              Runnable stopPlaybackRunnable,
                              Runnable startPlaybackRequestTimerRunnable) {
        super(eventRequestHandler, eventManager, uampMessenger, executorService, ttsManager, metricHelper,
                activityMonitor, timeoutManagerController, pipTimeoutTimer, deviceUtils, powerManager,
                cardinalBackgroundThreadHandlerWrapper, directiveClient, rtcPlaybackManager, updateTransactionRunnable,
                stopPlaybackRunnable, startPlaybackRequestTimerRunnable);
        mPrivacyModeChecker = privacyModeChecker;
        mAmbientWrapper = ambientWrapper;
    }

    /**
     * Ambient keeps running when the item is absent, has no playable item, or is rendered as
     * PICTURE_IN_PICTURE. Any other render mode, including a null one, stops it. The superclass
     * handler runs afterwards in every case.
     */
    @Override
    public void onPlaybackStarted(Optional<? extends VideoSource> item) {

        // Stop ambient unless the item is rendered in picture-in-picture
        if (item.isPresent() && item.get().getPlayableItem() != null
                && item.get().getPlayableItem().getRenderMode() != RenderMode.PICTURE_IN_PICTURE) {
            mAmbientWrapper.stopAmbient();
        }

        super.onPlaybackStarted(item);
    }

    @Override // PlaybackStateCallback
    public void onFirstFrameRendered(VideoSource source) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onFirstFrameRendered", TraceUtils.LOG_LEVEL_MED);

            // The first frame ends the wait for playback, so the request timer is stopped before
            // any new timeout is armed.
            stopPlaybackRequestTimer();
            mMetricHelper.getCurrentTransaction().onFirstFrameRendered(source);

            PlayableItem playableItem = source.getPlayableItem();
            // The playable item must be non-null here. The hands-free flag only matters when the
            // source is not an auto live view.
            boolean isCommsHandsFree = playableItem.getCommsHandsFreeMic();

            // Auto live view takes priority over hands-free: when both hold, only the PiP timer
            // starts and no stop runnable is posted.
            if (isAutoLiveView(source)) {
                // The PiP timer length comes from the doorbell-initiated value in the Timeout
                // enum, not from the item.
                mPipTimeoutTimer.start(Timeout.DOORBELL_INITIATED_PIP_TIMEOUT_SECONDS.getValue());
            } else if (isCommsHandsFree) {
                int timeout = playableItem.getVideoEndTimeoutSeconds();
                LOGGER.i("Camera session is in handsfree mode. Activating persistent timeout of" + timeout
                        + " seconds.");
                // Seconds are converted to milliseconds for the handler, so a 30-second item value
                // posts the stop runnable 30000 ms later; a value of 0 posts it with no delay.
                mHandler.postDelayed(mStopLiveViewRunnable, timeout * 1000);
            }
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    @Override // PlaybackStateCallback
    public void onCommsStateChanged(CommsEvent commsEvent) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onCommsStateChanged", TraceUtils.LOG_LEVEL_MED);
            // commsEvent and its state must be non-null, because name() is called on the state
            // before the switch.
            LOGGER.i("Comms state is now: " + commsEvent.getState().name());

            switch (commsEvent.getState()) {
                case MIC_DISABLED:
                    // Only MIC_DISABLED changes anything. In privacy mode the timeout is reset
                    // rather than disabled; every other state only logs.
                    if (mPrivacyModeChecker.isInPrivacyMode()) {
                        mTimeoutManagerController.resetTimeout();
                    } else {
                        LOGGER.i("Disabling timeout.");
                        mTimeoutManagerController.disableTimeout();
                    }
                    break;
                default:
                    LOGGER.i("Nothing to do for other states of comms currently.");
            }
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    /**
     * Adds trace and log output around the superclass pause handling and leaves its behavior
     * unchanged.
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
