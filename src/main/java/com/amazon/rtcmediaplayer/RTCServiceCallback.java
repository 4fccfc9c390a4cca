package com.amazon.rtcmediaplayer;

/**
 * Connection notifications for the app client; RTCPlaybackManager implements both.
 */
public interface RTCServiceCallback {
    /**
     * Callback handler for when the appclient is connected.
     */
    void onConnected();

    /**
     * Callback handler for when the appclient is disconnected.
     */
    void onDisconnected();
}
