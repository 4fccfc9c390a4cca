package com.amazon.cardinal.metrics;

import amazon.speech.simclient.metrics.MetricsClient;

import android.os.PowerManager;
import android.text.TextUtils;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.metrics.minerva.MetricSchema;
import com.amazon.cardinal.metrics.minerva.MinervaMetric;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.cardinal.playback.VideoSource;
import com.amazon.cardinal.ui.metrics.MetricUtils;
import com.amazon.cardinal.util.MediaChecker;
import com.amazon.cardinal.util.Utils;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.media.directive.orchestrator.items.Initiator;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.vizzini.metrics.Metric;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Simple class to allow helping build {@link Metric}s.
 */
public class MetricHelper {
    /**
     * Metric and key names passed to the DCM helper for the first-frame duration with its
     * correlation token.
     */
    static final String CAMERA_FIRST_FRAME_RENDERED_WITH_CORRELATION_TOKEN = "CameraFirstFrameRenderedWithCorrelationToken";
    public static final String CORRELATION_TOKEN = "CorrelationToken";

    private static final String DEFAULT_METRIC_VALUE = "unknown";

    private static final NiceLogger LOGGER = Logger.forClass(MetricHelper.class);

    DCMMetricHelper mDCMMetricHelper;
    PowerManager mPowerManager;

    private AmazonMinerva mMinervaMetricClient;

    private static final String REGION_TEXT_STRING = "us-east-1";

    private Transaction mCurrentTransaction;

    public MetricHelper() {
        // One Minerva client per helper, fixed to a single region and shared by every transaction
        // it creates.
        this.mMinervaMetricClient = AmazonMinervaClientBuilder.standard(CardinalApplication.getContext()).withRegion(REGION_TEXT_STRING).build();
    }

    public Transaction getCurrentTransaction() {
        // Creates and remembers a transaction on first use, so callers share it until
        // newTransaction replaces it.
        return (mCurrentTransaction != null) ? mCurrentTransaction : newTransaction();
    }

    public Transaction newTransaction() {
        // The transaction keeps the DCM helper and power manager as they are at this moment.
        // Assign them before creating a transaction; later assignments reach only later
        // transactions.
        mCurrentTransaction = new Transaction(MetricUtils.getMetricsClient(CardinalApplication.getContext()), mDCMMetricHelper, mPowerManager, mMinervaMetricClient);
        return mCurrentTransaction;
    }

    /**
     * A helper class to hold all performance metrics for one particular Cardinal transaction.
     */
    public static class Transaction {
        /** The nanotime of when the transaction was started. */
        private final long mTransactionStartTimeNano;

        /** The nanotime of when the first initialize directive was received. */
        private long mInitializeDirectiveTimeNano = -1;
        /** The nanotime of when the first play directive was received. */
        private long mPlayDirectiveTimeNano = -1;
        /** The nanotime of when the first prefetch directive was received. */
        private long mPrefetchDirectiveTimeNano = -1;
        /** The nanotime of when the first frame was rendered. */
        private long mFirstFrameRenderedTimeNano = -1;
        /** The nanotime of when the transition to pip for rtc is started. */
        long mTransitionToPipTimeNano = -1;
        /** The nanotime of when the smart home first photo notification is displayed. */
        private long mNotificationShownTimeNano = -1;
        /** The time in nanoseconds between the smart home notification being displayed and pressed. */
        private long mNotificationDurationNano = -1;

        private boolean mHasPlaybackStarted = false;

        private String mCorrelationToken = null;

        private final MetricsClient mMetricsClient;
        final DCMMetricHelper mDCMMetricHelper;
        private final PowerManager mPowerManager;
        private final AmazonMinerva mMinervaClient;

        /**
         * This list of {@link Metric}s have already been reported by this transaction.  Metrics that
         * have already been reported will not be re-reported a second time just to ensure that some
         * metrics are not "double reported."
         */
        ArrayList<Metric> mReportedMetrics = new ArrayList<>();

        /**
         * Minerva metrics already sent by this transaction, deduplicated separately from
         * mReportedMetrics.
         */
        ArrayList<MinervaMetric> mRecordedMinervaMetrics = new ArrayList<>();
        /**
         * Create a new Metric Transaction Helper for use with a particular transaction.
         */
        public Transaction(MetricsClient metricsClient, DCMMetricHelper dcmMetricHelper, PowerManager powerManager, AmazonMinerva metricClient) {
            mMetricsClient = metricsClient;
            // All per-transaction times come from System.nanoTime, so only differences between
            // them are meaningful. -1 in the other fields means the event has not happened.
            mTransactionStartTimeNano = System.nanoTime();
            mDCMMetricHelper = dcmMetricHelper;
            mPowerManager = powerManager;
            mMinervaClient = metricClient;
        }

