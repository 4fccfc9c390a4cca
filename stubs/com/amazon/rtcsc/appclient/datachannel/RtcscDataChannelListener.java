/*
 * Stand-in for the client library of the device's RTC service (com.amazon.rtcsc.appclient), which
 * is outside code and not in the tree. The service itself is played by RtcscService.
 */
package com.amazon.rtcsc.appclient.datachannel;

import com.amazon.rtcsc.interfaces.RtcscDataChannelState;

/**
 * Receives the state and the messages of a session's data channel, on the main thread.
 */
public interface RtcscDataChannelListener {

    void onStateChange(String sessionId, String label, RtcscDataChannelState state);

    void onMessageReceived(String sessionId, String label, byte[] bytes, boolean isBinary);
}
