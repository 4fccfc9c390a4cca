/*
 * Supplies playback metrics for items that are not camera streams, as the VideoSource used for
 * them. Legacy Metric getters decorate a Metrics.Cardinal constant with the label NonCameraStream
 * and the item's speechlet client identifier. Minerva getters build a MinervaMetric from a
 * MetricSchema's name, group id and schema id, then add stream-type dimensions. Camera-only
 * queries, such as the mute, first-frame, protocol and camera identity getters, log a warning and
 * return null or false. The only state is the playable item given to the constructor and a metric
 * list that starts empty.
 */
package com.amazon.cardinal.playback;

import com.amazon.android.logger.Logger;
import com.amazon.cardinal.LogTag;
import com.amazon.cardinal.metrics.Metrics;
import com.amazon.cardinal.metrics.minerva.MetricSchema;
import com.amazon.cardinal.metrics.minerva.MinervaMetric;
import com.amazon.vizzini.metrics.Metric;

import java.util.ArrayList;
import java.util.List;

public class NonCameraSource implements VideoSource {
    private static final String TAG = LogTag.forClass(NonCameraSource.class);

    /**
     * Created empty and returned by reference from getInvalidMetrics; this class never adds to it,
     * so it changes only if a caller modifies the returned list.
     */
    private List<Metric> mMetricList;
    /**
     * Source of the speechlet client identifier for the metrics that carry it; a null item would
     * make those getters throw a NullPointerException.
     */
    private PlayableItem mPlayableItem;

    public NonCameraSource(final PlayableItem playableItem) {
        super();
        mMetricList = new ArrayList<>();
        mPlayableItem = playableItem;
    }

    /**
     * End-of-stream metrics have no non-camera form, so the method returns null after a warning
     * and the caller gets no metric.
     */
    @Override
    public Metric getEndOfStreamFrom3PByPartnerMetric() {
        Logger.w(TAG, "getEndOfStreamFrom3PByPartnerMetric not implemented");
        return null;
    }

    @Override
    public Metric getEndOfStreamFromUserByPartnerMetric() {
        Logger.w(TAG, "getEndOfStreamFromUserByPartnerMetric not implemented");
        return null;
    }

    @Override
    public Metric getPlaybackStartedMetric() {
        // Every decorated legacy metric in this class uses the same label and client identifier;
        // only the Metrics.Cardinal constant differs.
        return Metrics.Cardinal.PLAYBACK_STARTED.decorate("NonCameraStream",
            mPlayableItem.getSpeechletClientIdentifier());
    }

    /**
     * true selects PLAYBACK_STARTED_INTERACTIVE and false selects PLAYBACK_STARTED_NONINTERACTIVE;
     * both branches carry the same label and client id.
     */
    @Override
    public Metric getPlaybackStartedInteractiveModeMetric(boolean interactive) {
        Metric metric = null;
        if (interactive) {
            metric = Metrics.Cardinal.PLAYBACK_STARTED_INTERACTIVE.decorate("NonCameraStream",
                    mPlayableItem.getSpeechletClientIdentifier());
        } else {
            metric = Metrics.Cardinal.PLAYBACK_STARTED_NONINTERACTIVE.decorate("NonCameraStream",
                    mPlayableItem.getSpeechletClientIdentifier());
        }
        return metric;
    }

    @Override
    public Metric getPipPlaybackStartedMetric() {
        return Metrics.Cardinal.PIP_PLAYBACK_STARTED.decorate("NonCameraStream",
                mPlayableItem.getSpeechletClientIdentifier());
    }

    @Override
    public Metric getPlaybackErrorMetric() {
        return Metrics.Cardinal.PLAYBACK_ERROR.decorate("NonCameraStream",
                mPlayableItem.getSpeechletClientIdentifier());
    }

    @Override
    public Metric getNetworkErrorMetric() {
        return Metrics.Cardinal.NETWORK_ERROR.decorate("NonCameraStream",
                mPlayableItem.getSpeechletClientIdentifier());
    }

    @Override
    public Metric getPlayDirectiveMetric() {
        return Metrics.Cardinal.PLAY_DIRECTIVE_COUNT.decorate("NonCameraStream",
                mPlayableItem.getSpeechletClientIdentifier());
    }