        /**
         * Checks if the transaction has received any initialize directive.
         *
         * @return a boolean indicating if we received any initialize directive
         */
        public boolean hasInitializeDirective() {
            // -1 is the unset marker for the directive times.
            return mInitializeDirectiveTimeNano != -1;
        }

        /**
         * Checks if the transaction has received any prefetch directive.
         *
         * @return a boolean indicating if we received any prefetch directive
         */
        public boolean hasPrefetchDirective() {
            return mPrefetchDirectiveTimeNano != -1;
        }

        /**
         * Checks if the transaction has received any play directive.
         *
         * @return a boolean indicating if we received any play directive
         */
        public boolean hasPlayDirective() {
            return mPlayDirectiveTimeNano != -1;
        }

        /**
         * Reports that an initialize RTC directive was received.  Only reports this
         * metric if one hasn't already been reported.
         */
        public void onInitializeDirective(Initiator initiator) {
            long nowNano = System.nanoTime();
            long durationFromStartMillis = calculateDurationFromStart(nowNano);
            // The time is kept only when the metric was actually reported. Repeated or
            // negative-duration directives leave the first recorded time in place.
            if (this.recordDuration(Metrics.Cardinal.INITIALIZE_DIRECTIVE_RECEIVED, durationFromStartMillis)) {
                mInitializeDirectiveTimeNano = nowNano;
            }
            if (initiator != null) {
                this.recordCounter(Metrics.Cardinal.INITIALIZE_DIRECTIVE_INITIATOR.decorate(initiator.name()));
                // Recording the same metric object again in this transaction is skipped by the
                // dedup in recordMinerva, so only the first initiator is sent.
                MinervaMetric initiatorMetric = Metrics.CardinalMinerva.INITIAL_DIRECTIVE_INITIATOR_METRIC;
                initiatorMetric.addDimension("Initiator", initiator.name());
                this.recordMinervaCounter(initiatorMetric);
                MinervaMetric timerMetric = Metrics.CardinalMinerva.INITIAL_DIRECTIVE_TIMER_METRIC;
                timerMetric.addDimension("Initiator", initiator.name());
                this.recordMinervaTimer(timerMetric, durationFromStartMillis);
            }
        }


        /**
         * Records that a stream prefetch directive was received.
         */
        public void onPrefetchStream() {
            long nowNano = System.nanoTime();
            // calculateDurationFromStart returns nanoseconds; both record helpers convert to
            // milliseconds.
            long durationFromStartNano = calculateDurationFromStart(nowNano);
            if (this.recordDuration(Metrics.Cardinal.PREFETCH_PLAY_DIRECTIVE_RECEIVED, durationFromStartNano)) {
                mPrefetchDirectiveTimeNano = nowNano;
            }

            this.recordMinervaTimer(Metrics.CardinalMinerva.PREFETCH_PLAY_DIRECTIVE_TIMER_METRIC, durationFromStartNano);
        }

        /**
         * Records a plays directive was received.
         */
        public void onPlayDirective(VideoSource videoSource) {
            // Overwritten on every play directive, unlike the initialize and prefetch times, so
            // later play-relative durations are measured from the most recent one.
            mPlayDirectiveTimeNano = System.nanoTime();
            long durationFromPlayDirectiveNano = calculateDurationFromStart(mPlayDirectiveTimeNano);
            LOGGER.d("onPlayDirective");
            this.recordCounter(videoSource.getPlayDirectiveMetric());
            this.recordMinervaCounter(videoSource.getMinervaPlayDirectiveCountMetric());
            if (!hasInitializeDirective()) {
                this.recordCounter(Metrics.Cardinal.RTSP_INITIALIZE_DIRECTIVE_NEVER_RECEIVED);
                this.recordMinervaCounter(Metrics.CardinalMinerva.RTSP_INIT_NEVER_RECEIVED_COUNT_METRIC);
            }
            this.recordDuration(Metrics.Cardinal.PLAY_DIRECTIVE_RECEIVED_CAMERA_STREAM, durationFromPlayDirectiveNano);
            this.recordMinervaTimer(videoSource.getMinervaPlayDirectiveLatency(), durationFromPlayDirectiveNano);
        }

