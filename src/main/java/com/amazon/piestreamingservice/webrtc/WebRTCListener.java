package com.amazon.piestreamingservice.webrtc;

/**
 * Receives the text messages arriving on a WebRTC session's data channel.
 */
public interface WebRTCListener {

    void onMessageReceived(String message);
}
