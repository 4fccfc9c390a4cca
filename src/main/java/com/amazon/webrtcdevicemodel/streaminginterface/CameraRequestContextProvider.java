package com.amazon.webrtcdevicemodel.streaminginterface;

import android.content.Context;

import com.amazon.webrtcdevicemodel.metrics.MetricName;

/**
 * Supplied by the device when CameraStreamingModel is constructed. getContentContext must give a
 * context whose application context is an Application.
 */
public interface CameraRequestContextProvider {
    // Current device context
    DeviceContextProvider getDevice();

    // current application context
    Context getContentContext();

    // true if SmartHomeEvent, false if CustomerInitiated
    boolean isSmartHomeEvent();

    // localAudioStreamDisabled from client, false if not specified
    boolean isLocalAudioStreamDisabled();

    // true if PictureInPicture support is suitable for this device, false if not specified
    boolean isPictureInPicture();

    // returns the webrtc signaling type, null if not specified
    String getSignalingType();

    // returns the webrtc signaling endpoint, null if not specified
    String getSignalingEndpoint();

    public boolean isValid();

    DataChannelContextProvider getDataChannelContext();

    MultiViewContextProvider getMultiViewContext();

    // whether the signaling request requires a hands-free mic
    boolean isHandsFreeMic();

    //return MetricName
    public MetricName getMetricName();
}
