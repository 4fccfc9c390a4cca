package com.amazon.piestreamingservice.webrtc;

/**
 * Receives what happens to one WebRTC session: its signaling and peer connection states, errors
 * and the text messages arriving on its data channel.
 */
public interface WebRTCListener {

    /**
     * Session states, from signaling through ICE to the connected or closed peer connection.
     */
    enum ConnectionEvent {
        SIGNAL_CONNECTING,
        SIGNAL_CONNECTED,
        SIGNAL_DISCONNECTED,
        RTC_CONNECTING,
        RTC_ICE_GATHERING,
        RTC_ICE_DONE,
        RTC_CONNECTED,
        RTC_DISCONNECTED,
        RTC_FAILED,
        RTC_CLOSED,
        RECONNECTING,
        CONNECTION_SWITCH_SV,
        CONNECTION_SWITCH_MV,
        PRIVACY_MODE_ON,
        DEVICE_DOWN
    }

    void onConnectionEvent(ConnectionEvent event);

    void onError(String error);

    void onMessageReceived(String message);
}