    /**
     * The mic, speaker and PiP transition-time getters in this group all return null after a
     * warning, since those controls apply only to camera playback.
     */
    @Override
    public Metric getMicMutedMetric() {
        Logger.w(TAG, "getMicMutedMetric not implemented for non-security camera playback");
        return null;
    }

    @Override
    public Metric getMicUnmutedMetric() {
        Logger.w(TAG, "getMicUnmutedMetric not implemented for non-security cameras playback");
        return null;
    }

    @Override
    public Metric getSpeakerMutedMetric() {
        Logger.w(TAG, "getSpeakerMutedMetric not implemented for non-security cameras playback");
        return null;
    }

    @Override
    public Metric getSpeakerUnmutedMetric() {
        Logger.w(TAG, "getSpeakerUnmutedMetric not implemented for non-security cameras playback");
        return null;
    }

    @Override
    public Metric getTransitionToPipAvgTimeMetric() {
        Logger.w(TAG, "getTransitionToPipAvgTimeMetric not implemented for non-security cameras playback");
        return null;
    }

    /**
     * First-frame metrics are not produced for non-camera items; both getters return null.
     */
    @Override
    public Metric getFirstFrameRenderedMetric() {
        Logger.w(TAG, "getFirstFrameRenderedMetric not implemented");
        return null;
    }

    @Override
    public Metric getInitializeDirectiveToFirstFrameRenderedMetric() {
        Logger.w(TAG, "getInitializeDirectiveToFirstFrameRenderedMetric not implemented");
        return null;
    }

    /**
     * true reports a switch from full screen to PiP, and false the switch back from PiP to full
     * screen.
     */
    @Override
    public Metric getRenderModeSwitchedMetric(boolean toPip) {
        Metric metric = null;
        if (toPip) {
            metric = Metrics.Cardinal.FS_SWITCHED_TO_PIP.decorate("NonCameraStream",
                    mPlayableItem.getSpeechletClientIdentifier());
        } else {
            metric = Metrics.Cardinal.PIP_SWITCHED_TO_FS.decorate("NonCameraStream",
                    mPlayableItem.getSpeechletClientIdentifier());
        }
        return metric;
    }

    @Override
    public Metric getPipDurationMetric() {
        return Metrics.Cardinal.PIP_DURATION.decorate("NonCameraStream", mPlayableItem.getSpeechletClientIdentifier());
    }

    /**
     * true records a dismissal by the user as PIP_DISMISSED; false records the window closing
     * without the user as PIP_TIMEOUT.
     */
    @Override
    public Metric getPipWindowDismissedMetric(boolean dismissedByUser) {
        Metric metric = null;
        if (dismissedByUser) {
            metric = Metrics.Cardinal.PIP_DISMISSED.decorate("NonCameraStream",
                    mPlayableItem.getSpeechletClientIdentifier());
        } else {
            metric = Metrics.Cardinal.PIP_TIMEOUT.decorate("NonCameraStream",
                    mPlayableItem.getSpeechletClientIdentifier());
        }
        return metric;
    }

    /**
     * All four protocol checks return false, so a non-camera item never matches RTSP, LvcRtc,
     * WebRTC or HLS handling through this source.
     */
    @Override
    public boolean isRtspStream() {
        Logger.w(TAG, "isRtspStream not implemented");
        return false;
    }

    /**
     * LvcRtc not implemented
     * @return false
     */
    @Override
    public boolean isLvcRtcStream() {
        Logger.w(TAG, "isLvcRtcStream not implemented");
        return false;
    }

    /**
     * Webrtc not implemented
     * @return false
     */
    @Override
    public boolean isWebrtcStream() {
        Logger.w(TAG, "isWebrtcStream not implemented");
        return false;
    }

