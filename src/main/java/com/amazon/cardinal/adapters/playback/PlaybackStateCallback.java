package com.amazon.cardinal.adapters.playback;

import amazon.speech.simclient.directive.Directive;

import android.content.Intent;

import com.amazon.android.uamp.events.CommsEvent;
import com.amazon.cardinal.adapters.messenger.DefaultUampMessenger;
import com.amazon.cardinal.event.errors.CardinalErrorType;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.cardinal.playback.VideoSource;
import com.google.common.base.Optional;

/**
 * Callback event For PlaybackManager States.
 */
public interface PlaybackStateCallback {
    /**
     * get called when prewarm has started.
     */
    void onPrewarmStarted();

    /**
     * get called when the stream has been prepared.
     */
    void onStreamPrepared();

    /**
     * get called when handling start live view directive.
     */
    void onStartLiveViewReceived(Directive directive);

    /**
     * get called when handling camera playback requested.
     */
    void onCameraPlaybackRequested(PlayableItem item, String cameraId);

    /**
     * get called when the camera playback timer should be cancelled.
     */
    void onCancelCameraPlaybackTimer();

    /**
     * Video stream started.
     */
    void onPlaybackStarted(Optional<? extends VideoSource> item);

    /**
     * user interacted with the streaming app.
     */
    void onUserActivity(VideoSource source);

    /**
     * get called when app is waiting for the video stream to load.
     */
    void onWaitingForStreamToLoad(PlayableItem playableItem);

    /**
     * send event for each time the refresh list is requested from UAMP.
     */
    void onContentRefresh();

    /**
     * get called when UAMP player enters or leaves picture-in-picture mode.
     */
    void onPictureInPictureModeChanged(boolean isInPip, VideoSource videoSource, long screenId);

    /**
     * get called when the back button is pressed in UAMP player.
     */
    void onBackButtonPressed(boolean isInPip);

    /**
     * get called when backend notify it's the last stream segment.
     */
    void onEndOfCameraStream(VideoSource item, boolean fallback, String reason);

    /**
     * get called when the first frame of the playback source has been rendered by the player.
     */
    void onFirstFrameRendered(VideoSource source);

    /**
     * get called when there is an error occurred in player.
     */
    void onError(CardinalErrorType errorType, VideoSource videoSource, Intent lastDirectiveIntent, String
            topic);

    /**
     * get called when playlist reaches the end.
     */
    void onPlaybackFinished(PlayableItem item);

    /**
     * Check if UAMP is currently in pip.
     * @return boolean
     */
    boolean isInPictureInPictureMode();

    /**
     * get called when the player starts transitioning to pip.
     */
    void onTransitioningToPip();

    /**
     * get called when the active comms state changes.
     */
    void onCommsStateChanged(CommsEvent commsEvent);

    /**
     * get called when the playback of the playable item has been paused.
     */
    void onPlaybackPaused(DefaultUampMessenger.Interruption interruption, PlayableItem playableItem);
}