        public void onMalformedDirective(String encryptedSpeechClientIdentifier) {
            this.recordCounter(Metrics.Cardinal.MALFORMED_DIRECTIVE.decorate(encryptedSpeechClientIdentifier));
            MinervaMetric malformedMetric = Metrics.CardinalMinerva.MALFORMED_DIRECTIVE_COUNT;
            malformedMetric.addDimension("SpeechClientIdentifier", encryptedSpeechClientIdentifier);
            this.recordMinervaCounter(malformedMetric);
        }

        /**
         * Reports timing information when playback has started.
         */
        public void onPlaybackStarted(Optional<? extends VideoSource> videoSource) {
            // The early return applies only to a present source. A non-camera start always
            // proceeds but still sets the flag, so a later camera start in this transaction
            // returns here.
            if (mHasPlaybackStarted && videoSource.isPresent()) {
                return;
            }

            mHasPlaybackStarted = true;
            long nowNano = System.nanoTime();
            long durationFromStartNano = calculateDurationFromStart(nowNano);
            if (videoSource.isPresent()) {
                this.recordDuration(videoSource.get().getPlaybackStartedMetric(), durationFromStartNano);
                // The interactive state is read at report time, not at transaction start.
                this.recordDuration(videoSource.get().getPlaybackStartedInteractiveModeMetric(mPowerManager.isInteractive()), durationFromStartNano);
                MinervaMetric cameraPlaybackMetric = videoSource.get().getMinervaCameraPlayback(MetricSchema.PlaybackStarted);
                cameraPlaybackMetric.addDimension("PlaybackType", mPowerManager.isInteractive() ? "PlaybackStartedInteractive" : "PlaybackStartedNoninteractive");
                this.recordMinervaTimer(cameraPlaybackMetric, durationFromStartNano);

                //handle pip mode playback started
                PlayableItem playableItem = videoSource.get().getPlayableItem();
                // The camera source's playable item is dereferenced without a null check, so it
                // must be set before playback starts.
                if (RenderMode.PICTURE_IN_PICTURE.equals(playableItem.getRenderMode())) {
                    this.recordDuration(videoSource.get().getPipPlaybackStartedMetric(), durationFromStartNano);
                    this.recordMinervaTimer(videoSource.get().getMinervaPipPlaybackStartedMetric(), durationFromStartNano);
                }
            } else {
                MinervaMetric nonCameraMetric = Metrics.CardinalMinerva.NON_CAMERA_PLAYBACK_TIMER_METRIC;
                nonCameraMetric.addDimension("StreamType", "Noncamera");
                this.recordMinervaTimer(nonCameraMetric, durationFromStartNano);
                this.recordDuration(Metrics.Cardinal.PLAYBACK_STARTED_NON_CAMERA_STREAM, durationFromStartNano);
            }
        }

        /**
         * Reports timing information when the stream has ended.
         *
         * @param is3PEndingStream {@code true} if the stream ended by 3P, else {@code false}
         */
        public void onEndOfCameraStream(VideoSource videoSource, boolean is3PEndingStream) {
            long streamDuration = calculateDurationFromStart(System.nanoTime());
            Metric metric;
            MinervaMetric minervaMetric = videoSource.getMinervaCameraEndStreamMetric();
            if (is3PEndingStream) {
                // streamDuration is in nanoseconds in this log; the recorded metrics are converted
                // to milliseconds.
                LOGGER.i("Stream ended by 3P. Streaming Duration: " + streamDuration);
                metric = videoSource.getEndOfStreamFrom3PByPartnerMetric();
                minervaMetric.addDimension("EndOfStreamTrigger", "3P");
            } else {
                LOGGER.i("Stream ended by User. Streaming Duration: " + streamDuration);
                metric = videoSource.getEndOfStreamFromUserByPartnerMetric();
                minervaMetric.addDimension("EndOfStreamTrigger", "User");
            }
            this.recordDuration(metric, streamDuration);
            this.recordMinervaTimer(minervaMetric, streamDuration);
        }

