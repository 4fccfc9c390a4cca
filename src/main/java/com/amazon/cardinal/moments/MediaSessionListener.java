package com.amazon.cardinal.moments;

/**
 * Listener of UAMP player events
 */
public interface MediaSessionListener {

    /**
     * Callback to receive the data sent over data channel.
     * @param message The data message in string format sent over data channel
     */
     void onReceiveDataChannelMessage(String message);

    /**
     * Callback to receive Alexa Directive.
     * @param namespace The namespace of the Alexa directive message
     * @param name The name of the Alexa directive message
     * @param payload The payload of the Alexa directive message
     */
     void onReceiveDirective(String namespace, String name, String payload);
    /**
     * Callback to receive the player events.
     * @param source The source of the player event
     * @param event The player event
     */
     void onPlayerStateChange(String source, String event);

    /**
     * Callback to handle mic state changes.
     * @param state The state of mic.
     */
     void onMicButtonStateChange(String state);

    /**
     * Callback to handle activity state changes.
     * @param state The state of activity stream.
     */
     void onActivityStateChange(String state);

    /**
     * Callback to handle VUI Playback Control Command
     * @param command The playback command
     * @param offset The offset of the command
     */
     void onVUIPlaybackControlCommand(PlaybackCommand command, final int offset);

    /**
     * Callback to handle local invocation payload
     * @param payload local invocation payload
     */
     void onReceiveLocalInvocation(String payload);

    /**
     * Callback to receive the capture timestamp of a video frame
     * @param WallClockCaptureTS  wall clock capture timestamp of the video frame
     */
    void onVideoFrameTimestampReceived(long WallClockCaptureTS);
}
