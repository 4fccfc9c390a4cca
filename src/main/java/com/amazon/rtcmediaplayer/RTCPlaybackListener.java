package com.amazon.rtcmediaplayer;

import com.amazon.android.uamp.communication.OnDataReceivedListener;

/**
 * Listener for listening to playback callbacks
 */
public interface RTCPlaybackListener {
    /**
     * Callback for microphone state change
     *
     * @param isMicrophoneEnabled whether microphone is enabled
     */
    void onMicrophoneStateChanged(boolean isMicrophoneEnabled);

    /**
     * Callback for speaker state change
     *
     * @param isSpeakerEnabled whether speaker is enabled
     */
    void onSpeakerStateChanged(boolean isSpeakerEnabled);

    /**
     * Callback for media player prepared
     */
    void onPrepared();

    /**
     * Callback for the completion of playback
     */
    void onCompletion();

    /**
     * Callback for data channel state change
     *
     * @param dataChannelState current state of the data channel
     */
    void onDataChannelStateChange(OnDataReceivedListener.DataChannelState dataChannelState);

    /**
     * Callback for data message received
     *
     * @param message    Data message received
     */
    void onDataMessageReceived(String message);

    /**
     * Callback for error with playback
     *
     * @param errorTitle   Error Title
     * @param errorMessage Error description
     */
    void onError(String errorTitle, String errorMessage);

    /**
     * Callback for informational message relevant to playback
     *
     * @param what Informational message code
     */
    void onInfo(int what);

    /**
     * Callback for width or height change of the video
     *
     * @param width  Width of the video
     * @param height Height of the video
     */
    void onVideoSizeChanged(int width, int height);

    /**
     * Callback for receiving the video frame timestamp
     *
     * @param sessionId Id of the session the frame belongs to
     * @param ntpTime   Network Time Protocol time in ms.
     */
    void onVideoFrameTimestampReceived(String sessionId, long ntpTime);
}
