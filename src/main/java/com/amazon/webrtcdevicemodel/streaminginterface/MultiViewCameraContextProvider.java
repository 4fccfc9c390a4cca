package com.amazon.webrtcdevicemodel.streaminginterface;

/**
 * One entry in a multi-view session's camera list.
 */
public interface MultiViewCameraContextProvider {
    // camera endpoint Id
    String getEndpointId();
}
