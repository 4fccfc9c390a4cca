/*
 * Callbacks through which a WebRTC player reports preparation, info and error codes, completion,
 * view-mode and video-size changes, talking state and data messages.
 */
package com.amazon.piestreamingservice.service;

public interface WebRTCPlayerListener {
    void onInfo(int what);

    void onPrepared();

    boolean onError(int what, int extra);

    void onCompletion();

    void onTransitionToMultiView(boolean isEnabled);

    void onTransitionToSingleView(boolean isEnabled);

    void onVideoSizeChanged(int width, int height);

    void onTalking(boolean isTalking);

    void onDataMessageReceived(String data);

}
