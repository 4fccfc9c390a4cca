package com.amazon.cardinal.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.android.uamp.UAMP;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.uamp.ui.MomentsActivity;
import com.amazon.cardinal.uamp.ui.VideoFragment;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.rtcmediaplayer.glue.RTCMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Class which holds the information of UAMP player instance
 */
public class MediaSessionManager {

    private static final NiceLogger LOGGER = Logger.forClass(MediaSessionManager.class);

    /**
     * The player, fragment and session id are null until setSessionInfo is called and become null
     * again after resetSessionInfo.
     */
    private UAMP mPlayer;
    private RTCMediaPlayer mediaPlayer;
    private boolean mEligibleCustomer;
    private MediaSessionListener mListener;
    private EventManager mEventManager;
    /**
     * Callbacks that arrive before a listener is registered are queued here as runnables, in
     * arrival order, until sendAllPendingMessages replays them.
     */
    private List<Runnable> mPendingTaskList;
    private String mSessionId;
    private VideoFragment mVideoFragment;

    public MediaSessionManager(EventManager eventManager) {
        mEventManager = eventManager;
        mPendingTaskList = new ArrayList<>();
    }

    // Populate playerInfo with sessionId and also populate player instance
    public void setSessionInfo(@NonNull String sessionId,
                               @NonNull UAMP player,
                               @NonNull VideoFragment videoFragment) {
        // All three are set together so the session id, player and fragment always refer to the
        // same session.
        mSessionId = sessionId;
        mPlayer = player;
        mVideoFragment = videoFragment;
    }

    // Reset the Player information from sessionInfo object
    public void resetSessionInfo() {
        // After this, getSessionId returns null, and the video frame stats and blurred background
        // methods only log an error.
        mSessionId = null;
        mPlayer = null;
        mVideoFragment = null;
    }

    // Get sessionId
    @Nullable
    public String getSessionId() {
        LOGGER.i("SessionId " + mSessionId);
        return mSessionId;
    }

    public void triggerBackButtonAction() {
        mVideoFragment.triggerBackButtonAction();
    }

    public void setMomentsEligibility(boolean eligibility) {
        mEligibleCustomer = eligibility;
    }

    public boolean isMomentsEligibleCustomer() {
        return mEligibleCustomer;
    }

    /**
     * Send data message through WebRTC data channel
     */
    public boolean sendDataChannelMessage(@NonNull String str) {
        LOGGER.i("message" + str);
        // Returns the player's own result for the send. A session must be set first.
        return mPlayer.sendDataMessage(str);
    }

    /**
     * Enable Video frame stats
     */
    public void enableVideoframeStats(int WCTSInterval) {
        // Stats can only be toggled while a session is set; otherwise the request is dropped and
        // only logged. The interval is passed to the player unchanged.
        if(mPlayer != null) {
            LOGGER.i("Enabling Video frame stats");
            mPlayer.enableVideoFrameTimestampRetrievalCall(WCTSInterval);
        } else {
            LOGGER.e("player not available to enable the video frame stats");
        }
    }

    /**
     * Disable Video frame stats
     */
    public void disableVideoframeStats() {
        if(mPlayer != null) {
            LOGGER.i("Disabling Video frame stats");
            mPlayer.disableVideoFrameTimestampRetrievalCall();
        } else {
            LOGGER.e("player not available to disable the video frame stats");
        }
    }

    /**
     * Enable or disable talking on the player, unmuting the video when enabled
     * @param talkEnabled Whether talking is enabled.
     */
    public boolean setMicState(@NonNull final boolean talkEnabled) {
        LOGGER.i("talkEnabled " + talkEnabled);
        // Enabling talk also unmutes the fragment first. Disabling talk leaves the speaker mute
        // state as it is.
        if(talkEnabled) {
            mVideoFragment.unmute();
        }
        mPlayer.talk(talkEnabled);
        // Always returns true, whatever the player did with the talk request.
        return true;
    }

