/*
 * Declares what a playback source supplies: the item being played, flags and strings describing
 * its stream protocol and camera, and a getter for each playback event metric. Metrics come in two
 * parallel families, Metric objects and MinervaMetric objects, and several getters take a flag or
 * schema that can vary the metric returned.
 */
package com.amazon.cardinal.playback;

import com.amazon.cardinal.metrics.minerva.MetricSchema;
import com.amazon.cardinal.metrics.minerva.MinervaMetric;
import com.amazon.vizzini.metrics.Metric;

import java.util.List;

/**
 * The VideoSource is responsible for determining attributes regarding the video to be played.
 */
public interface VideoSource {

    /**
     * The item whose attributes the other getters describe.
     */
    PlayableItem getPlayableItem();

    Metric getPlaybackErrorMetric();

    Metric getInitializeDirectiveToFirstFrameRenderedMetric();

    Metric getFirstFrameRenderedMetric();

    Metric getPlaybackStartedMetric();

    Metric getMicMutedMetric();

    Metric getMicUnmutedMetric();

    Metric getSpeakerMutedMetric();

    Metric getSpeakerUnmutedMetric();

    /**
     * The play/pause bubbling flag is passed through so the metric can differ by it; the Minerva
     * counterpart takes the same flag.
     */
    Metric getRenderModeSwitchedMetric(boolean bubblePlayPauseControls);

    Metric getPipDurationMetric();

    Metric getTransitionToPipAvgTimeMetric();

    Metric getNetworkErrorMetric();

    /**
     * Lets callers tell user dismissals of the PiP window from other dismissals.
     */
    Metric getPipWindowDismissedMetric(boolean fromUserInteraction);

    Metric getPlayDirectiveMetric();

    Metric getEndOfStreamFrom3PByPartnerMetric();

    Metric getEndOfStreamFromUserByPartnerMetric();

    Metric getPipPlaybackStartedMetric();

    Metric getPlaybackStartedInteractiveModeMetric(boolean pipMode);

    String getSourceProtocol();

    /**
     * Each protocol has its own check, so callers test a boolean rather than compare
     * getSourceProtocol strings.
     */
    boolean isLvcRtcStream();

    boolean isRtspStream();

    boolean isHlsStream();

    boolean isWebrtcStream();

    boolean isCameraStream();

    String getSecurityCameraMake();

    String getSecurityCameraModel();

    String getCurrentAttemptNumber();

    String getEventType();

    List<Metric> getInvalidMetrics();

    // Metrics for collecting to Minerva.

    MinervaMetric getMinervaPlayDirectiveCountMetric();

    MinervaMetric getMinervaPlayDirectiveLatency();

    /**
     * The caller chooses the schema, so one first-frame event can be recorded under different
     * Minerva schemas.
     */
    MinervaMetric getMinervaCameraFirstFrameRendered(MetricSchema schema);

    MinervaMetric getMinervaCameraPlayback(MetricSchema schema);

    MinervaMetric getMinervaMicMutedMetric();

    MinervaMetric getMinervaMicUnmutedMetric();

    MinervaMetric getMinervaSpeakerMutedMetric();

    MinervaMetric getMinervaSpeakerUnmutedMetric();

    MinervaMetric getMinervaRenderModeSwitchedMetric(boolean bubblePlayPauseControls);

    MinervaMetric getMinervaCameraEndStreamMetric();

    MinervaMetric getMinervaPipDurationMetric();

    MinervaMetric getMinervaTransitionToPipAvgTimeMetric();

    MinervaMetric getMinervaPipWindowDismissedMetric(boolean fromUserInteraction);

    MinervaMetric getMinervaPipPlaybackStartedMetric();

    MinervaMetric getMinervaPlaybackError();
}
