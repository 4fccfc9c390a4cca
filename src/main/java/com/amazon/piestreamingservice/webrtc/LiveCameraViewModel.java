package com.amazon.piestreamingservice.webrtc;

/**
 * State of one live camera view: its playback state, whether the microphone sends and whether
 * the connection takes longer than expected.
 */
public class LiveCameraViewModel {

    public enum PlaybackState {
        OFF,
        BUFFERING,
        PLAYING,
        ERROR
    }

    private volatile PlaybackState playbackState = PlaybackState.OFF;
    private volatile boolean micEnabled;
    private volatile boolean connectionTakingLongerThanExpected;

    /**
     * A fresh model: playback off, microphone off.
     */
    public static LiveCameraViewModel initializeNew() {
        return new LiveCameraViewModel();
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    public void setMicEnabled(boolean micEnabled) {
        this.micEnabled = micEnabled;
    }

    public void setConnectionTakingLongerThanExpected(boolean connectionTakingLongerThanExpected) {
        this.connectionTakingLongerThanExpected = connectionTakingLongerThanExpected;
    }
}
