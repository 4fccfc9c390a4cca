/*
 * Wraps one PlayableItem together with the camera make and model, and turns them into playback
 * metrics on demand. Each legacy getter takes a fixed Metrics.Cardinal constant and decorates it
 * with the camera-stream decoration, the make (empty if missing) and the item's source protocol,
 * some adding the attempt number, render mode, client id or trigger. Each Minerva getter builds a
 * fresh MinervaMetric from a MetricSchema and adds dimensions, and the PiP ones share
 * newPipMinervaMetric. The stream-kind checks compare the item's protocol with four fixed names,
 * ignoring case. Only the constructor adds to the invalid-metric list.
 */
package com.amazon.cardinal.playback;

import android.text.TextUtils;

import com.amazon.cardinal.metrics.Metrics;
import com.amazon.cardinal.metrics.minerva.MetricSchema;
import com.amazon.cardinal.metrics.minerva.MinervaMetric;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.vizzini.metrics.Metric;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoSource for the playback of one security camera: a live view or a recording. Legacy metrics
 * are decorated with "CameraStream", the camera make and the source protocol; the Minerva metrics
 * carry the same values as dimensions, limited to the dimensions each schema lists in
 * Metrics.CardinalMinerva.DIMENSIONS_MAP. A missing make, model or source protocol is kept as an
 * invalid metric, reported with the first frame.
 */
public class SecurityCameraSource implements VideoSource {
    /**
     * The four protocol names are matched with equalsIgnoreCase, so "RTSP" or "LvcRtc" from the
     * item match as well.
     */
    private static final String RTSP_PROTOCOL = "rtsp";
    private static final String HLS_PROTOCOL = "hls";
    private static final String WEBRTC_PROTOCOL = "webrtc";
    private static final String LVCRTC_PROTOCOL = "lvcrtc";

    /**
     * Kept exactly as given, null included; metric code reads the make through getMake, which
     * turns null into an empty string.
     */
    private final String mSecurityCameraMake;
    private final String mSecurityCameraModel;
    private final PlayableItem mPlayableItem;
    /**
     * Holds at most three entries, one per missing make, model or source protocol, all added in
     * the constructor.
     */
    private final List<Metric> mMetricList = new ArrayList<>();

