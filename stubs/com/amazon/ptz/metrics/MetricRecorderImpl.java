/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz.metrics;

import android.util.Log;

import com.amazon.ptz.physical.events.PhysicalPtzEvent;
import com.amazon.ptz.util.ZoomInput;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

/**
 * Receives what the PTZ library does, for metrics. This base only logs; the app's recorders
 * override the calls they report.
 */
public class MetricRecorderImpl {
    private static final String TAG = "Ptz.MetricRecorder";

    /** A digital zoom was asked for. */
    public void recordDigitalZoomRequest(ZoomInput zoomInput) {
        Log.d(TAG, "recordDigitalZoomRequest: " + zoomInput);
    }

    /** A digital pan reached the edge of the zoomed video. */
    public void recordDigitalPanToBorder() {
        Log.d(TAG, "recordDigitalPanToBorder");
    }

    /** A physical command was sent for the instance. */
    public void recordPhysicalPtzRequest(CameraPtzInstance instance) {
        Log.d(TAG, "recordPhysicalPtzRequest: " + instance);
    }

    /** A physical motion was asked for that the camera does not offer. */
    public void recordPhysicalPtzRequestNotSupported(CameraPtzInstance instance) {
        Log.d(TAG, "recordPhysicalPtzRequestNotSupported: " + instance);
    }

    /** The camera answered a command with an error. */
    public void recordErrorResponse(PhysicalPtzEvent physicalPtzEvent) {
        Log.d(TAG, "recordErrorResponse: " + physicalPtzEvent);
    }

    /** Time from sending a command to the camera's answer over the data channel. */
    public void recordRtcDataChannelLatency(Long millis) {
        Log.d(TAG, "recordRtcDataChannelLatency: " + millis);
    }
}
