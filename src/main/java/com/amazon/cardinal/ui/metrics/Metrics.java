/*
 * Holds the shared Metric constants that the recorders report through the metrics client. Each
 * constant pairs SOURCE_NAME with a metric name. Most are counted once per recorder instance. The
 * data-channel latency is the one recorded as a duration, and it is recorded on every call.
 */
package com.amazon.cardinal.ui.metrics;

import com.amazon.vizzini.metrics.Metric;

/**
 * Class encapsulates all metric types used throughout the Cardinal UI library.  Please be
 * descriptive in metrics names so that data can be leveraged in creating reports.
 */
public class Metrics {

    /**
     * PTZ specific metrics are encapsulated here
     */
    public static class Ptz {

        /**
         * Passed into each Metric below and also into the MetricsClient constructor in
         * MetricUtils, so metric sources and the client source stay the same.
         */
        public static final String SOURCE_NAME = "Cardinal";

        /**
         * Recorded as a duration in milliseconds rather than a count, and forced, so every latency
         * sample is sent.
         */
        public static final Metric RTC_DATA_CHANNEL_LATENCY =
            new Metric(SOURCE_NAME, "RtcDataChannelLatency");

        /**
         * Counted for any digital zoom request on both device recorders. The Knight recorder also
         * counts PINCH_TO_ZOOM or DOUBLE_TAP_TO_ZOOM for the input.
         */
        public static final Metric DIGITAL_ZOOM_REQUESTED =
            new Metric(SOURCE_NAME, "DigitalZoom");

        public static final Metric PINCH_TO_ZOOM =
            new Metric(SOURCE_NAME, "PinchToZoom");

        public static final Metric DOUBLE_TAP_TO_ZOOM =
            new Metric(SOURCE_NAME, "DoubleTapToZoom");

        public static final Metric PHYSICAL_PAN_REQUESTED =
            new Metric(SOURCE_NAME, "PhysicalPanRequested");

        public static final Metric PHYSICAL_TILT_REQUESTED =
            new Metric(SOURCE_NAME, "PhysicalTiltRequested");

        public static final Metric PHYSICAL_ZOOM_REQUESTED =
            new Metric(SOURCE_NAME, "PhysicalZoomRequested");

        public static final Metric PHYSICAL_PAN_REQUESTED_NOT_SUPPORTED =
            new Metric(SOURCE_NAME, "PhysicalPanRequestedNotSupported");

        public static final Metric PHYSICAL_TILT_REQUESTED_NOT_SUPPORTED =
            new Metric(SOURCE_NAME, "PhysicalTiltRequestedNotSupported");

        public static final Metric PHYSICAL_ZOOM_REQUESTED_NOT_SUPPORTED =
            new Metric(SOURCE_NAME, "PhysicalZoomRequestedNotSupported");

        /**
         * A general error counter recorded together with either END_OF_RANGE_ERROR or
         * OBSTACLE_ENCOUNTERED_ERROR, so it counts whichever of the two errors happens first.
         */
        public static final Metric PHYSICAL_PTZ_ERROR =
            new Metric(SOURCE_NAME, "PhysicalPtzError");

        public static final Metric END_OF_RANGE_ERROR =
            new Metric(SOURCE_NAME, "EndOfRangeError");

        public static final Metric OBSTACLE_ENCOUNTERED_ERROR =
            new Metric(SOURCE_NAME, "ObstacleEncounteredError");

        public static final Metric DIGITAL_PAN_TO_BORDER =
            new Metric(SOURCE_NAME, "DigitalPanToBorder");

        public static final Metric ENTER_PTZ_MODE =
            new Metric(SOURCE_NAME, "EnterPtzCameraMode");
    }

}