        /**
         * Reports timing information when the first frame has been rendered.
         */
        public void onFirstFrameRendered(VideoSource videoSource) {
            //Report invalid metrics
            for(Metric invalidMetric: videoSource.getInvalidMetrics()) {
                recordCounter(invalidMetric);
            }

            // Only record the timing metrics if we have received a play directive.
            if (hasPlayDirective()) {
                mFirstFrameRenderedTimeNano = System.nanoTime();
                // Nanoseconds from the latest play directive to this frame.
                long durationFromPlayDirectiveMillis = calculateDurationFromPlayDirective(mFirstFrameRenderedTimeNano);
                // Record duration from init to first frame rendered of a camera stream
                if (hasInitializeDirective()) {
                    long durationInitDirectiveToFirstFrameRenderedNano = calculateDurationFromInitializeDirective(mFirstFrameRenderedTimeNano);
                    this.recordDuration(videoSource.getInitializeDirectiveToFirstFrameRenderedMetric(), durationInitDirectiveToFirstFrameRenderedNano);
                    this.recordMinervaTimer(videoSource.getMinervaCameraFirstFrameRendered(MetricSchema.InitializeDirectiveToFirstFrameRendered), durationInitDirectiveToFirstFrameRenderedNano);
                }
                if (videoSource.isWebrtcStream()) {
                    // Goes through the DCM helper, which bypasses mReportedMetrics, so it is sent
                    // on every call that reaches here.
                    recordFirstFrameRenderedWithCorrelationToken(durationFromPlayDirectiveMillis);
                }
                this.recordDuration(videoSource.getFirstFrameRenderedMetric(), durationFromPlayDirectiveMillis);
                this.recordMinervaTimer(videoSource.getMinervaCameraFirstFrameRendered(MetricSchema.CameraFirstFrameRendered), durationFromPlayDirectiveMillis);
                this.recordCounter(Metrics.Cardinal.CAMERA_FIRST_FRAME_RENDERED_COUNT.decorate(videoSource.getSourceProtocol()));
                this.recordMinervaCounter(videoSource.getMinervaCameraFirstFrameRendered(MetricSchema.CameraFirstFrameRenderedCount));

                PlayableItem playableItem = videoSource.getPlayableItem();
                if (playableItem != null) {
                    String attemptNumber = playableItem.getCurrentAttemptNumber();
                    long attemptCount = calculateAttemptNumberForMetrics(attemptNumber);
                    // The parsed attempt count is appended as a decoration, so each distinct count
                    // becomes a distinct metric.
                    this.recordCounter(Metrics.Cardinal.CAMERA_ATTEMPTS_UNTIL_FIRST_FRAME_RENDERED.decorate(videoSource.getSourceProtocol(), attemptCount + ""));
                }
            }
        }

        /**
         * Reports timing information when the playback has finished.
         */
        public void onPlaybackFinished() {
            // Stays 0 when no play directive arrived, so the finish metric is still reported, with
            // a zero duration.
            long durationFromPlayDirective = 0;
            if (mPlayDirectiveTimeNano != -1) {
                //only report duration once a play directive has been received
                durationFromPlayDirective = calculateDurationFromPlayDirective(System.nanoTime());
            }

            LOGGER.i("onPlaybackFinished");

            this.recordDuration(Metrics.Cardinal.PLAYBACK_FINISHED, durationFromPlayDirective);
            this.recordMinervaTimer(Metrics.CardinalMinerva.PLAYBACK_FINISHED_TIMER_METRIC, durationFromPlayDirective);
        }

        /**
         * Records a pip mic muted event.
         */
        public void onPipMicMuted(final VideoSource videoSource) {
            this.recordCounter(videoSource.getMicMutedMetric());
            this.recordMinervaCounter(videoSource.getMinervaMicMutedMetric());
        }

        /**
         * Records a pip mic unmuted event.
         */
        public void onPipMicUnmuted(final VideoSource videoSource) {
            this.recordCounter(videoSource.getMicUnmutedMetric());
            this.recordMinervaCounter(videoSource.getMinervaMicUnmutedMetric());
        }

        /**
         * Records a pip speaker muted event.
         */
        public void onPipSpeakerMuted(final VideoSource videoSource) {
            this.recordCounter(videoSource.getSpeakerMutedMetric());
            this.recordMinervaCounter(videoSource.getMinervaSpeakerMutedMetric());
        }

        /**
         * Records a pip speaker unmuted event.
         */
        public void onPipSpeakerUnmuted(final VideoSource videoSource) {
            this.recordCounter(videoSource.getSpeakerUnmutedMetric());
            this.recordMinervaCounter(videoSource.getMinervaSpeakerUnmutedMetric());
        }

        /**
         * Reports timing information when we transition to pip
         */
        public void onTransitionToPip() {
            mTransitionToPipTimeNano = System.nanoTime();
        }

        /**
         * Reports when CardinalApplication is created.
         */
        public void onCardinalAppCreated() {
            this.recordMinervaCounter(Metrics.CardinalMinerva.CARDINAL_APP_CREATE_COUNT_METRIC);
            this.recordCounter(Metrics.Cardinal.CARDINAL_APP_CREATED);
        }

