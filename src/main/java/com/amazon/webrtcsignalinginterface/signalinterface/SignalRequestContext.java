/*
 * Declares what a signaling request supplies: the listener for channel events, a signaling type
 * string, a LooperExecutor, and device and multi-view context providers.
 */
package com.amazon.webrtcsignalinginterface.signalinterface;

import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewContextProvider;
import com.amazon.webrtcdevicemodel.utils.LooperExecutor;

public interface SignalRequestContext {
    WebRTCSignalChannelListener getSignalChannelListener();

    String getSignalingType();

    LooperExecutor getSignalLooper();

    DeviceContextProvider getDevice();

    MultiViewContextProvider getMultiViewContext();
}
