package com.amazon.android.uamp.communication;

/**
 * Callback for timestamps of received video frame stats.
 */
public interface OnVideoframeStatsReceivedListener {

    /**
     * Called when a video frame timestamp is received.
     *
     * @param frameMetricsReceivedTime the received timestamp.
     */
    void onVideoFrameTimestampReceived(long frameMetricsReceivedTime);
}