        public void onCardinalFinished() {
            long durationFromPlayDirective = 0;
            if (mPlayDirectiveTimeNano != -1) {
                //only report duration once a play directive has been received
                durationFromPlayDirective = calculateDurationFromPlayDirective(System.nanoTime());
            }
            this.recordDuration(Metrics.Cardinal.CARDINAL_FINISHED, durationFromPlayDirective);
            this.recordMinervaTimer(Metrics.CardinalMinerva.CARDINAL_FINISHED_METRIC, durationFromPlayDirective);

            // Counts transactions that saw an initialize directive but ended without a play
            // directive.
            if (hasInitializeDirective() && !hasPlayDirective()) {
                this.recordCounter(Metrics.Cardinal.RTSP_PLAY_DIRECTIVE_NEVER_RECEIVED);
                this.recordMinervaCounter(Metrics.CardinalMinerva.RTSP_PLAY_DIRECTIVE_NEVER_RECEIVED_COUNT_METRIC);
            }
        }

        /**
         * Reports various timing details when a playback error has occurred.
         */
        public void onPlaybackErrorTimingMetrics(VideoSource videoSource) {
            long durationFromPlayDirective = 0;
            if (mPlayDirectiveTimeNano != -1) {
                //only report duration once a play directive has been received
                durationFromPlayDirective = calculateDurationFromPlayDirective(System.nanoTime());
            }
            // The playable item must be non-null here to choose between the live-view and other
            // variants.
            if (videoSource.getPlayableItem().isLiveView()) {
                this.recordDuration(Metrics.Cardinal.PLAYBACK_ERROR_LIVE_VIEW_CAMERA_STREAM, durationFromPlayDirective);
            } else {
                this.recordDuration(Metrics.Cardinal.PLAYBACK_ERROR_CAMERA_STREAM, durationFromPlayDirective);
            }
            this.recordMinervaTimer(videoSource.getMinervaPlaybackError(), durationFromPlayDirective);
        }

        /**
         * Reports various camera metrics when a playback error has occurred.
         */
        public void onPlaybackErrorCameraMetrics(VideoSource videoSource) {
            long durationFromPlayDirective = 0;
            if (mPlayDirectiveTimeNano != -1) {
                //only report duration once a play directive has been received
                durationFromPlayDirective = calculateDurationFromPlayDirective(System.nanoTime());
            }
            this.recordDuration(videoSource.getPlaybackErrorMetric(), durationFromPlayDirective);
            this.recordMinervaTimer(videoSource.getMinervaPlaybackError(), durationFromPlayDirective);
        }

        /**
         * Record timing information when a network error has occurred, split by live view and
         * other camera streams.
         */
        public void onNetworkErrorTimingMetrics(VideoSource videoSource) {
            long durationFromPlayDirective = 0;
            if (mPlayDirectiveTimeNano != -1) {
                //only report duration once a play directive has been received
                durationFromPlayDirective = calculateDurationFromPlayDirective(System.nanoTime());
            }
            if (videoSource.getPlayableItem().isLiveView()) {
                this.recordDuration(Metrics.Cardinal.NETWORK_ERROR_LIVE_VIEW_CAMERA_STREAM, durationFromPlayDirective);
            } else {
                this.recordDuration(Metrics.Cardinal.NETWORK_ERROR_CAMERA_STREAM, durationFromPlayDirective);
            }
        }

        public void onVideoRequested(PlayableItem playableItem, MediaChecker mediaChecker) {
            Metric videoRequestedCounter = Metrics.Cardinal.VIDEO_REQUESTED;
            // String.valueOf turns a null render mode into "null", which is not empty and so is
            // reported as is rather than as the default.
            String renderMode = getValueOrDefaultMetric(String.valueOf(playableItem.getRenderMode()));
            String videoQuality = getVideoQualityDecorator(mediaChecker);
            String mediaOnScreen = getValueOrDefaultMetric(mediaChecker.getPackageNameForCurrentMediaOnScreen());
            this.recordCounter(videoRequestedCounter.decorate(renderMode, videoQuality, mediaOnScreen));
        }

        /**
         * Record when a network error has occurred.
         */
        public void onNetworkErrorCameraMetrics(VideoSource videoSource) {
            long durationFromPlayDirective = 0;
            if (mPlayDirectiveTimeNano != -1) {
                //only report duration once a play directive has been received
                durationFromPlayDirective = calculateDurationFromPlayDirective(System.nanoTime());
            }
            this.recordDuration(videoSource.getNetworkErrorMetric(), durationFromPlayDirective);
        }

