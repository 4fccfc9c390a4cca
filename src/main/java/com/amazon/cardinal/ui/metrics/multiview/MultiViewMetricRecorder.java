/*
 * Counts multi-view user actions through the shared client from MetricUtils. Each public method
 * records its metric at most once per recorder instance, because every call passes force as false
 * and the metric is remembered in mReportedMetrics. A new instance starts with an empty set and
 * counts each action again.
 */
package com.amazon.cardinal.ui.metrics.multiview;

import amazon.speech.simclient.metrics.MetricsClient;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.metrics.MetricUtils;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.vizzini.metrics.Metric;

import java.util.HashSet;
import java.util.Set;

public class MultiViewMetricRecorder {

    /**
     * Has the same value as Metrics.Ptz.SOURCE_NAME, so these metrics share that source.
     */
    private static final String SOURCE_NAME = "Cardinal";
    private static final NiceLogger LOGGER = Logger.forClass(MultiViewMetricRecorder.class);

    private static final Metric SEE_ALL_CAMERAS_BUTTON_PRESSED =
            new Metric(SOURCE_NAME, "SeeAllCamerasButtonPressed");
    private static final Metric MULTI_VIEW_MAGNIFY_CAMERA =
            new Metric(SOURCE_NAME, "MultiViewMagnifyCamera");
    private static final Metric MULTI_VIEW_CLEAR_MAGNIFICATION =
            new Metric(SOURCE_NAME, "MultiViewClearMagnification");

    /**
     * Per-instance record of metrics already sent. It is the only state that limits each action to
     * a single count.
     */
    final Set<Metric> mReportedMetrics = new HashSet<>();

    private final MetricsClient mMetricsClient;

    public MultiViewMetricRecorder(Context context) {
        mMetricsClient = MetricUtils.getMetricsClient(context);
    }

    public void recordSeeAllCamerasButtonPressed() {
        recordCount(SEE_ALL_CAMERAS_BUTTON_PRESSED, false);
    }

    public void recordMultiViewMagnifyCamera() {
        recordCount(MULTI_VIEW_MAGNIFY_CAMERA, false);
    }

    public void recordMultiViewClearMagnification() {
        recordCount(MULTI_VIEW_CLEAR_MAGNIFICATION, false);
    }

    private void recordCount(final Metric metric, final boolean force) {
        // With force false, a metric already in the set is skipped. With force true it is sent
        // again, and the add below has no effect.
        if (!mReportedMetrics.contains(metric) || force) {
            // The null check comes before the add, so a metric skipped for a missing client is not
            // marked as reported and can still be sent later.
            if (mMetricsClient == null) {
                LOGGER.e("Metrics client is null.");
                return;
            }

            mReportedMetrics.add(metric);
            metric.recordCounter(mMetricsClient, 1, MetricUtils.getMetricsMetadata());
        }
    }

}
