/*
 * Describes a camera stream shown in the multi-view experience over the lvcrtc protocol, and gives
 * the playback layer its metrics and stream-type flags through the VideoSource interface. Each
 * legacy metric getter builds a new metric on every call by decorating a Metrics.Cardinal base
 * with "CameraStream", the multi-view value and the protocol prefix. Each MinervaMetric getter
 * builds its metric from a MetricSchema and attaches named dimensions. The only state is the
 * playable item passed in and a list of invalid metrics that the constructor fills once. Getters
 * for picture-in-picture and render-mode events log a warning and return null, so callers must
 * handle null for those.
 */
package com.amazon.cardinal.playback;

import android.text.TextUtils;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.metrics.Metrics;
import com.amazon.cardinal.metrics.minerva.MetricSchema;
import com.amazon.cardinal.metrics.minerva.MinervaMetric;
import com.amazon.vizzini.metrics.DecorableMetric;
import com.amazon.vizzini.metrics.Metric;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

public class CameraMultiViewSource implements VideoSource {
    /**
     * Reported both as the source protocol and as the last shared decoration value in most
     * metrics, whatever protocol the playable item itself holds.
     */
    private static final String LVCRTC_URL_PREFIX = "lvcrtc";
    /**
     * Used as the experience-type value so that multi-view playback can be told apart in every
     * metric this class builds.
     */
    private static final String MULTIVIEW_VALUE = "MultiView";
    private static final NiceLogger LOGGER = Logger.forClass(CameraMultiViewSource.class);
    /**
     * Only the constructor fills this list, and getInvalidMetrics hands it out as is, so every
     * caller sees the same list instance.
     */
    private List<Metric> mMetricList = new ArrayList<>();
    private PlayableItem mPlayableItem;

    /**
     * A null item is accepted. No invalid metric is recorded, and the null-guarded getters
     * (attempt number, event type) fall back, but the getters that read the speechlet client
     * identifier need a non-null item.
     */
    public CameraMultiViewSource(PlayableItem playableItem) {
        mPlayableItem = playableItem;
        if (playableItem != null) {
            // TextUtils.isEmpty treats both null and "" as missing; for example, an item whose
            // source protocol is "" yields exactly one NO_CAMERA_SOURCE_PROTOCOL_ERROR entry.
            if (TextUtils.isEmpty(playableItem.getSourceProtocol())) {
                // Decorated with the same three values as the other metrics, so the error lands in
                // the multi-view lvcrtc bucket.
                mMetricList.add(Metrics.Cardinal
                        .NO_CAMERA_SOURCE_PROTOCOL_ERROR
                        .decorate("CameraStream", MULTIVIEW_VALUE,
                                LVCRTC_URL_PREFIX));
            }
        }
    }

    @Override
    public Metric getEndOfStreamFrom3PByPartnerMetric() {
        // The partner-ended variant adds "3P", "LiveView" and "FULL_SCREEN" after the three shared
        // values, whereas the user-ended variant below adds only "User".
        return Metrics.Cardinal.CAMERA_END_OF_STREAM.decorate("CameraStream",
                MULTIVIEW_VALUE, LVCRTC_URL_PREFIX,
                "3P",
                "LiveView",
                "FULL_SCREEN");
    }

    @Override
    public Metric getEndOfStreamFromUserByPartnerMetric() {
        return Metrics.Cardinal.CAMERA_END_OF_STREAM.decorate("CameraStream",
                MULTIVIEW_VALUE, LVCRTC_URL_PREFIX,
                "User");
    }

    @Override
    public Metric getPlaybackStartedMetric() {
        return Metrics.Cardinal.PLAYBACK_STARTED.decorate("CameraStream",
                MULTIVIEW_VALUE, LVCRTC_URL_PREFIX);
    }

    @Override
    public Metric getPlaybackStartedInteractiveModeMetric(boolean isTransmit) {
        // When isTransmit is true this picks the interactive metric, and when it is false the
        // non-interactive one; both get identical decorations.
        DecorableMetric metrics = isTransmit
                ? Metrics.Cardinal.PLAYBACK_STARTED_INTERACTIVE
                : Metrics.Cardinal.PLAYBACK_STARTED_NONINTERACTIVE;
        return metrics.decorate("CameraStream", MULTIVIEW_VALUE,
                LVCRTC_URL_PREFIX);
    }

    @Override
    public Metric getPipPlaybackStartedMetric() {
        // Returns null after the warning, so callers must check the result before recording it.
        LOGGER.w("getPipPlaybackStartedMetric not implemented for camera multi-view playback");
        return null;
    }

