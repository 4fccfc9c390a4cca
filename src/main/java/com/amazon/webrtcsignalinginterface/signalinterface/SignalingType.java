/*
 * Lists the three signaling types; each constant holds a string equal to its own name, which
 * getSignalingType returns.
 */
package com.amazon.webrtcsignalinginterface.signalinterface;

public enum SignalingType {
    PIE_SIGNAL("PIE_SIGNAL"),
    SMARTHOME_SINGLE_VIEW_SIGNAL("SMARTHOME_SINGLE_VIEW_SIGNAL"),
    SMARTHOME_MULTI_VIEW_SIGNAL("SMARTHOME_MULTI_VIEW_SIGNAL");

    private final String mSignalingType;

    SignalingType(String signalingType) {
        this.mSignalingType = signalingType;
    }

    public String getSignalingType() {
        return this.mSignalingType;
    }
}