    public void setLocalSpeakerState(@NonNull String state) {
        // Matching is exact and case-sensitive, so a value such as "mute" is only logged and
        // changes nothing.
        switch(state) {
            case "MUTE":
                mVideoFragment.mute();
                break;
            case "UNMUTE":
                mVideoFragment.unmute();
                break;
            default:
                LOGGER.e("unsupported audio state " + state);
                break;
        }
    }

    /**
     * Show or hide the blurred background
     * @param show The boolean value whether to show blurred background or not.
     */
    public void setShowBlurredBackground(final boolean show) {
        LOGGER.i("setShowBlurredBackground %s", show);
        // Without a session fragment the request is dropped and only logged.
        if (mVideoFragment != null) {
            mVideoFragment.setShowBlurredBackground(show);
        } else {
            LOGGER.e("Fragment is null");
        }
    }

    /**
     * Send events to Alexa.
     * @param namespace The namespaces of the Alexa event
     * @param name The name of the Alexa event
     * @param payload The payload of the Alexa event
     */
    public void sendAlexaEvent(@NonNull final String namespace,
                                @NonNull final String name,
                                @NonNull final String payload) {
        LOGGER.i("sendAlexaEvent for " + namespace + " and " + name);
        mEventManager.sendEvent(namespace, name, payload);
    }

    /**
     * Register a media session listener to receive events back from UAMP.
     * @param listener {@link MediaSessionListener} The listener to register
     */
    public synchronized void addListener(@NonNull final MediaSessionListener listener) {
        LOGGER.i("addListener");
        // Replaces any earlier listener, so only one listener ever receives callbacks. This does
        // not deliver queued tasks; sendAllPendingMessages does that.
        mListener = listener;
    }

    /**
     * Callback to receive the data sent over data channel.
     * @param message The data message in string format sent over data channel
     */
    public synchronized void onReceiveDataChannelMessage(@NonNull final String message) {
        if (mListener != null) {
            mListener.onReceiveDataChannelMessage(message);
        } else {
            LOGGER.i("Listener not yet created, store a pending task");
            // The queued task calls this method again rather than the listener, so on replay it
            // goes to whichever listener is registered by then.
            mPendingTaskList.add(() -> onReceiveDataChannelMessage(message));
        }
    }

    /**
     * Callback to receive the player events.
     * @param source The source of the player event
     * @param event The player event
     */
    public synchronized void onPlayerStateChange(@NonNull final String source,
                                                 @NonNull final String event) {
        if (mListener != null) {
            mListener.onPlayerStateChange(source, event);
        } else {
            LOGGER.i("Listener not yet created, store a pending task");
            mPendingTaskList.add(() -> onPlayerStateChange(source, event));
        }
    }

    /**
     * Callback to handle mic state changes.
     * @param state The state of mic.
     */
    public synchronized void onMicButtonStateChange(@NonNull final String state) {
        if (mListener != null) {
            mListener.onMicButtonStateChange(state);
        } else {
            LOGGER.i("Listener not yet created, store a pending task");
            mPendingTaskList.add(() -> onMicButtonStateChange(state));
        }
    }

    /**
     * Callback to handle activity state changes.
     * @param state The state of activity stream.
     */
    public synchronized void onActivityStateChange(@Nullable final String state) {
        if (mListener != null) {
            mListener.onActivityStateChange(state);
        } else {
            LOGGER.i("Listener not yet created, store a pending task");
            mPendingTaskList.add(() -> onActivityStateChange(state));
        }
    }

    /**
     * Callback to receive Alexa Directive.
     * @param namespace The namespace of the Alexa directive message
     * @param name The name of the Alexa directive message
     * @param payload The payload of the Alexa directive message
     */
    public synchronized void onReceiveDirective(@Nullable final String namespace,
                                                @Nullable final String name,
                                                @Nullable final String payload) {
        LOGGER.i("onReceiveDirective " + "namespace: "+namespace + " name: "+name + " payload: "+payload);
        if (mListener != null) {
            mListener.onReceiveDirective(namespace, name, payload);
        } else {
            LOGGER.i("Listener not yet created, store a pending task");
            mPendingTaskList.add(() -> onReceiveDirective(namespace, name, payload));
        }
    }