    @Override
    public Metric getPlaybackErrorMetric() {
        // The attempt number is appended as a fourth value; getCurrentAttemptNumber turns a
        // missing item or attempt into "", so decorate always receives a string.
        return Metrics.Cardinal.PLAYBACK_ERROR.decorate("CameraStream",
                MULTIVIEW_VALUE, LVCRTC_URL_PREFIX, getCurrentAttemptNumber());
    }

    @Override
    public Metric getNetworkErrorMetric() {
        // Uses the same four-value decoration, with the attempt number last, as the playback error
        // metric.
        return Metrics.Cardinal.NETWORK_ERROR.decorate("CameraStream",
                MULTIVIEW_VALUE, LVCRTC_URL_PREFIX, getCurrentAttemptNumber());
    }

    @Override
    public Metric getPlayDirectiveMetric() {
        // Unlike the other metrics, this one puts the speechlet client identifier second, before
        // the multi-view value, and reads it from mPlayableItem without a null check.
        return Metrics.Cardinal.PLAY_DIRECTIVE_COUNT
                .decorate("CameraStream",
                        mPlayableItem.getSpeechletClientIdentifier(), MULTIVIEW_VALUE,
                        LVCRTC_URL_PREFIX);
    }

    @Override
    public Metric getFirstFrameRenderedMetric() {
        return Metrics.Cardinal.CAMERA_FIRST_FRAME_RENDERED
                .decorate("CameraStream", MULTIVIEW_VALUE, LVCRTC_URL_PREFIX);
    }

    @Override
    public Metric getInitializeDirectiveToFirstFrameRenderedMetric() {
        return Metrics.Cardinal.INITIALIZE_DIRECTIVE_TO_FIRST_FRAME_RENDERED
                .decorate("CameraStream", MULTIVIEW_VALUE, LVCRTC_URL_PREFIX);
    }

    @Override
    public Metric getRenderModeSwitchedMetric(boolean isUserAction) {
        LOGGER.w("getRenderModeSwitchedMetric not implemented for camera multi-view playback");
        return null;
    }

    @Override
    public Metric getPipDurationMetric() {
        LOGGER.w("getPipDurationMetric not implemented for camera multi-view playback");
        return null;
    }

    @Override
    public Metric getPipWindowDismissedMetric(boolean isUserAction) {
        LOGGER.w("getPipWindowDismissedMetric not implemented for camera multi-view playback");
        return null;
    }

    @Override
    public Metric getMicMutedMetric() {
        // The mic and speaker mute metrics reuse the PIP_ base metrics but tag them with the
        // multi-view values, which keeps them apart from picture-in-picture playback.
        return Metrics.Cardinal.PIP_MIC_MUTED.decorate("CameraStream",
                MULTIVIEW_VALUE, LVCRTC_URL_PREFIX);
    }

    @Override
    public Metric getMicUnmutedMetric() {
        return Metrics.Cardinal.PIP_MIC_UNMUTED.decorate("CameraStream",
                MULTIVIEW_VALUE, LVCRTC_URL_PREFIX);
    }

    @Override
    public Metric getSpeakerMutedMetric() {
        return Metrics.Cardinal.PIP_SPEAKER_MUTED.decorate("CameraStream",
                MULTIVIEW_VALUE, LVCRTC_URL_PREFIX);
    }

    @Override
    public Metric getSpeakerUnmutedMetric() {
        return Metrics.Cardinal.PIP_SPEAKER_UNMUTED.decorate("CameraStream",
                MULTIVIEW_VALUE, LVCRTC_URL_PREFIX);
    }

    @Override
    public Metric getTransitionToPipAvgTimeMetric() {
        return Metrics.Cardinal.PIP_SWITCHED_TO_PIP_AVG_TIME
                .decorate("CameraStream", MULTIVIEW_VALUE,
                        LVCRTC_URL_PREFIX);
    }

    @Override
    public List<Metric> getInvalidMetrics() {
        // Returns the live field rather than a copy; the list is empty unless the constructor
        // found a missing source protocol.
        return mMetricList;
    }

    @Override
    public PlayableItem getPlayableItem() {
        return mPlayableItem;
    }

    @Override
    public boolean isCameraStream() {
        // Multi-view is always a camera stream carried over lvcrtc, so this flag and the lvcrtc
        // flag are true, and the RTSP, HLS and WebRTC flags are false.
        return true;
    }

    @Override
    public boolean isRtspStream() {
        return false;
    }

    @Override
    public boolean isHlsStream() {
        return false;
    }

    @Override
    public boolean isLvcRtcStream() {
        return true;
    }

    @Override
    public boolean isWebrtcStream() {
        return false;
    }

