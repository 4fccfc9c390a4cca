/*
 * Defines a signaling channel that sends a WebRTC SDP offer and typed messages, can query session
 * status and can be closed, with enums naming its error kinds and message types.
 */
package com.amazon.webrtcsignalinginterface.signalinterface;

import org.webrtc.SessionDescription;

public interface WebRTCSignalChannel {

    enum SignalChannelError {
        GENERAL_ERROR,
        REQUEST_SESSION_FAILED,
        CONNECT_SESSION_FAILED,
        INVALID_SESSION_ERROR,
        NETWORK_ERROR,
        INVALID_SDP,
    }

    enum MessageType {
        MESSAGE_MUTE,
        MESSAGE_UNMUTE,
        MESSAGE_NO_VIDEO,
        MESSAGE_NO_AUDIO,
        MESSAGE_CONNECT,
        MESSAGE_DISCONNECT,
        MESSAGE_UPDATE_TO_SINGLE_VIEW,
        MESSAGE_UPDATE_TO_MULTI_VIEW
    }

    void getSignalSessionStatus();

    void sendOffer(SessionDescription offer);

    void sendMessage(MessageType type, String message);

    void close();
}