    /**
     * Callback to receive VUI Playback Control Command
     * @param  command Can be PLAY, PAUSE, NEXT, PREVIOUS, REWIND, FAST_FORWARD and STOP
     */
    public synchronized void onVUIPlaybackControlCommand(@Nullable PlaybackCommand command,final int amountToSkipInMs) {
        // The skip amount is in milliseconds and reaches the listener as its offset argument.
        LOGGER.i("onVUIPlaybackControlCommand " + "command: "+command + " offset: "+amountToSkipInMs);
        if (mListener != null) {
            mListener.onVUIPlaybackControlCommand(command,amountToSkipInMs);
        } else {
            LOGGER.i("Listener not yet created, store a pending task");
            mPendingTaskList.add(() -> onVUIPlaybackControlCommand(command,amountToSkipInMs));
        }
    }

    /**
     * Callback to receive local invocation payload
     * @param payload local invocation payload
     */
    public synchronized void onReceiveLocalInvocation(@Nullable final String payload) {
        LOGGER.i("onReceiveLocalInvocation " + " payload: "+payload);
        if (mListener != null) {
            mListener.onReceiveLocalInvocation(payload);
        } else {
            LOGGER.i("Listener not yet created, store a pending task");
            mPendingTaskList.add(() -> onReceiveLocalInvocation(payload));
        }
    }

    /**
     * Callback to receive WallClockCatureTS
     * @param  WallClockCaptureTS of video frame received from Native
     */
    public synchronized void onVideoFrameTimestampReceived(long WallClockCaptureTS) {
        LOGGER.i("onVideoFrameTimestampReceived " + " timestamp: "+WallClockCaptureTS);
        if (mListener != null) {
             mListener.onVideoFrameTimestampReceived(WallClockCaptureTS);
            } else {
            LOGGER.i("Listener not yet created, store a pending task");
            mPendingTaskList.add(() -> onVideoFrameTimestampReceived(WallClockCaptureTS));
        }
    }

    /**
     * Run all pending tasks stored while no listener was registered
     */
    public synchronized void sendAllPendingMessages() {
        // Tasks run in queue order while holding this object's lock, so callbacks from other
        // threads wait until the replay ends. Java monitors are reentrant, so each task can
        // re-enter its synchronized callback.
        List<Runnable> pendingTasks = new ArrayList<>(mPendingTaskList);
        mPendingTaskList.clear();
        for (Runnable runnable : pendingTasks) {
            runnable.run();
        }
    }

    /**
     * Start the Moments Activity to render the main video stream
     */
    public void startMomentsActivity(Context context, Intent sourceMediaBrowserIntent,
                                       Bundle extras, @NonNull String sessionId) {
        /*
         * Start Moment Activity, if Session ids are different
         * and the extras are not null
         */
        if (extras != null && !Objects.equals(sessionId, mSessionId)) {
            // The copy keeps the source intent's action, data and extras, then points it at
            // MomentsActivity. The extras passed in are added over it and replace values with the
            // same keys.
            Intent playerIntent = new Intent(sourceMediaBrowserIntent);
            playerIntent.setClass(context, MomentsActivity.class);
            // NEW_TASK is needed when the context is not an Activity. CLEAR_TOP finishes
            // activities above an existing MomentsActivity in the task instead of stacking another
            // one.
            playerIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            playerIntent.putExtras(extras);
            LOGGER.i("Starting Activity : " + MomentsActivity.class.getSimpleName());
            context.startActivity(playerIntent);
        } else {
            // Also reached when extras is null, even if the session ids differ.
            LOGGER.i("SessionId's are the same, So not starting Moments Activity");
        }
    }

    /**
     * Switch to PIP mode directly
     */
    public void enterPipMode() {
        LOGGER.i("Entering PiP Mode");
        mVideoFragment.switchFromFullScreenToPip();
    }
}