        /**
         * Record when on trim memory is called
         */
        public void onTrimMemory(Integer reason) {
            // The boxed reason may be null; it is required for the dimension and the decoration.
            if (reason == null) {
                LOGGER.e("OnTrimMemory. Reason is set to null. Bailing.");
                return;
            }
            MinervaMetric trimMemoryMetric = Metrics.CardinalMinerva.CARDINAL_ON_TRIM_MEMORY_METRIC;
            trimMemoryMetric.addDimension("TrimMemoryReason", String.valueOf(reason));
            this.recordMinervaCounter(trimMemoryMetric);
            this.recordCounter(Metrics.Cardinal.ON_TRIM_MEMORY.decorate(String.valueOf(reason)));
        }

        /**
         * Record when on low memory is called
         */
        public void onLowMemory() {
            this.recordCounter(Metrics.Cardinal.ON_LOW_MEMORY);
        }

        public void onRtcPlaybackError(String errorCode, String errorMessage) {
            // Both the code and the message are required dimensions, so nothing is recorded when
            // either is null or empty.
            if (TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMessage)) {
                LOGGER.e("onRtcPlaybackError cannot report with empty values");
                return;
            }
            MinervaMetric rtcErrorMetric = Metrics.CardinalMinerva.RTC_PLAYBACK_ERROR_COUNT_METRIC;
            rtcErrorMetric.addDimension("RtcErrorCode", errorCode);
            rtcErrorMetric.addDimension("RtcErrorMessage", errorMessage);
            this.recordMinervaCounter(rtcErrorMetric);
        }

        public void onRtcFirstFrameNotReceived() {
            this.recordMinervaCounter(Metrics.CardinalMinerva.RTC_FIRST_FRAME_NOT_RECEIVED_COUNT_METRIC);
        }

        public void onStopBeforeFirstFrameRendered() {
            this.recordMinervaCounter(Metrics.CardinalMinerva.RTC_STOP_BEFORE_FIRST_FRAME_RENDERED_COUNT_METRIC);
        }

        /**
         * Records a switch of the render mode and, when switching to pip after
         * {@link #onTransitionToPip()}, the duration of the transition.
         *
         * @param videoSource the source being played
         * @param isPip {@code true} if the new render mode is pip
         */
        public void onRenderModeSwitched(final VideoSource videoSource, boolean isPip) {
            this.recordCounter(videoSource.getRenderModeSwitchedMetric(isPip));
            this.recordMinervaCounter(videoSource.getMinervaRenderModeSwitchedMetric(isPip));

            //record transition to Pip duration
            if (isPip && mTransitionToPipTimeNano != -1) {
                // The field is reused to hold the elapsed nanoseconds between onTransitionToPip
                // and this switch, so it is only meaningful until the reset below.
                mTransitionToPipTimeNano = System.nanoTime() - mTransitionToPipTimeNano;
                this.recordDuration(videoSource.getTransitionToPipAvgTimeMetric(), mTransitionToPipTimeNano);
                this.recordMinervaTimer(videoSource.getMinervaTransitionToPipAvgTimeMetric(), mTransitionToPipTimeNano);
            }

            // Always cleared, so a switch to a non-pip mode also discards a pending transition
            // start, and each onTransitionToPip is timed at most once.
            mTransitionToPipTimeNano = -1;
        }

        public void onExitAospPip(final VideoSource videoSource, long durationNano) {
            this.recordDuration(videoSource.getPipDurationMetric(), durationNano);
            this.recordMinervaTimer(videoSource.getMinervaPipDurationMetric(), durationNano);
        }

        public void onPipWindowDismissed(final VideoSource videoSource, boolean isVoiceInitiated) {
            this.recordCounter(videoSource.getPipWindowDismissedMetric(isVoiceInitiated));
            this.recordMinervaCounter(videoSource.getMinervaPipWindowDismissedMetric(isVoiceInitiated));
        }

        public void onUncaughtExceptionOccurrence(String threadName, String throwable) {
            this.recordCounter(Metrics.Cardinal.UNCAUGHT_EXCEPTION.decorate(threadName, throwable));
            MinervaMetric exceptionMetric = Metrics.CardinalMinerva.UNCAUGHT_EXCEPTION_COUNT;
            exceptionMetric.addDimension("ThreadName", threadName);
            exceptionMetric.addDimension("Throwable", throwable);
            this.recordMinervaCounter(exceptionMetric);
        }

