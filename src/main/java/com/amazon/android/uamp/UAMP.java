package com.amazon.android.uamp;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.amazon.android.uamp.communication.OnDataReceivedListener;
import com.amazon.android.uamp.communication.OnVideoframeStatsReceivedListener;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.mediaplayer.playback.text.CaptionStyleCompatWrapper;

/**
 * Player interface that adds view, zoom, picture-in-picture, comms, audio and data-channel calls
 * to AMZNMediaPlayer. UAMPBaseImpl gives every method a default that only logs.
 */
public interface UAMP extends AMZNMediaPlayer {
    /**
     * Passed to OnCommsStateChangeListener. The microphone and the speaker each report an enabled
     * and a disabled state.
     */
    enum CommsState {
        MIC_ENABLED,
        MIC_DISABLED,
        SPEAKER_ENABLED,
        SPEAKER_DISABLED
    }

    enum ViewState {
        MULTI_VIEW,
        SINGLE_VIEW
    }

    /**
     * Listener for the view state the player switched to after an update-viewer request.
     */
    public interface UpdateViewerResponseListener {

        /**
         * Called when the stream switched between single view and multi view.
         *
         * @param viewState the view state now shown.
         */
        void onUpdateViewerResponse(ViewState viewState);
    }
    /**
     * Interface for listening to player error events.
     */
    interface OnPlayerErrorListener {

        /**
         * Called when a player error occurs.
         *
         * @param errorCode An error code which uniquely identifies the error being dispatched.
         * @param errorSourceName The error source name which uniquely identifies the source of
         *                        the error being dispatched.
         */
        void onPlayerError(String errorCode, String errorSourceName);
    }


    /**
     * Interface for listening to comms state change events
     */
    interface OnCommsStateChangeListener {
        /**
         * Called when state change event occurs
         *
         * @param commsState updated state
         */
        void onCommsStateChange(CommsState commsState);
    }



    /** Attaches the player to a surface view.
     */
    public void attachSurfaceView();

    /** Detaches the player from a surface view.
     */
    public void detachSurfaceView();

    /**
     * Sets the caption style.
     * @param captionStyle CaptionStyleCompatWrapper object describing the caption style
     */
    @Override
    public void setCaptionStyle(CaptionStyleCompatWrapper captionStyle);

    /**
     * Method to update view hierarchy before init so that
     * UAMP is able to do complex view manipulation inside UAMP.
     *
     * @param viewHierarchy is view hierarchy of the view system to be used to render the player
     */
    public void setContainerLayout(FrameLayout viewHierarchy);

    // Callback method for screen orientation change
    public void screenOrientationChanged();

    /**
     * Receives the new picture-in-picture state, true when entering.
     */
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode);

    /**
     * Mutes the player's audio output.
     */
    public void mute();

    /**
     * Restores the player's audio output.
     */
    public void unmute();

    /**
     * Replaces the context the player uses, e.g. after its activity was recreated.
     *
     * @param context the new context
     */
    public void updateContext(Context context);

    /**
     * UAMPBaseImpl ignores the coordinates and the level and only logs.
     */
    public void zoom(int x, int y, VideoControllerView.ZoomLevel zoomLevel);

    /**
     * UAMPBaseImpl returns null, so callers must allow for it.
     */
    public VideoControllerView.ZoomLevel getCurrentZoomLevel();

    /**
     * Handles the talk action.
     * @param shouldAutoAccept whether an incoming call should be accepted automatically
     */

    public void talk(boolean shouldAutoAccept);

    /**
     * Forces the remote microphone state.
     * @param shouldEnable whether the remote microphone should be enabled
     */
    public void forceRemoteMicrophone(boolean shouldEnable);

    /**
     * Adds comms listener
     * @param listener OnCommsStateChangeListener
     */
    public void addCommsStateListener(UAMP.OnCommsStateChangeListener listener);

    /**
     * Removes comms listener
     * @param listener OnCommsStateChangeListener
     */
    public void removeCommsStateListener(UAMP.OnCommsStateChangeListener listener);

    /**
     * UAMPBaseImpl neither stores nor calls these listeners.
     */
    public void addUpdateViewerResponseListener(UpdateViewerResponseListener listener);

    public void removeUpdateViewerResponseListener(UpdateViewerResponseListener listener);

    /**
     * Method to pass updated player state to the comms wrapper
     * @param playbackState updated player state @AMZNMediaPlayer
     */
    public void updatePlayerState(boolean playbackState);

    /**
     * Adds error listener.
     * @param listener OnPlayerErrorListener
     */
    public void addPlayerErrorListener(UAMP.OnPlayerErrorListener listener);

    /**
     * Removes error listener.
     * @param listener OnPlayerErrorListener
     */
    public void removePlayerErrorListener(UAMP.OnPlayerErrorListener listener);



    /**
     * Send text message with data format
     *
     * @param message Message to send
     *
     * @return return true if message sending is successful; return false if
     * message sending is unsuccessful
     */
    public boolean sendDataMessage(String message);



    /**
     * Disable video frame timestamp retrieval API call
     */
    public void disableVideoFrameTimestampRetrievalCall();

    /**
     * Enable video frame timestamp retrieval API call
     */
    public void enableVideoFrameTimestampRetrievalCall(int i);

    /**
     * Send message to signal channel.
     *
     * @param message message to send
     * @param commonLevelMetaData common level metadata of the message
     */
    void sendSignalChannelMessage(String message, String commonLevelMetaData);

    /**
     * Add OnDataReceivedListener
     */
    void addOnDataReceivedListener(OnDataReceivedListener listener);

    /**
     * Remove OnDataReceivedListener
     */
    void removeOnDataReceivedListener(OnDataReceivedListener listener);

    /**
     * Set remote audio state
     */
    boolean setRemoteAudioState(boolean enableState);

    /**
     * Set local audio state
     */
    boolean setLocalAudioState(boolean enableState);

    /**
     * Request audio focus
     */
    boolean requestAudioFocus();

    /**
     * Release audio focus
     */
    boolean releaseAudioFocus();

    /**
     * Add OnVideoframeStatsReceivedListener
     */
    void addOnVideoframeStatsReceivedListener(OnVideoframeStatsReceivedListener listener);

    /**
     * Remove OnVideoframeStatsReceivedListener
     */
    void removeOnVideoframeStatsReceivedListener(OnVideoframeStatsReceivedListener listener);

    /**
     * Tells whether closed captions can be rendered. UAMPBaseImpl always returns false.
     */
    boolean canRenderCC();

    /**
     * Initializes UAMP.
     *
     * @param context
     * @param frameLayout layout the player is rendered in
     * @param bundle extra initialization information
     */
    public void init(Context context, final FrameLayout frameLayout,
                     Bundle bundle);
}