    public SecurityCameraSource(final String securityCameraMake,
                                final String securityCameraModel,
                                final PlayableItem playableItem) {
        mSecurityCameraMake = securityCameraMake;
        mSecurityCameraModel = securityCameraModel;
        mPlayableItem = playableItem;

        // The fields are assigned first because getSourceProtocol and getMake read them.
        // TextUtils.isEmpty treats null and "" alike, so either adds the error metric.
        if (TextUtils.isEmpty(securityCameraMake)) {
            // The missing-make error is decorated with the source protocol, since the make itself
            // is what is absent.
            mMetricList.add(Metrics.Cardinal.NO_CAMERA_MAKE_NAME_ERROR
                    .decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM, getSourceProtocol()));
        }
        if (TextUtils.isEmpty(securityCameraModel)) {
            // The model and protocol errors are decorated with the make instead. For example, a
            // null make, a null model and protocol "rtsp" give two entries: the make error with
            // "rtsp" and the model error with "".
            mMetricList.add(Metrics.Cardinal.NO_CAMERA_MODEL_NAME_ERROR
                    .decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM, getMake()));
        }
        if (TextUtils.isEmpty(getSourceProtocol())) {
            mMetricList.add(Metrics.Cardinal.NO_CAMERA_SOURCE_PROTOCOL_ERROR
                    .decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM, getMake()));
        }
    }

    @Override
    public PlayableItem getPlayableItem() {
        return mPlayableItem;
    }

    @Override
    public Metric getPlaybackErrorMetric() {
        // Unlike most legacy metrics, playback and network errors also carry the attempt number,
        // which is "" when the item has none.
        return Metrics.Cardinal.PLAYBACK_ERROR.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                getMake(), getSourceProtocol(), getCurrentAttemptNumber());
    }

    @Override
    public Metric getInitializeDirectiveToFirstFrameRenderedMetric() {
        // Carries the same decorations as the first-frame-rendered metric below; the two differ
        // only in the base constant.
        return Metrics.Cardinal.INITIALIZE_DIRECTIVE_TO_FIRST_FRAME_RENDERED
                .decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM, getMake(), getSourceProtocol());
    }

    @Override
    public Metric getFirstFrameRenderedMetric() {
        return Metrics.Cardinal.CAMERA_FIRST_FRAME_RENDERED
                .decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM, getMake(), getSourceProtocol());
    }

    @Override
    public Metric getPlaybackStartedMetric() {
        return Metrics.Cardinal.PLAYBACK_STARTED.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                getMake(), getSourceProtocol());
    }

    @Override
    public Metric getMicMutedMetric() {
        return Metrics.Cardinal.PIP_MIC_MUTED.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                getMake(), getSourceProtocol());
    }

    @Override
    public Metric getMicUnmutedMetric() {
        return Metrics.Cardinal.PIP_MIC_UNMUTED.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                getMake(), getSourceProtocol());
    }

    @Override
    public Metric getSpeakerMutedMetric() {
        return Metrics.Cardinal.PIP_SPEAKER_MUTED.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                getMake(), getSourceProtocol());
    }

    @Override
    public Metric getSpeakerUnmutedMetric() {
        return Metrics.Cardinal.PIP_SPEAKER_UNMUTED.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                getMake(), getSourceProtocol());
    }

    /**
     * toPip true records a switch from full screen to PiP, false a switch back to full screen.
     */
    @Override
    public Metric getRenderModeSwitchedMetric(boolean toPip) {
        return (toPip ? Metrics.Cardinal.FS_SWITCHED_TO_PIP : Metrics.Cardinal.PIP_SWITCHED_TO_FS)
                .decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM, getMake(), getSourceProtocol());
    }

    @Override
    public Metric getPipDurationMetric() {
        return Metrics.Cardinal.PIP_DURATION.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                getMake(), getSourceProtocol());
    }

    @Override
    public Metric getTransitionToPipAvgTimeMetric() {
        return Metrics.Cardinal.PIP_SWITCHED_TO_PIP_AVG_TIME
                .decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM, getMake(), getSourceProtocol());
    }

    @Override
    public Metric getNetworkErrorMetric() {
        return Metrics.Cardinal.NETWORK_ERROR.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                getMake(), getSourceProtocol(), getCurrentAttemptNumber());
    }

    /**
     * A window not dismissed by the user is counted as a PiP timeout.
     */
    @Override
    public Metric getPipWindowDismissedMetric(boolean dismissedByUser) {
        return (dismissedByUser ? Metrics.Cardinal.PIP_DISMISSED : Metrics.Cardinal.PIP_TIMEOUT)
                .decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM, getMake(), getSourceProtocol());
    }

    /**
     * A live view started from the smart home dashboard carries one more decoration.
     */
    @Override
    public Metric getPlayDirectiveMetric() {
        if (mPlayableItem.isTriggeredFromSmartHomeDashboard()) {
            // The dashboard decoration goes last, after the same decorations the plain case uses,
            // including the item's speechlet client identifier.
            return Metrics.Cardinal.PLAY_DIRECTIVE_COUNT.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                    mPlayableItem.getSpeechletClientIdentifier(), getMake(), getSourceProtocol(),
                    Metrics.Cardinal.DECORATION_SMART_HOME_DASHBOARD_TRIGGERED);
        }
        return Metrics.Cardinal.PLAY_DIRECTIVE_COUNT.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                mPlayableItem.getSpeechletClientIdentifier(), getMake(), getSourceProtocol());
    }

    @Override
    public Metric getEndOfStreamFrom3PByPartnerMetric() {
        // When the partner ends a third-party stream, the 3P and live-view decorations and the
        // render mode ("PiP" or full screen) are added; the user-ended variant below adds only the
        // user decoration.
        return Metrics.Cardinal.CAMERA_END_OF_STREAM.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                getMake(), getSourceProtocol(),
                Metrics.Cardinal.DECORATION_3P,
                Metrics.Cardinal.DECORATION_LIVE_VIEW,
                getRenderModeValue());
    }

    @Override
    public Metric getEndOfStreamFromUserByPartnerMetric() {
        return Metrics.Cardinal.CAMERA_END_OF_STREAM.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                getMake(), getSourceProtocol(),
                Metrics.Cardinal.DECORATION_USER);
    }

    @Override
    public Metric getPipPlaybackStartedMetric() {
        return Metrics.Cardinal.PIP_PLAYBACK_STARTED.decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM,
                getMake(), getSourceProtocol());
    }

    /**
     * Interactive selects PLAYBACK_STARTED_INTERACTIVE, otherwise PLAYBACK_STARTED_NONINTERACTIVE.
     */
    @Override
    public Metric getPlaybackStartedInteractiveModeMetric(boolean interactive) {
        return (interactive ? Metrics.Cardinal.PLAYBACK_STARTED_INTERACTIVE
                : Metrics.Cardinal.PLAYBACK_STARTED_NONINTERACTIVE)
                .decorate(Metrics.Cardinal.DECORATION_CAMERA_STREAM, getMake(), getSourceProtocol());
    }

    /**
     * The protocol the item was built with, e.g. "lvcrtc" for items of StartLiveView and
     * StartRecordingPlayback directives.
     */
    @Override
    public String getSourceProtocol() {
        // Null when there is no item. The is*Stream checks then return false, because the constant
        // is the receiver of equalsIgnoreCase.
        return mPlayableItem != null ? mPlayableItem.getSourceProtocol() : null;
    }

    @Override
    public boolean isLvcRtcStream() {
        return LVCRTC_PROTOCOL.equalsIgnoreCase(getSourceProtocol());
    }

    @Override
    public boolean isRtspStream() {
        return RTSP_PROTOCOL.equalsIgnoreCase(getSourceProtocol());
    }

    @Override
    public boolean isHlsStream() {
        return HLS_PROTOCOL.equalsIgnoreCase(getSourceProtocol());
    }

    @Override
    public boolean isWebrtcStream() {
        return WEBRTC_PROTOCOL.equalsIgnoreCase(getSourceProtocol());
    }

    @Override
    public boolean isCameraStream() {
        // This source stands only for camera streams, whatever the protocol, so the answer does
        // not depend on the item.
        return true;
    }

    @Override
    public String getSecurityCameraMake() {
        return mSecurityCameraMake;
    }

    @Override
    public String getSecurityCameraModel() {
        return mSecurityCameraModel;
    }

    /**
     * An empty string rather than null when there is no item or no attempt number.
     */
    @Override
    public String getCurrentAttemptNumber() {
        // For example, an item whose attempt number is "2" gives "2", an item with a null attempt
        // number gives "", and no item gives "".
        if (mPlayableItem == null) {
            return "";
        }
        return Strings.nullToEmpty(mPlayableItem.getCurrentAttemptNumber());
    }

    @Override
    public String getEventType() {
        return mPlayableItem != null ? mPlayableItem.getEventType() : null;
    }

    /**
     * Returns the list itself, not a copy.
     */
    @Override
    public List<Metric> getInvalidMetrics() {
        // Changes a caller makes to the list are seen by later calls and by toString.
        return mMetricList;
    }

    @Override
    public MinervaMetric getMinervaPlayDirectiveCountMetric() {
        final MinervaMetric metric = newMinervaMetric(MetricSchema.PlayDirectiveCount);
        // Nullable values go through nullToEmpty so every dimension gets a string; the make is
        // already empty-safe through getMake.
        metric.addDimension(Metrics.CardinalMinerva.SOURCE_PROTOCOL_DIMENSION, Strings.nullToEmpty(getSourceProtocol()));
        metric.addDimension(Metrics.CardinalMinerva.STREAM_TYPE_DIMENSION, Metrics.CardinalMinerva.CAMERA_TYPE_STREAM);
        metric.addDimension(Metrics.CardinalMinerva.SPEECH_CLIENT_ID_DIMENSION,
                Strings.nullToEmpty(mPlayableItem.getSpeechletClientIdentifier()));
        metric.addDimension(Metrics.CardinalMinerva.EXPERIENCE_TYPE_DIMENSION, Metrics.Cardinal.DECORATION_LIVE_VIEW);
        metric.addDimension(Metrics.CardinalMinerva.CAMERA_MAKE_DIMENSION, getMake());
        metric.addDimension(Metrics.CardinalMinerva.RENDER_MODE_DIMENSION, getRenderModeValue());
        // The live-view source dimension is added only when the item has an event type. Without
        // one the metric carries six dimensions, with one it carries seven.
        if (getEventType() != null) {
            metric.addDimension(Metrics.CardinalMinerva.LIVEVIEW_SOURCE_DIMENSION, getEventType());
        }
        return metric;
    }

    @Override
    public MinervaMetric getMinervaPlayDirectiveLatency() {
        // The latency metric carries only the stream type and the make: no protocol, render mode
        // or client id.
        final MinervaMetric metric = newMinervaMetric(MetricSchema.PlayDirectiveReceivedCameraStream);
        metric.addDimension(Metrics.CardinalMinerva.STREAM_TYPE_DIMENSION, Metrics.CardinalMinerva.CAMERA_TYPE_STREAM);
        metric.addDimension(Metrics.CardinalMinerva.CAMERA_MAKE_DIMENSION, getMake());
        return metric;
    }

    @Override
    public MinervaMetric getMinervaCameraFirstFrameRendered(MetricSchema schema) {
        // The schema comes from the caller, and the same five dimensions are added whichever
        // schema it is.
        final MinervaMetric metric = newMinervaMetric(schema);
        metric.addDimension(Metrics.CardinalMinerva.SOURCE_PROTOCOL_DIMENSION, Strings.nullToEmpty(getSourceProtocol()));
        metric.addDimension(Metrics.CardinalMinerva.STREAM_TYPE_DIMENSION, Metrics.CardinalMinerva.CAMERA_TYPE_STREAM);
        metric.addDimension(Metrics.CardinalMinerva.EXPERIENCE_TYPE_DIMENSION, Metrics.Cardinal.DECORATION_LIVE_VIEW);
        metric.addDimension(Metrics.CardinalMinerva.CAMERA_MAKE_DIMENSION, getMake());
        metric.addDimension(Metrics.CardinalMinerva.RENDER_MODE_DIMENSION, getRenderModeValue());
        return metric;
    }

    /**
     * The caller adds the playback type.
     */
    @Override
    public MinervaMetric getMinervaCameraPlayback(MetricSchema schema) {
        final MinervaMetric metric = newMinervaMetric(schema);
        metric.addDimension(Metrics.CardinalMinerva.SOURCE_PROTOCOL_DIMENSION, Strings.nullToEmpty(getSourceProtocol()));
        metric.addDimension(Metrics.CardinalMinerva.CAMERA_MAKE_DIMENSION, getMake());
        return metric;
    }

    @Override
    public MinervaMetric getMinervaMicMutedMetric() {
        return newPipMinervaMetric(MetricSchema.PipMicMuted);
    }

    @Override
    public MinervaMetric getMinervaMicUnmutedMetric() {
        return newPipMinervaMetric(MetricSchema.PipMicUnmuted);
    }

    @Override
    public MinervaMetric getMinervaSpeakerMutedMetric() {
        return newPipMinervaMetric(MetricSchema.PipSpeakerMuted);
    }

    @Override
    public MinervaMetric getMinervaSpeakerUnmutedMetric() {
        return newPipMinervaMetric(MetricSchema.PipSpeakerUnmuted);
    }

    @Override
    public MinervaMetric getMinervaRenderModeSwitchedMetric(boolean toPip) {
        // toPip true picks FsToPip and false picks PipToFs, mirroring the legacy render-mode
        // metric.
        return newPipMinervaMetric(toPip ? MetricSchema.FsToPip : MetricSchema.PipToFs);
    }

    /**
     * The caller adds the end-of-stream trigger.
     */
    @Override
    public MinervaMetric getMinervaCameraEndStreamMetric() {
        final MinervaMetric metric = newMinervaMetric(MetricSchema.CameraEndOfStream);
        metric.addDimension(Metrics.CardinalMinerva.STREAM_TYPE_DIMENSION, Metrics.CardinalMinerva.CAMERA_TYPE_STREAM);
        metric.addDimension(Metrics.CardinalMinerva.SOURCE_PROTOCOL_DIMENSION, Strings.nullToEmpty(getSourceProtocol()));
        metric.addDimension(Metrics.CardinalMinerva.CAMERA_MAKE_DIMENSION, getMake());
        metric.addDimension(Metrics.CardinalMinerva.SPEECH_CLIENT_ID_DIMENSION,
                Strings.nullToEmpty(mPlayableItem.getSpeechletClientIdentifier()));
        metric.addDimension(Metrics.CardinalMinerva.RENDER_MODE_DIMENSION, getRenderModeValue());
        return metric;
    }

    @Override
    public MinervaMetric getMinervaPipDurationMetric() {
        return newPipMinervaMetric(MetricSchema.PipDuration);
    }

    @Override
    public MinervaMetric getMinervaTransitionToPipAvgTimeMetric() {
        return newPipMinervaMetric(MetricSchema.TransToPipTime);
    }

    /**
     * A window not dismissed by the user is counted as a PiP timeout.
     */
    @Override
    public MinervaMetric getMinervaPipWindowDismissedMetric(boolean dismissedByUser) {
        return newPipMinervaMetric(dismissedByUser ? MetricSchema.PipDismissed : MetricSchema.PipTimeout);
    }

    @Override
    public MinervaMetric getMinervaPipPlaybackStartedMetric() {
        return newPipMinervaMetric(MetricSchema.PipStarted);
    }

    @Override
    public MinervaMetric getMinervaPlaybackError() {
        // Unlike the legacy playback error, this metric carries neither the attempt number nor the
        // render mode.
        final MinervaMetric metric = newMinervaMetric(MetricSchema.PlaybackError);
        metric.addDimension(Metrics.CardinalMinerva.STREAM_TYPE_DIMENSION, Metrics.CardinalMinerva.CAMERA_TYPE_STREAM);
        metric.addDimension(Metrics.CardinalMinerva.SOURCE_PROTOCOL_DIMENSION, Strings.nullToEmpty(getSourceProtocol()));
        metric.addDimension(Metrics.CardinalMinerva.EXPERIENCE_TYPE_DIMENSION, Metrics.Cardinal.DECORATION_LIVE_VIEW);
        metric.addDimension(Metrics.CardinalMinerva.CAMERA_MAKE_DIMENSION, getMake());
        return metric;
    }

    @Override
    public String toString() {
        // Make and model are printed as stored, so a missing one shows as "null" here even though
        // metrics use "".
        return "SecurityCameraSource{"
                + "mSecurityCameraMake=" + mSecurityCameraMake
                + ", mSecurityCameraModel=" + mSecurityCameraModel
                + ", mMetricList=" + mMetricList
                + ", mPlayableItem=" + mPlayableItem
                + '}';
    }

    /**
     * The PiP schemas take StreamType "CameraStream", the source protocol and the camera make.
     */
    private MinervaMetric newPipMinervaMetric(MetricSchema schema) {
        final MinervaMetric metric = newMinervaMetric(schema);
        metric.addDimension(Metrics.CardinalMinerva.STREAM_TYPE_DIMENSION, Metrics.Cardinal.DECORATION_CAMERA_STREAM);
        metric.addDimension(Metrics.CardinalMinerva.SOURCE_PROTOCOL_DIMENSION, Strings.nullToEmpty(getSourceProtocol()));
        metric.addDimension(Metrics.CardinalMinerva.CAMERA_MAKE_DIMENSION, getMake());
        return metric;
    }

    private static MinervaMetric newMinervaMetric(MetricSchema schema) {
        // Each call creates a new metric, so dimensions one caller adds never appear in a metric
        // another call returns.
        return new MinervaMetric(schema.getName(), schema.getGroupId(), schema.getSchemaId());
    }

    /**
     * The make as a decoration or dimension value: empty when the camera has none.
     */
    private String getMake() {
        // For example, a null make yields "", so decorations and dimensions never receive null for
        // it.
        return Strings.nullToEmpty(mSecurityCameraMake);
    }

    private String getRenderModeValue() {
        // Calling equals on the constant stays null-safe when the item has no render mode. No
        // item, no mode or any mode other than picture-in-picture counts as full screen.
        if (mPlayableItem != null && RenderMode.PICTURE_IN_PICTURE.equals(mPlayableItem.getRenderMode())) {
            return Metrics.Cardinal.PIP_MODE;
        }
        return Metrics.Cardinal.FULL_SCREEN;
    }
}
