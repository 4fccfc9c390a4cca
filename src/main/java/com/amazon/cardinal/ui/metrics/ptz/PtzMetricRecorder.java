/*
 * Base recorder that turns PTZ events from MetricRecorderImpl callbacks into Metric counts and
 * durations on the shared client from MetricUtils. Subclasses supply recordDigitalZoomRequest and
 * reuse recordCount. mReportedMetrics makes each metric send at most once per instance unless
 * force is true. Only the latency call forces. Unknown physical request types throw, while unknown
 * error events are only logged.
 */
package com.amazon.cardinal.ui.metrics.ptz;

import amazon.speech.simclient.metrics.MetricsClient;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.metrics.MetricUtils;
import com.amazon.cardinal.ui.metrics.Metrics;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.ptz.metrics.MetricRecorderImpl;
import com.amazon.ptz.physical.events.PhysicalPtzEvent;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;
import com.amazon.vizzini.metrics.Metric;

import java.util.HashSet;
import java.util.Set;

public abstract class PtzMetricRecorder extends MetricRecorderImpl {

    private static final NiceLogger LOGGER = Logger.forClass(PtzMetricRecorder.class);

    /**
     * Shared with subclasses through recordCount and recordDuration. Once a metric enters the set,
     * unforced calls for it do nothing for the rest of this instance's life.
     */
    Set<Metric> mReportedMetrics = new HashSet<>();

    private final MetricsClient mMetricsClient;

    protected PtzMetricRecorder(Context context) {
        mMetricsClient = MetricUtils.getMetricsClient(context);
    }

    @Override
    public void recordRtcDataChannelLatency(Long millis) {
        // force is true, so every latency sample is sent. A null millis fails when the Long is
        // unboxed to long.
        recordDuration(Metrics.Ptz.RTC_DATA_CHANNEL_LATENCY, millis, true);
    }

    @Override
    public void recordPhysicalPtzRequest(CameraPtzInstance instance) {
        // A null instance throws NullPointerException at the switch. Values without a case throw
        // UnsupportedOperationException.
        switch (instance) {
            case CAMERA_PAN:
                recordCount(Metrics.Ptz.PHYSICAL_PAN_REQUESTED, false);
                break;
            case CAMERA_TILT:
                recordCount(Metrics.Ptz.PHYSICAL_TILT_REQUESTED, false);
                break;
            case CAMERA_ZOOM:
                recordCount(Metrics.Ptz.PHYSICAL_ZOOM_REQUESTED, false);
                break;
            default:
                throw new UnsupportedOperationException("Attempt to record an unknown physical PTZ request: " + instance);
        }
    }

    @Override
    public void recordPhysicalPtzRequestNotSupported(CameraPtzInstance instance) {
        switch (instance) {
            case CAMERA_PAN:
                recordCount(Metrics.Ptz.PHYSICAL_PAN_REQUESTED_NOT_SUPPORTED, false);
                break;
            case CAMERA_TILT:
                recordCount(Metrics.Ptz.PHYSICAL_TILT_REQUESTED_NOT_SUPPORTED, false);
                break;
            case CAMERA_ZOOM:
                recordCount(Metrics.Ptz.PHYSICAL_ZOOM_REQUESTED_NOT_SUPPORTED, false);
                break;
            default:
                throw new UnsupportedOperationException("Attempt to record an unknown physical PTZ request: " + instance);
        }
    }

    @Override
    public void recordErrorResponse(PhysicalPtzEvent physicalPtzEvent) {
        // Example: OBSTACLE_ENCOUNTERED first counts PHYSICAL_PTZ_ERROR and
        // OBSTACLE_ENCOUNTERED_ERROR. A later END_OF_RANGE skips the general error, which is
        // already in the set, and counts only END_OF_RANGE_ERROR.
        switch (physicalPtzEvent) {
            case OBSTACLE_ENCOUNTERED:
                recordCount(Metrics.Ptz.PHYSICAL_PTZ_ERROR, false);
                recordCount(Metrics.Ptz.OBSTACLE_ENCOUNTERED_ERROR, false);
                break;
            case END_OF_RANGE:
                recordCount(Metrics.Ptz.PHYSICAL_PTZ_ERROR, false);
                recordCount(Metrics.Ptz.END_OF_RANGE_ERROR, false);
                break;
            default:
                // Unknown events are logged and dropped instead of thrown, unlike the request
                // methods above.
                LOGGER.d("Unhandled PhysicalPtzEvent encountered in metric logging: "
                        + physicalPtzEvent.name());
                break;
        }
    }

    @Override
    public void recordDigitalPanToBorder() {
        recordCount(Metrics.Ptz.DIGITAL_PAN_TO_BORDER, false);
    }

    protected void recordDuration(final Metric metric, final long milliseconds, final boolean force) {
        // Uses the same dedupe rule as recordCount, so a metric in the set is skipped unless force
        // is true. The null-client return leaves the metric unmarked.
        if (!mReportedMetrics.contains(metric) || force) {
            if (mMetricsClient == null) {
                LOGGER.e("Metrics client is null.");
                return;
            }

            mReportedMetrics.add(metric);
            metric.recordDuration(mMetricsClient, milliseconds, MetricUtils.getMetricsMetadata());
        }
    }

    protected void recordCount(final Metric metric, final boolean force) {
        if (!mReportedMetrics.contains(metric) || force) {
            if (mMetricsClient == null) {
                LOGGER.e("Metrics client is null.");
                return;
            }

            mReportedMetrics.add(metric);
            // Counts add 1 per recorded call and carry the device-family metadata from
            // MetricUtils.
            metric.recordCounter(mMetricsClient, 1, MetricUtils.getMetricsMetadata());
        }
    }

}