    @Override
    public String getSourceProtocol() {
        // Returns the constant rather than the item's own protocol, so this value is the same for
        // every instance.
        return LVCRTC_URL_PREFIX;
    }

    @Override
    public String getSecurityCameraMake() {
        // This source does not know the camera make or model; both getters log and return null.
        LOGGER.w("getSecurityCameraMake not implemented");
        return null;
    }

    @Override
    public String getSecurityCameraModel() {
        LOGGER.w("getSecurityCameraModel not implemented");
        return null;
    }

    @Override
    public String getCurrentAttemptNumber() {
        // A null item and a null attempt number both map to ""; for example, an item whose attempt
        // number is null yields "" rather than null.
        if (mPlayableItem == null) {
            return "";
        }
        return Strings.nullToEmpty(mPlayableItem.getCurrentAttemptNumber());
    }

    @Override
    public String getEventType() {
        // Unlike the attempt number, the event type stays null when the item is missing.
        return mPlayableItem != null ? mPlayableItem.getEventType() : null;
    }

    @Override
    public String toString() {
        // mPlayableItem is printed through its own toString, and an empty metric list prints as
        // "[]".
        return "CameraMultiViewSource{"
                + ", mMetricList=" + mMetricList
                + ", mPlayableItem=" + mPlayableItem
                + '}';
    }

    @Override
    public MinervaMetric getMinervaPlayDirectiveCountMetric() {
        MetricSchema schema = MetricSchema.PlayDirectiveCount;
        // Each call builds a new MinervaMetric from the schema's name, group id and schema id, and
        // nothing is cached, so dimensions a caller adds do not carry over into the next call.
        MinervaMetric metric = new MinervaMetric(schema.getName(), schema.getGroupId(), schema.getSchemaId());
        // These dimensions mirror the legacy play-directive decoration: protocol, stream type,
        // client identifier and experience type.
        metric.addDimension("SourceProtocol", LVCRTC_URL_PREFIX);
        metric.addDimension("StreamType", "Camera");
        // Reads the client identifier without a null check, so this getter needs a non-null
        // playable item.
        metric.addDimension("SpeechClientIdentifier", mPlayableItem.getSpeechletClientIdentifier());
        metric.addDimension("ExperienceType", MULTIVIEW_VALUE);
        return metric;
    }

    @Override
    public MinervaMetric getMinervaPlayDirectiveLatency() {
        MetricSchema schema = MetricSchema.PlayDirectiveReceivedCameraStream;
        MinervaMetric metric = new MinervaMetric(schema.getName(), schema.getGroupId(), schema.getSchemaId());
        // Only the stream type is attached; this latency metric carries no protocol or experience
        // dimension.
        metric.addDimension("StreamType", "Camera");
        return metric;
    }

    @Override
    public MinervaMetric getMinervaCameraFirstFrameRendered(MetricSchema metricSchema) {
        // The caller supplies the schema, so one builder serves any first-frame schema with the
        // same three dimensions.
        MinervaMetric metric = new MinervaMetric(metricSchema.getName(), metricSchema.getGroupId(),
                metricSchema.getSchemaId());
        // Goes through getSourceProtocol, which returns the same lvcrtc constant that the other
        // builders use directly.
        metric.addDimension("SourceProtocol", getSourceProtocol());
        metric.addDimension("StreamType", "Camera");
        metric.addDimension("ExperienceType", MULTIVIEW_VALUE);
        return metric;
    }

    @Override
    public MinervaMetric getMinervaCameraPlayback(MetricSchema metricSchema) {
        // Only the protocol dimension is added, and any further dimensions are left to the caller.
        MinervaMetric metric = new MinervaMetric(metricSchema.getName(), metricSchema.getGroupId(),
                metricSchema.getSchemaId());
        metric.addDimension("SourceProtocol", LVCRTC_URL_PREFIX);
        return metric;
    }

    @Override
    public MinervaMetric getMinervaCameraEndStreamMetric() {
        MetricSchema schema = MetricSchema.CameraEndOfStream;
        MinervaMetric metric = new MinervaMetric(schema.getName(), schema.getGroupId(), schema.getSchemaId());
        metric.addDimension("StreamType", "Camera");
        metric.addDimension("SourceProtocol", LVCRTC_URL_PREFIX);
        // Like the legacy play-directive metric, this reads the client identifier without a null
        // check and needs a non-null item.
        metric.addDimension("SpeechClientIdentifier", mPlayableItem.getSpeechletClientIdentifier());
        metric.addDimension("ExperienceType", MULTIVIEW_VALUE);
        // The render mode is fixed to "FULL_SCREEN", matching the partner end-of-stream decoration
        // above.
        metric.addDimension("RenderMode", "FULL_SCREEN");
        return metric;
    }