        public void onSmarthomeNotificationShown() {
            mNotificationShownTimeNano = System.nanoTime();
            this.recordCounter(Metrics.Cardinal.DOORBELL_PRESS_NOTIFICATION_DISPLAYED);
            this.recordMinervaCounter(Metrics.CardinalMinerva.DOORBELL_PRESS_NOTIFCATION_COUNT_METRIC);
        }

        public void onSmarthomeNotificationPressed() {
            // Stores the shown-to-pressed interval, which every calculateDurationFrom* call then
            // subtracts. Example: start at 0 s, shown at 2 s, pressed at 5 s gives 3 s; a play
            // directive at 7 s is then reported as 4 s from start.
            mNotificationDurationNano = System.nanoTime() - mNotificationShownTimeNano;
            this.recordCounter(Metrics.Cardinal.DOORBELL_PRESS_NOTIFICATION_INTERACTED);
            this.recordMinervaCounter(Metrics.CardinalMinerva.DOORBELL_PRESS_INTRACTED_COUNT_METRIC);
            this.recordDuration(Metrics.Cardinal.DOORBELL_PRESS_NOTIFICATION_INTERACTION_TIME, mNotificationDurationNano);
            this.recordMinervaTimer(Metrics.CardinalMinerva.DOORBELL_PRESS_TIMER_METRIC, mNotificationDurationNano);
        }

        /**
         * Record when MediaPlayerUI Stops a capture
         */
        public void onMediaPlayerStopCaptureReceived(long stopCaptureTimestamp) {
            onStopCaptureReceived(stopCaptureTimestamp, Metrics.CardinalMinerva.MEDIA_PLAYER_STOP_CAPTURE_LATENCY);
        }

        /**
         * Record when live view Stops a capture
         */
        public void onLiveViewStopCaptureReceived(long stopCaptureTimestamp) {
            onStopCaptureReceived(stopCaptureTimestamp, Metrics.CardinalMinerva.START_LIVE_VIEW_STOP_CAPTURE_LATENCY);
        }

        public void onStopCaptureReceived(long stopCaptureTimestamp, MinervaMetric mediaPlayerStopCapture) {
            // The timestamp is wall-clock milliseconds compared with currentTimeMillis, not
            // nanoTime. Zero or negative means the directive carried none.
            if (stopCaptureTimestamp <= 0) {
                LOGGER.e("Cannot report StopCapture metric: directive missing stopCaptureTimestamp");
                return;
            }
            long durationFromStopCaptureDirective = System.currentTimeMillis() - stopCaptureTimestamp;
            // The difference is already in milliseconds, so it goes straight to recordMinerva
            // rather than through recordMinervaTimer, which expects nanoseconds.
            this.recordMinerva(mediaPlayerStopCapture, durationFromStopCaptureDirective);
        }

        public void setCorrelationToken(String correlationToken) {
            mCorrelationToken = correlationToken;
        }

        /**
         * Records a duration metric unless the duration is negative or the metric has already
         * been reported by this transaction.
         *
         * @return {@code true} if the metric was reported, or {@code false} if it was not.
         */
        private boolean recordDuration(Metric metric, long durationNano) {
            // A negative duration is logged and not recorded, and the metric is not marked as
            // reported.
            if (durationNano < 0) {
                LOGGER.wtf("Negative duration reported for metric: " + metric);
                return false;
            }

            return recordMetric(metric, durationNano);
        }

        private boolean recordCounter(Metric metric) {
            // -1 marks a counter in recordMetric, which records it with a count of 1.
            return recordMetric(metric, -1);
        }

        private boolean recordMetric(Metric metric, long durationNano) {
            // Returns without marking the metric, so nothing is added to mReportedMetrics.
            if (mMetricsClient == null) {
                LOGGER.e("Null Metrics Client! Cannot record metrics!");
                return false;
            }
            // Duplicate check uses equals over the list, so each distinct metric reaches the
            // client at most once per transaction. Later calls return false, and callers such as
            // onInitializeDirective rely on that to keep only the first timestamp.
            if (mReportedMetrics.contains(metric)) {
                LOGGER.d("This metric has already been reported for this transaction: " + metric);
                return false;
            }
            // Marked as reported before the client call, so a failure while recording still counts
            // as reported.
            mReportedMetrics.add(metric);

            // Only recordCounter passes a negative value, because recordDuration rejects negatives
            // first. A zero duration is therefore still sent as a 0 ms duration.
            if (durationNano >= 0) {
                // Truncates toward zero, e.g. 1,999,999 ns becomes 1 ms.
                long duration = TimeUnit.NANOSECONDS.toMillis(durationNano);
                metric.recordDuration(mMetricsClient, duration, MetricUtils.getMetricsMetadata());
            } else {
                metric.recordCounter(mMetricsClient, 1, MetricUtils.getMetricsMetadata());
            }
            LOGGER.d("Metric reported: " + metric.getMetricName());
            return true;
        }