    /**
     * Hls not implemented
     * @return false
     */
    @Override
    public boolean isHlsStream() {
        Logger.w(TAG, "isHlsStream not implemented");
        return false;
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes show up in later calls.
     */
    @Override
    public List<Metric> getInvalidMetrics() {
        return mMetricList;
    }

    @Override
    public PlayableItem getPlayableItem() {
        return mPlayableItem;
    }

    /**
     * The protocol, camera make, camera model, attempt number and event type getters all return
     * null, so callers must handle a missing value.
     */
    @Override
    public String getSourceProtocol() {
        Logger.w(TAG, "getSourceProtocol not implemented");
        return null;
    }

    @Override
    public String getSecurityCameraMake() {
        Logger.w(TAG, "getSecurityCameraMake not implemented");
        return null;
    }

    @Override
    public String getSecurityCameraModel() {
        Logger.w(TAG, "getSecurityCameraModel not implemented");
        return null;
    }

    @Override
    public String getCurrentAttemptNumber() {
        Logger.w(TAG, "getCurrentAttemptNumber not implemented");
        return null;
    }

    /**
     * Always false, so checks on this source alone treat the item as not a camera stream.
     */
    @Override
    public boolean isCameraStream() {
        Logger.w(TAG, "isCameraStream not implemented");
        return false;
    }

    @Override
    public String getEventType() {
        Logger.w(TAG, "getEventType not implemented");
        return null;
    }

    @Override
    public String toString() {
        // The playable item appears through its own toString, so the output depends on that class.
        return "NonCameraSource{" +
                "mMetricList=" + mMetricList +
                ", mPlayableItem=" + mPlayableItem +
                '}';
    }

    /**
     * Tags StreamType as Noncamera and adds the client identifier under SpeechClientIdentifier.
     */
    @Override
    public MinervaMetric getMinervaPlayDirectiveCountMetric() {
        MinervaMetric minervaMetric = null;
        minervaMetric = new MinervaMetric(MetricSchema.PlayDirectiveCount.getName(),
                MetricSchema.PlayDirectiveCount.getGroupId(), MetricSchema.PlayDirectiveCount.getSchemaId());
        minervaMetric.addDimension("StreamType", "Noncamera");
        minervaMetric.addDimension("SpeechClientIdentifier", mPlayableItem.getSpeechletClientIdentifier());
        return minervaMetric;
    }

    /**
     * Reuses the PlayDirectiveReceivedCameraStream schema, with CameraMake set to Noncamera to
     * mark these directives; no client identifier is attached.
     */
    @Override
    public MinervaMetric getMinervaPlayDirectiveLatency(){
        MinervaMetric minervaMetric = null;
        minervaMetric = new MinervaMetric(MetricSchema.PlayDirectiveReceivedCameraStream.getName(),
                MetricSchema.PlayDirectiveReceivedCameraStream.getGroupId(), MetricSchema.PlayDirectiveReceivedCameraStream.getSchemaId());
        minervaMetric.addDimension("CameraMake", "Noncamera");
        return minervaMetric;
    }

    /**
     * Returns null without logging a warning, unlike the other unsupported getters.
     */
    @Override
    public MinervaMetric getMinervaCameraEndStreamMetric(){
        return null;
    }

    /**
     * The metricSchema argument is not used; the result is always null.
     */
    @Override
    public MinervaMetric getMinervaCameraFirstFrameRendered(MetricSchema metricSchema) {
        Logger.w(TAG, "CameraFirstFrameRendered not implemented");
        return null;
    }

    /**
     * Builds the metric from whatever schema the caller passes and tags only StreamType, as
     * Noncamera.
     */
    @Override
    public MinervaMetric getMinervaCameraPlayback(MetricSchema metricSchema){
        MinervaMetric minervaMetric = null;
        minervaMetric = new MinervaMetric(metricSchema.getName(),
                metricSchema.getGroupId(), metricSchema.getSchemaId());
        minervaMetric.addDimension("StreamType", "Noncamera");
        return minervaMetric;
    }

    /**
     * Uses the PlaybackError schema with StreamType Noncamera and no client identifier.
     */
    @Override
    public MinervaMetric getMinervaPlaybackError(){
        MinervaMetric minervaMetric = null;
        minervaMetric = new MinervaMetric(MetricSchema.PlaybackError.getName(),
                MetricSchema.PlaybackError.getGroupId(), MetricSchema.PlaybackError.getSchemaId());
        minervaMetric.addDimension("StreamType", "Noncamera");
        return minervaMetric;
    }

    /**
     * This PiP metric and the PiP metrics below tag StreamType as NonCameraStream, while the
     * directive-count, playback and error metrics above use Noncamera.
     */
    @Override
    public MinervaMetric getMinervaPipPlaybackStartedMetric() {
        MinervaMetric minervaMetric = null;
        minervaMetric = new MinervaMetric(MetricSchema.PipStarted.getName(),
                MetricSchema.PipStarted.getGroupId(), MetricSchema.PipStarted.getSchemaId());
        minervaMetric.addDimension("StreamType", "NonCameraStream");
        minervaMetric.addDimension("SpeechClientIdentifier", mPlayableItem.getSpeechletClientIdentifier());
        return minervaMetric;
    }

    /**
     * The Minerva mic, speaker and transition-time getters mirror their legacy counterparts and
     * return null after a warning.
     */
    @Override
    public MinervaMetric getMinervaMicMutedMetric() {
        Logger.w(TAG, "getMinvervaMicMutedMetric not implemented for non-security camera playback");
        return null;
    }

    @Override
    public MinervaMetric getMinervaMicUnmutedMetric() {
        Logger.w(TAG, "getMinervaMicUnmutedMetric not implemented for non-security cameras playback");
        return null;
    }

    @Override
    public MinervaMetric getMinervaSpeakerMutedMetric() {
        Logger.w(TAG, "getSpeakerMutedMetric not implemented for non-security cameras playback");
        return null;
    }

    @Override
    public MinervaMetric getMinervaSpeakerUnmutedMetric() {
        Logger.w(TAG, "getSpeakerUnmutedMetric not implemented for non-security cameras playback");
        return null;
    }

    @Override
    public MinervaMetric getMinervaTransitionToPipAvgTimeMetric() {
        Logger.w(TAG, "getMinervaTransitionToPipAvgTimeMetric not implemented for non-security cameras playback");
        return null;
    }

    /**
     * true selects the FsToPip schema and false selects PipToFs; both dimensions are added after
     * the branch, so either result carries them.
     */
    @Override
    public MinervaMetric getMinervaRenderModeSwitchedMetric(boolean toPip) {
        MinervaMetric minervaMetric = null;
        if (toPip) {
            minervaMetric = new MinervaMetric(MetricSchema.FsToPip.getName(),
                    MetricSchema.FsToPip.getGroupId(), MetricSchema.FsToPip.getSchemaId());
        } else {
            minervaMetric = new MinervaMetric(MetricSchema.PipToFs.getName(),
                    MetricSchema.PipToFs.getGroupId(), MetricSchema.PipToFs.getSchemaId());
        }
        minervaMetric.addDimension("StreamType", "NonCameraStream");
        minervaMetric.addDimension("SpeechClientIdentifier", mPlayableItem.getSpeechletClientIdentifier());
        return minervaMetric;
    }

    @Override
    public MinervaMetric getMinervaPipDurationMetric() {
        MinervaMetric minervaMetric = null;
        minervaMetric = new MinervaMetric(MetricSchema.PipDuration.getName(),
                MetricSchema.PipDuration.getGroupId(), MetricSchema.PipDuration.getSchemaId());
        minervaMetric.addDimension("StreamType", "NonCameraStream");
        minervaMetric.addDimension("SpeechClientIdentifier", mPlayableItem.getSpeechletClientIdentifier());
        return minervaMetric;
    }

    /**
     * true selects PipDismissed and false selects PipTimeout, and either result gets the same
     * StreamType and client identifier dimensions.
     */
    @Override
    public MinervaMetric getMinervaPipWindowDismissedMetric(boolean dismissedByUser) {
        MinervaMetric minervaMetric = null;
        if (dismissedByUser) {
            minervaMetric = new MinervaMetric(MetricSchema.PipDismissed.getName(),
                    MetricSchema.PipDismissed.getGroupId(), MetricSchema.PipDismissed.getSchemaId());
        } else {
            minervaMetric = new MinervaMetric(MetricSchema.PipTimeout.getName(),
                    MetricSchema.PipTimeout.getGroupId(), MetricSchema.PipTimeout.getSchemaId());
        }
        minervaMetric.addDimension("StreamType", "NonCameraStream");
        minervaMetric.addDimension("SpeechClientIdentifier", mPlayableItem.getSpeechletClientIdentifier());
        return minervaMetric;
    }
}