    @Override
    public MinervaMetric getMinervaPlaybackError() {
        MetricSchema schema = MetricSchema.PlaybackError;
        MinervaMetric metric = new MinervaMetric(schema.getName(), schema.getGroupId(), schema.getSchemaId());
        metric.addDimension("StreamType", "Camera");
        metric.addDimension("SourceProtocol", LVCRTC_URL_PREFIX);
        metric.addDimension("ExperienceType", MULTIVIEW_VALUE);
        metric.addDimension("StreamType", "Camera");
        return metric;
    }

    @Override
    public MinervaMetric getMinervaPipPlaybackStartedMetric() {
        // Like its legacy counterpart, this logs and returns null, so callers must check before
        // recording.
        LOGGER.w("getMinervaPipPlaybackStartedMetric not implemented for camera multi-view playback");
        return null;
    }

    @Override
    public MinervaMetric getMinervaRenderModeSwitchedMetric(boolean isUserAction) {
        LOGGER.w("getMinervaRenderModeSwitchedMetric not implemented for camera multi-view playback");
        return null;
    }

    @Override
    public MinervaMetric getMinervaPipDurationMetric() {
        LOGGER.w("getMinervaPipDurationMetric not implemented for camera multi-view playback");
        return null;
    }

    @Override
    public MinervaMetric getMinervaPipWindowDismissedMetric(boolean isUserAction) {
        LOGGER.w("getMinervaPipWindowDismissedMetric not implemented for camera multi-view playback");
        return null;
    }

    @Override
    public MinervaMetric getMinervaMicMutedMetric() {
        MetricSchema schema = MetricSchema.PipMicMuted;
        MinervaMetric metric = new MinervaMetric(schema.getName(), schema.getGroupId(), schema.getSchemaId());
        // The mute, unmute and transition schemas use "CameraStream" as the stream type, while the
        // playback schemas above use "Camera".
        metric.addDimension("StreamType", "CameraStream");
        metric.addDimension("SourceProtocol", LVCRTC_URL_PREFIX);
        metric.addDimension("ExperienceType", MULTIVIEW_VALUE);
        return metric;
    }

    @Override
    public MinervaMetric getMinervaMicUnmutedMetric() {
        MetricSchema schema = MetricSchema.PipMicUnmuted;
        MinervaMetric metric = new MinervaMetric(schema.getName(), schema.getGroupId(), schema.getSchemaId());
        metric.addDimension("StreamType", "CameraStream");
        metric.addDimension("SourceProtocol", LVCRTC_URL_PREFIX);
        metric.addDimension("ExperienceType", MULTIVIEW_VALUE);
        return metric;
    }

    @Override
    public MinervaMetric getMinervaSpeakerMutedMetric() {
        MetricSchema schema = MetricSchema.PipSpeakerMuted;
        MinervaMetric metric = new MinervaMetric(schema.getName(), schema.getGroupId(), schema.getSchemaId());
        metric.addDimension("StreamType", "CameraStream");
        metric.addDimension("SourceProtocol", LVCRTC_URL_PREFIX);
        metric.addDimension("ExperienceType", MULTIVIEW_VALUE);
        return metric;
    }

    @Override
    public MinervaMetric getMinervaSpeakerUnmutedMetric() {
        MetricSchema schema = MetricSchema.PipSpeakerUnmuted;
        MinervaMetric metric = new MinervaMetric(schema.getName(), schema.getGroupId(), schema.getSchemaId());
        metric.addDimension("StreamType", "CameraStream");
        metric.addDimension("SourceProtocol", LVCRTC_URL_PREFIX);
        metric.addDimension("ExperienceType", MULTIVIEW_VALUE);
        return metric;
    }

    @Override
    public MinervaMetric getMinervaTransitionToPipAvgTimeMetric() {
        Metrics.Cardinal.PIP_SWITCHED_TO_PIP_AVG_TIME
                .decorate("CameraStream", MULTIVIEW_VALUE,
                        LVCRTC_URL_PREFIX);
        MetricSchema schema = MetricSchema.TransToPipTime;
        // Built the same way as the mute metrics, but from the TransToPipTime schema.
        MinervaMetric metric = new MinervaMetric(schema.getName(), schema.getGroupId(), schema.getSchemaId());
        metric.addDimension("StreamType", "CameraStream");
        metric.addDimension("SourceProtocol", LVCRTC_URL_PREFIX);
        metric.addDimension("ExperienceType", MULTIVIEW_VALUE);
        return metric;
    }
}
