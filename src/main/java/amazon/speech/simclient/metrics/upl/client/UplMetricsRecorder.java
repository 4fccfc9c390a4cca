package amazon.speech.simclient.metrics.upl.client;

import amazon.speech.simclient.directive.DirectiveIntent;
import amazon.speech.simclient.metrics.MetricsClient;
import amazon.speech.simclient.metrics.upl.UPLRecorder;
import amazon.speech.simclient.metrics.upl.client.config.DcmCondition;
import amazon.speech.simclient.metrics.upl.client.utils.Preconditions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 *
 * {@code UplMetricsRecorder} is used to publish Last Processing Point and device processing
 * segment data of a given directive.
 */
public class UplMetricsRecorder {
    private static final String TAG = "SPCH-" + UplMetricsRecorder.class.getSimpleName();

    private static final String METRIC_SOURCE_NAME = "Client_Metrics";
    private static final String METRIC_PROGRAM_NAME = "UplMetrics";

    private final String mDirectiveId;
    private final UplMetricsClient mUplMetricsClient;
    private final DcmCondition mDcmCondition;
    private final UPLRecorder mUplDcmRecorder;

    /**
     * Needs an intent with extras and a context. The directive id comes from the extras. The same
     * MetricsClient feeds both the error counters and the DCM recorder.
     */
    public static UplMetricsRecorder createRecorder(Intent directiveIntent, Context context) {
        Preconditions.checkNotNull(directiveIntent, "directiveIntent");
        Bundle bundle = directiveIntent.getExtras();
        Preconditions.checkNotNull(bundle, "intentExtras");
        Preconditions.checkNotNull(context, "context");
        final MetricsClient dcmClient =
                new MetricsClient(context, METRIC_PROGRAM_NAME, METRIC_SOURCE_NAME);
        final DirectiveIntent directive = DirectiveIntent.fromIntentExtras(bundle);
        final UplMetricsClient uplMetricsClient = new UplMetricsClient(context, dcmClient);
        // Checked on every record call to decide whether DCM also gets the metric.
        final DcmCondition dcmCondition = MetricDependencies.getDcmCondition();
        final UPLRecorder uplDcmRecorder = UPLRecorder.createRecorder(directiveIntent, dcmClient);
        return new UplMetricsRecorder(directive.getDirectiveId(), uplMetricsClient, dcmCondition, uplDcmRecorder);
    }

    /**
     * Package-private so collaborators can be supplied directly.
     */
    UplMetricsRecorder(String directiveId, UplMetricsClient uplMetricsClient, DcmCondition dcmCondition,
                       UPLRecorder uplDcmRecorder) {
        Log.d(TAG, "UplMetricsRecorder Constructor");
        Preconditions.checkNotNull(directiveId, "directiveId");
        Preconditions.checkNotNull(uplMetricsClient, "uplMetricsClient");
        Preconditions.checkNotNull(dcmCondition, "condition");
        Preconditions.checkNotNull(uplDcmRecorder, "dcmRecorder");
        mUplMetricsClient = uplMetricsClient;
        mDirectiveId = directiveId;
        mDcmCondition = dcmCondition;
        mUplDcmRecorder = uplDcmRecorder;
        Preconditions.checkNotNull(mDirectiveId, "mDirectiveId");
    }

    UPLRecorder getUplDcmRecorder() {
        return mUplDcmRecorder;
    }

    /**
     *
     * Add Last Processing Point UPL metric, using current timestamp.
     *
     * @param uplType {@code enum} of the metric, either Audio, Visual or Media
     */
    public void recordUserPerceivedLatency(UplType uplType) {
        recordUserPerceivedLatency(uplType, UplTimePoint.now());
    }