        private void recordMinervaCounter(MinervaMetric metric) {
            recordMinerva(metric, 1);
        }

        private void recordMinervaTimer(MinervaMetric metric, long durationNano) {
            if (durationNano < 0) {
                LOGGER.wtf("Negative duration recorded for metric " + metric.getMetricName());
                return;
            }
            long durationMs = TimeUnit.NANOSECONDS.toMillis(durationNano);
            recordMinerva(metric, durationMs);
        }

        private void recordMinerva(MinervaMetric metric, long value) {
            // Minerva metrics have their own per-transaction dedup list, independent of
            // mReportedMetrics, so one event can reach one backend even when the other skipped it.
            if (mRecordedMinervaMetrics.contains(metric)) {
                LOGGER.d("this metric already recorded " + metric.getMetricName());
                return;
            }
            // The value is written onto the metric object itself before the event is built from
            // it.
            metric.setMetricValue(value);
            LOGGER.d("Log metric " + metric.getMetricName() + " schema id " + metric.getSchemaId() +" with val " + metric.getMetricValue());
            mRecordedMinervaMetrics.add(metric);
            mMinervaClient.record(metric.buildEvent());
        }

        private long calculateAttemptNumberForMetrics(String attemptNumber) {
            return Utils.parseAttemptNumber(attemptNumber);
        }

        /**
         * Calculate duration from the start of the transaction.
         */
        private long calculateDurationFromStart(long currentTimeNano) {
            long durationNano = currentTimeNano - mTransactionStartTimeNano;
            // Ignore duration in notification
            durationNano -= mNotificationDurationNano == -1 ? 0 : mNotificationDurationNano;
            return durationNano;
        }

        /**
         * Calculate duration from the first play directive.
         */
        private long calculateDurationFromPlayDirective(long currentTimeNano) {
            long durationNano = currentTimeNano - mPlayDirectiveTimeNano;
            // Ignore duration in notification
            durationNano -= mNotificationDurationNano == -1 ? 0 : mNotificationDurationNano;
            return durationNano;
        }

        /**
         * Calculate duration from the first initialize directive
         * @param currentTimeNano The time as nanotime where to measure duration.
         * @return The duration from the initialize directive in nanoseconds
         */
        private long calculateDurationFromInitializeDirective(long currentTimeNano) {
            long durationNano = currentTimeNano - mInitializeDirectiveTimeNano;
            // Ignore duration in notification
            durationNano -= mNotificationDurationNano == -1 ? 0 : mNotificationDurationNano;
            return durationNano;
        }

        private String getVideoQualityDecorator(MediaChecker mediaChecker) {
            MediaChecker.VideoQuality videoQuality = mediaChecker.getVideoQuality();
            // UNKNOWN is reported under the shared default value rather than its own name.
            if (MediaChecker.VideoQuality.UNKNOWN.equals(videoQuality)) {
                return DEFAULT_METRIC_VALUE;
            }
            return videoQuality.toString();
        }

        private String getValueOrDefaultMetric(String packageNameForCurrentMediaOnScreen) {
            // Null or empty input is reported as the default value.
            if (TextUtils.isEmpty(packageNameForCurrentMediaOnScreen)) {
                return DEFAULT_METRIC_VALUE;
            }
            return packageNameForCurrentMediaOnScreen;
        }

        private void recordFirstFrameRenderedWithCorrelationToken(final long duration) {
            Optional<String> correlationTokenOptional;
            if (mCorrelationToken == null) {
                LOGGER.w("Correlation Token missing");
                correlationTokenOptional = Optional.absent();
            } else {
                correlationTokenOptional = Optional.of(mCorrelationToken);
            }
            // The DCM helper receives milliseconds, converted here from the nanosecond duration.
            // An absent token is passed as an empty Optional rather than skipping the metric.
            mDCMMetricHelper.recordDurationWithOptionalString(
                    CAMERA_FIRST_FRAME_RENDERED_WITH_CORRELATION_TOKEN,
                    TimeUnit.NANOSECONDS.toMillis(duration),
                    CORRELATION_TOKEN,
                    correlationTokenOptional);
        }
    }
}
