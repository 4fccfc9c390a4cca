/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz.physical;

import android.os.SystemClock;
import android.util.Log;

import com.amazon.ptz.metrics.MetricRecorderImpl;
import com.amazon.ptz.physical.communication.PhysicalPtzDirectiveSender;
import com.amazon.ptz.physical.communication.PhysicalPtzResponseHandler;
import com.amazon.ptz.physical.events.PhysicalPtzEvent;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Physical pan, tilt and zoom: sends AdjustRangeValue commands for the camera's range controller
 * instances and handles the camera's answers. The JSON forms are described at
 * {@link com.amazon.ptz.Ptz}.
 */
public class PhysicalPtz implements PhysicalPtzResponseHandler {
    private static final String TAG = "Ptz.Physical";

    static final String NAMESPACE = "Alexa.RangeController";
    static final String NAME_ADJUST_RANGE_VALUE = "AdjustRangeValue";
    static final String NAME_RESPONSE = "Response";
    static final String NAME_ERROR_RESPONSE = "ErrorResponse";

    private final PhysicalPtzDirectiveSender mSender;
    private final List<CameraPtzInstance> mInstances;
    private final MetricRecorderImpl mMetricRecorder;

    /**
     * Send time of each command still waiting for its answer, by correlation token.
     */
    private final Map<String, Long> mPendingCommands = new HashMap<>();
    private int mNextToken = 1;

    public PhysicalPtz(PhysicalPtzDirectiveSender sender, List<CameraPtzInstance> instances,
                       MetricRecorderImpl metricRecorder) {
        mSender = sender;
        mInstances = instances == null
                ? Collections.<CameraPtzInstance>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(instances));
        mMetricRecorder = metricRecorder;
    }

    /**
     * @return true if the camera offers any physical motion.
     */
    public boolean isEnabled() {
        return !mInstances.isEmpty();
    }

    public boolean supports(CameraPtzInstance instance) {
        return mInstances.contains(instance);
    }

    /**
     * Asks the camera to move the instance by the delta, in units of its range. A motion the
     * camera does not offer is only recorded.
     *
     * @return true if a command was sent.
     */
    public boolean move(CameraPtzInstance instance, double rangeValueDelta) {
        if (!supports(instance)) {
            Log.d(TAG, "Not supported by the camera: " + instance);
            mMetricRecorder.recordPhysicalPtzRequestNotSupported(instance);
            return false;
        }
        final String token = String.valueOf(mNextToken++);
        final String command;
        try {
            command = new JSONObject()
                    .put("header", new JSONObject()
                            .put("namespace", NAMESPACE)
                            .put("name", NAME_ADJUST_RANGE_VALUE)
                            .put("instance", instance.name())
                            .put("correlationToken", token))
                    .put("payload", new JSONObject()
                            .put("rangeValueDelta", rangeValueDelta))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mPendingCommands.put(token, SystemClock.elapsedRealtime());
        Log.d(TAG, "Sending " + command);
        mSender.sendCommand(command);
        mMetricRecorder.recordPhysicalPtzRequest(instance);
        EventBus.getDefault().post(PhysicalPtzEvent.DIRECTIVE_SENT);
        return true;
    }

    /**
     * A "Response" ends the motion; an "ErrorResponse" whose payload type names END_OF_RANGE or
     * OBSTACLE_ENCOUNTERED posts that event first. Answers that are not JSON, or whose token
     * matches no command sent, are ignored.
     */
    @Override
    public void onResponseReceived(String response) {
        final JSONObject header;
        final JSONObject payload;
        try {
            final JSONObject message = new JSONObject(response);
            header = message.getJSONObject("header");
            payload = message.optJSONObject("payload");
        } catch (JSONException e) {
            Log.w(TAG, "Not a PTZ response: " + response);
            return;
        }
        final Long sentAt = mPendingCommands.remove(header.optString("correlationToken"));
        if (sentAt == null) {
            Log.w(TAG, "Response to no pending command: " + response);
            return;
        }
        mMetricRecorder.recordRtcDataChannelLatency(SystemClock.elapsedRealtime() - sentAt);

        if (NAME_ERROR_RESPONSE.equals(header.optString("name"))) {
            final String type = payload != null ? payload.optString("type") : "";
            for (PhysicalPtzEvent error : new PhysicalPtzEvent[] {
                    PhysicalPtzEvent.END_OF_RANGE, PhysicalPtzEvent.OBSTACLE_ENCOUNTERED}) {
                if (error.name().equals(type)) {
                    mMetricRecorder.recordErrorResponse(error);
                    EventBus.getDefault().post(error);
                }
            }
        }
        EventBus.getDefault().post(PhysicalPtzEvent.MOTION_ENDED);
    }
}