    /**
     *
     * Add Last Processing Point UPL metric, using the supplied timestamp.
     *
     * @param uplType  {@code enum }of the metric, either Audio, Visual or Media
     * @param timePoint {@code UplTimePoint} time point of the observation
     */
    public void recordUserPerceivedLatency(UplType uplType, UplTimePoint timePoint) {
        // The DCM copy is sent before the argument checks and uses unix time. The service copy
        // below uses up time. With DCM enabled, a bad uplType or timePoint therefore fails inside
        // this block first.
        if (mDcmCondition.isDcmEnabled()) {
            Log.i(TAG, "Publishing UPL Latency to DCM ...");

            mUplDcmRecorder.recordUserPerceivedLatency(
                    timePoint.getUnixTimeMS(),
                    uplTypeDcmAdapter(uplType));
        }
        Preconditions.checkNotNull(uplType, "uplType");
        Preconditions.checkNotNull(timePoint, "timePoint");
        // Rejects time points whose up time is zero or negative.
        Preconditions.checkPositiveNumber(timePoint.getUpTimeMS(), "upTimeMS");

        final DefaultProcessingPoint processingPoint =
                new DefaultProcessingPoint(mDirectiveId, timePoint, uplType);

        // Returns quietly when the service cannot be reached.
        mUplMetricsClient.recordUserPerceivedLatency(processingPoint);
    }
    /**
     *
     * Record duration of a segment of UPL, specified by a start and end processing point.
     *
     * @param pointName {@code String} recording point name,  should be unique within a directive
     * @param uplType {@code UplType} the type of segment, either Audio, Visual or Media
     * @param metricGroupId {@code String} the name of the group of metrics containing
     *                                     this metric; must map to a dashboard name in
     *                                     Dashboard manager
     * @param metricSchemaId {@code String} the id of the specific metric schema loaded by
     *                                      the metric calculator
     */
    public void recordDeviceProcessingSegment(String pointName,
                                              UplType uplType,
                                              String metricGroupId,
                                              String metricSchemaId) {
        // now() reads both clocks at the call, so this uses the time the method is called.
        recordDeviceProcessingSegment(pointName, uplType, metricGroupId, metricSchemaId, UplTimePoint.now());
    }

    /**
     *
     * Record duration of a segment of UPL, specified by a start and end processing point.
     *
     * @param pointName {@code String} recording point name,  should be unique within a directive
     * @param uplType {@code UplType} the type of segment, either Audio, Visual or Media
     * @param metricGroupId {@code String} the name of the group of metrics containing
     *                                     this metric; must map to a dashboard name in
     *                                     Dashboard manager
     * @param metricSchemaId {@code String} the id of the specific metric schema loaded by
     *                                      the metric calculator
     * @param timePoint {@code UplTimePoint} time point of the observation to be recorded
     */
    public void recordDeviceProcessingSegment(String pointName,
                                              UplType uplType,
                                              String metricGroupId,
                                              String metricSchemaId,
                                              UplTimePoint timePoint) {
        // Same ordering as recordUserPerceivedLatency: the DCM copy goes first, with unix time.
        if (mDcmCondition.isDcmEnabled()) {
            mUplDcmRecorder.recordDeviceProcessingSegment(pointName, timePoint.getUnixTimeMS(),
                    uplTypeDcmAdapter(uplType));
        }
        Preconditions.checkNotEmpty(pointName, "pointName");
        Preconditions.checkNotEmpty(metricGroupId, "metricGroupId");
        Preconditions.checkNotEmpty(metricSchemaId, "metricSchemaId");
        Preconditions.checkNotNull(timePoint, "timePoint");
        Preconditions.checkPositiveNumber(timePoint.getUpTimeMS(), "upTimeMS");

        final CustomProcessingPoint processingPoint =
                new CustomProcessingPoint(mDirectiveId, timePoint, uplType, pointName, metricGroupId, metricSchemaId);

        mUplMetricsClient.recordDeviceProcessingSegment(processingPoint);
    }

    /**
     * {@code UplType} enum with types Audio, Visual and Media
     */
    public enum UplType {
        /**
         * Audio based user perceived latency.
         */
        Audio,
        /**
         * Visual based user perceived latency.
         */
        Visual,
        /**
         * Media based user perceived latency
         */
        Media;

        /**
         * Matching is exact and case-sensitive against name(). An unknown or null name returns
         * null, so callers must check the result.
         */
        public static UplType fromString(String uplTypeName) {
            for (UplType uplType : UplType.values()) {
                if (uplType.name().equals(uplTypeName)) {
                    return uplType;
                }
            }
            return null;
        }
    }

    /**
     * Adapter to bridge UPL IDL UPL Type with DCL Generated UPL Type.
     *
     * @param uplType {@code UplType} the type of segment
     * @return {@code UPLRecorder.UplType} the DCL UPL type
     */
    private static UPLRecorder.UplType uplTypeDcmAdapter(final UplType uplType) {
        Preconditions.checkNotNull(uplType, "uplType");
        switch (uplType) {
            case Audio:
                return UPLRecorder.UplType.Audio;
            case Visual:
                return UPLRecorder.UplType.Visual;
            case Media:
                return UPLRecorder.UplType.Media;
            default:
                throw new IllegalArgumentException("Invalid UplType : " + uplType);
        }
    }
}
