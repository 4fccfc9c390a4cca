package com.amazon.webrtcdevicemodel.streaminginterface;

/**
 * Data channel settings carried with the camera request.
 */
public interface DataChannelContextProvider {

    // channel id
    int getChannelId();
    // channel name
    String getChannelName();
    // whether ordered
    boolean isOrdered();
    // channel protocol
    String getProtocol();
}
