/*
 * Picks and builds the signal channel for a request context by matching its signaling type string
 * against the SignalingType names. The most recently built channel is kept in a static field and
 * returned.
 */
package com.amazon.webrtcsignalinginterface;

import com.amazon.webrtcsignalinginterface.piefs.PieFSSignalChannel;
import com.amazon.webrtcsignalinginterface.signalinterface.SignalRequestContext;
import com.amazon.webrtcsignalinginterface.signalinterface.SignalingType;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannel;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeMultiViewSignalChannel;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeSingleViewSignalChannel;

/**
 * Creates the signal channel matching the signaling type of a request context
 */
public class WebRTCSignalChannelManager {
    /**
     * Shared across calls; each successful init overwrites it.
     */
    private static WebRTCSignalChannel sSignalChannel;

    /**
     * the function is used to construct SignalChannel
     *
     * @param signalRequestContext SignalRequestContext object
     * @return WebRTCSignalChannel signal channel object
     */
    public static WebRTCSignalChannel init(SignalRequestContext signalRequestContext) {
        String signalingType = signalRequestContext.getSignalingType();
        // The constant is on the left, so a null signaling type simply matches nothing.
        if (SignalingType.SMARTHOME_SINGLE_VIEW_SIGNAL.toString().equals(signalingType)) {
            sSignalChannel = new SmartHomeSingleViewSignalChannel(signalRequestContext);
        } else if (SignalingType.SMARTHOME_MULTI_VIEW_SIGNAL.toString().equals(signalingType)) {
            sSignalChannel = new SmartHomeMultiViewSignalChannel(signalRequestContext);
        } else if (SignalingType.PIE_SIGNAL.toString().equals(signalingType)) {
            sSignalChannel = new PieFSSignalChannel(signalRequestContext);
        }
        // If no type matched, the field is left unchanged, so this returns the channel from an
        // earlier call, or null if none was ever built.
        return sSignalChannel;
    }
}
