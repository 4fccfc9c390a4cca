package com.amazon.piestreamingservice.webrtc;

/**
 * Model of one live camera view. Built code names only its playback state type, as the value
 * type of WebRTCAudioManager's per-device map.
 */
public class LiveCameraViewModel {

    public enum PlaybackState {
    }
}
