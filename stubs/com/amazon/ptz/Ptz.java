/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.ptz.digital.DigitalPtz;
import com.amazon.ptz.gestures.listeners.PtzKeyEventListener;
import com.amazon.ptz.gestures.listeners.PtzListener;
import com.amazon.ptz.metrics.MetricRecorderImpl;
import com.amazon.ptz.physical.PhysicalPtz;
import com.amazon.ptz.physical.communication.PhysicalPtzDirectiveSender;
import com.amazon.ptz.physical.communication.PhysicalPtzResponseHandler;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

import java.util.List;

/**
 * Pan, tilt and zoom of a camera's live video. Touch gestures ({@link #getPtzListener()}) and remote
 * keys ({@link #getPtzKeyEventListener()}) zoom and pan the video view digitally, or move a camera
 * that offers physical pan, tilt or zoom. Events go to the default EventBus: DigitalPtzEvent at the
 * digital limits, PhysicalPtzEvent while a physical motion runs.
 * <p>
 * A physical motion is a command sent through the {@link PhysicalPtzDirectiveSender}:
 * <pre>
 * {"header":{"namespace":"Alexa.RangeController","name":"AdjustRangeValue",
 *            "instance":"CAMERA_PAN","correlationToken":"1"},
 *  "payload":{"rangeValueDelta":-25}}
 * </pre>
 * and the camera answers each command through {@link #getResponseHandler()} with
 * <pre>
 * {"header":{"name":"Response","correlationToken":"1"}}
 * {"header":{"name":"ErrorResponse","correlationToken":"1"},"payload":{"type":"END_OF_RANGE"}}
 * </pre>
 * (payload types END_OF_RANGE and OBSTACLE_ENCOUNTERED).
 */
public class Ptz {

    private final PtzListener mPtzListener;
    private final PtzKeyEventListener mPtzKeyEventListener;
    private final PhysicalPtz mPhysicalPtz;

    /**
     * @param context        a context for the gesture detectors.
     * @param anchor         the view group the video and its controls are shown in.
     * @param videoView      the view showing the video; digital pan and zoom move it.
     * @param sender         sends physical commands to the camera.
     * @param instances      the physical motions the camera offers; null or empty for none.
     * @param metricRecorder receives what is done, for metrics.
     */
    public Ptz(Context context, ViewGroup anchor, View videoView, PhysicalPtzDirectiveSender sender,
               List<CameraPtzInstance> instances, MetricRecorderImpl metricRecorder) {
        final DigitalPtz digitalPtz = new DigitalPtz(videoView, metricRecorder);
        mPhysicalPtz = new PhysicalPtz(sender, instances, metricRecorder);
        mPtzListener = new PtzListener(context, videoView, digitalPtz, mPhysicalPtz, metricRecorder);
        mPtzKeyEventListener = new PtzKeyEventListener(videoView, digitalPtz, mPhysicalPtz, metricRecorder);
    }

    public PtzListener getPtzListener() {
        return mPtzListener;
    }

    public PtzKeyEventListener getPtzKeyEventListener() {
        return mPtzKeyEventListener;
    }

    public PhysicalPtzResponseHandler getResponseHandler() {
        return mPhysicalPtz;
    }
}
