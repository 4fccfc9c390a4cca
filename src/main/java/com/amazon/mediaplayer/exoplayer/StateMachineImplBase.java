/*
 * Implements the media player API as a hierarchical message-driven state machine whose engine work
 * is left to subclasses through abstract hooks. Public API calls only post messages, and engine
 * callbacks are posted through a handler on the machine's own looper, so every decision about
 * state is made on one thread inside the nested BaseState classes. The normal order is open, then
 * prepare, then play, pause and seek; close and release always pass through UnPreparing and/or
 * ClosingSources before the machine returns to InitialState or quits. Listener sets, video size
 * and the blocking setSurface handshake share mReadWriteInfoLock, and state, info and error
 * callbacks to the app are posted to the main looper.
 */
package com.amazon.mediaplayer.exoplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.mediaplayer.MimeSniffer.MimeSniffResultCallback;
import com.amazon.mediaplayer.MimeSniffer.MimeSniffRunnable;
import com.amazon.mediaplayer.MimeSniffer.MimeSniffer;
import com.amazon.mediaplayer.MimeSniffer.MimeSnifferBase;
import com.amazon.mediaplayer.MimeSniffer.SniffSource;
import com.amazon.mediaplayer.StateMachineUtil.State;
import com.amazon.mediaplayer.StateMachineUtil.StateMachine;
import com.amazon.mediaplayer.playback.SeekRange;
import com.amazon.mediaplayer.playback.config.BaseContentPlaybackBufferConfig;
import com.amazon.mediaplayer.playback.config.BaseExoContentPlaybackBufferConfig;
import com.amazon.mediaplayer.playback.config.ExoAdaptivePlaybackBufferConfig;
import com.amazon.mediaplayer.playback.config.ExoCustomTsConfig;
import com.amazon.mediaplayer.playback.config.ExoExtendedAdaptivePlaybackBufferConfig;
import com.amazon.mediaplayer.playback.config.ExoNonAdaptivePlaybackBufferConfig;
import com.amazon.mediaplayer.playback.config.ExoPlayerSetupConfig;
import com.amazon.mediaplayer.playback.id3.Id3Frame;
import com.amazon.mediaplayer.playback.text.CaptionStyleCompatWrapper;
import com.amazon.mediaplayer.playback.text.Cue;
import com.amazon.mediaplayer.tracks.MediaFormat;
import com.amazon.mediaplayer.tracks.TrackType;
import com.amazon.mediaplayer.util.Logger;
import com.amazon.mediaplayer.util.Util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Base class for state machine based implementations of {@link AMZNMediaPlayer}
 *
 */

public abstract class StateMachineImplBase extends StateMachine implements AMZNMediaPlayer {

    ///////// Start boilerplate state machine classes//////////////////////////////////////////

    private final InitialState mInitialState;

    /**
     * The state objects are built once in the constructor and reused, so their per-visit flags
     * must be reset in enter() or exit() and never carried over from a previous visit.
     */
    private final OpeningSources mOpeningSources;

    private final Opened mOpened;

    private final ClosingSources mClosingSources;

    private final Preparing mPreparing;

    private final UnPreparing mUnpreparing;

    private final Ready mReady;

    private final Seeking mSeeking;

    private final Buffering mBuffering;

    private final Playing mPlaying;

    private final Ended mEnded;

    private final Error mError;

    // StateMachine state classes;
    public abstract class BaseState extends State {
        /**
         * Every machine state extends this so that getPlayerState can map the current machine
         * state to a public PlayerState. Several machine states report the same public value; for
         * example UnPreparing and ClosingSources both report CLOSING.
         */
        protected BaseState() {
        }

        /** return the public player state corresponding to {@code this} machine state. */
        public abstract PlayerState getPlayerStateForApp();

    }

    /**
     * Root of the hierarchy. Messages that a child state returns NOT_HANDLED for climb up to here,
     * so this handler also sees requests made while the machine is in deeper states, and its
     * default branch absorbs anything left over.
     */
    class InitialState extends BaseState {

        @Override
        public void enter() {

            log.i("Initial state enter");
            //State is IDLE because MediaPlayer actually in IDLE state
            mPlayerPrepared = false;
            // Clearing mPlayerPrepared first makes getCurrentSeekRange report -1/-1 and lets
            // Ready.enter recompute the bandwidth cap after the next prepare. IDLE is announced
            // here on every return to this state, for example after each close.
            sendStateUpdateMaybe(PlayerState.IDLE);

            // Runs on every entry, both at start-up and after each completed close, so subclass
            // initialize() must tolerate being called many times on one instance.
            initialize();
        }

        @Override
        public PlayerState getPlayerStateForApp() {
            return PlayerState.IDLE;
        }

        @Override
        public boolean processMessage(Message msg) {
            if (DBG) log.d("ProcessMsg: " + getName() + msg.toString());
            switch (msg.what) {
            case MSG_OPEN_SOURCE:
                // The instanceof check is needed because an open request sent while Opened, Ready
                // or Playing also bubbles up to this root handler; only a machine that is really
                // in InitialState starts an open, and any other open request is dropped.
                if (getCurrentStateMachineState() instanceof InitialState) {
                    // Deferring before the transition hands this same request to OpeningSources,
                    // which processes it once it has been entered.
                    deferMessage(msg);
                    transitionTo(mOpeningSources);
                }
                break;
            case MSG_SET_USERAGENT:
                // A user agent sent after an open has started reaches here through the hierarchy
                // but is ignored, so it must be set before open().
                if (getCurrentStateMachineState() instanceof InitialState) {
                    //for all player types, works only in I state.
                    mUserAgent = (String) msg.obj;
                }
                break;
            case MSG_SET_SURFACE:
                // Any state lands here for MSG_SET_SURFACE, because no child handles it. The
                // surface is stored, and a push is queued that carries the blocking flag in arg1.
                // maybePushSurface is the only place that wakes a blocked setSurface caller, so
                // the flag must travel with the push message.
                mSurface = (Surface) msg.obj;
                sendMessage(obtainMessage(MSG_PUSH_SURFACE_TO_EXOPLAYER,
                        msg.arg1 /*isBlocked*/, 0));
                break;

            case MSG_PUSH_SURFACE_TO_EXOPLAYER:
                if (VDBG) log.v("surface handle stored but not pushed to exoplayer.");
                // Opened handles this push for itself and its descendants; this branch serves
                // InitialState and the states directly under the root, and it still goes through
                // maybePushSurface so a blocked caller is woken.
                maybePushSurface(msg.arg1 != 0);
                break;

            case MSG_PLAYER_PLAY:
            case MSG_PLAYER_PAUSE:
                log.i("Can't play/pause without player being open and prepared!");
                break;

            case MSG_EXOPLYR_STATE_IDLE:
                // MSG_EXOPLYR_STATE_IDLE is invoked when we close from Prepares state once we cleanup exoplayer resources.
                if (VDBG) log.v("ExoPlayer in idle state");
                break;

            // Release can only be acted on here. Every other state defers it and routes through
            // close first, so by this point the source is closed. quitNow ends message processing
            // for good, and the flag keeps later queries from touching the quit machine.
            case MSG_PLAYER_RELEASE:
                log.i("Releasing the state machine");

                onRelease();

                mStartingBitRate = 0;
                quitNow();
                // this state machine will not be usable
                mIsStateMachineReleased = true;
                break;
            case MSG_PLAYER_CUSTOM_COMMAND:
                // No other state handles custom commands, so they all bubble up to here. arg1
                // equal to 1 means an API caller is waiting on mCustomMsgSendRecvLock, and
                // handleMessage is what notifies it.
                boolean block = (msg.arg1 == 1);
                handleMessage((MessageID)msg.obj, block);
                break;
            default:
                log.i("Message handled in initial state. Message what= " + getWhatToString(msg.what)
                + " msg: " + msg.toString());
                break;
            }

            return HANDLED;
        }
    }

    /**
     * Child of InitialState. It runs one open request and then moves to Opened on success, or to
     * ClosingSources and then Error on failure.
     */
    class OpeningSources extends BaseState {

        /**
         * Reset in both enter and exit, so each visit to this state accepts exactly one open
         * request.
         */
        boolean isProcessingOpen; // state machine ensures 1 open at a time.

        @Override
        public void enter() {
            if (DBG) log.d("Opening state enter");
            isProcessingOpen = false;
            onStartOpeningSources();
            sendStateUpdateMaybe(PlayerState.OPENING);
            // Video size goes back to the unknown value -1 so that the aspect ratio reads 0 until
            // the new source reports a resolution.
            mVideoWidth = mVideoHeight = -1;
        }

        @Override
        public void exit() {
            isProcessingOpen = false;
        }

        @Override
        public PlayerState getPlayerStateForApp() {
            return PlayerState.OPENING;
        }

        @Override
        public boolean processMessage(Message msg) {
            if (DBG) log.d("ProcessMsg: " + getName() + msg.toString());
            boolean doCleanUp = false;

            switch (msg.what) {
            case MSG_OPEN_SOURCE:
                //invalid open request for ExoPlayer implementation
                OpenRequestContainer request = (OpenRequestContainer)msg.obj;
                // Two combinations are refused before anything is opened: EXOPLAYER with a custom
                // media source, and EXOPLAYER2 with a custom sample source. Both take the cleanup
                // path below and end in Error.
                if((getPlayerType() == PlayerType.EXOPLAYER && request.mMimeType == ContentMimeType.CONTENT_TYPE_CUSTOM_MEDIA_SOURCE) ||
                        (getPlayerType() == PlayerType.EXOPLAYER2 && request.mMimeType == ContentMimeType.CONTENT_TYPE_CUSTOM_SAMPLE_SOURCE)) {
                    log.e("Incorrect combination of player type and content mime type: EXOPLAYER does not support CONTENT_TYPE_CUSTOM_MEDIA_SOURCE and EXOPLAYER2 does not support CONTENT_TYPE_CUSTOM_SAMPLE_SOURCE");
                    doCleanUp = true;
                }
                else {
                    // A second open that arrives while one is running is dropped, not deferred, so
                    // it never runs later.
                    if (isProcessingOpen) {
                        log.w("Cannot do another open while one open is in process.");
                    }
                    else {
                        isProcessingOpen = true;
                        // Either opens at once or starts a mime sniff on a background thread. In
                        // both cases the result comes back later as
                        // MSG_OPEN_BUILDER_CALLBACK_SUCCESS or MSG_OPEN_BUILDER_CALLBACK_FAILED.
                        maybeOpenSource(request);
                    }
                }
                break;

            case MSG_OPEN_BUILDER_CALLBACK_SUCCESS:
                transitionTo(mOpened);
                break;

            case MSG_OPEN_BUILDER_CALLBACK_FAILED:
                // msg.obj may be null here, for example when getSniffSource returned null, so the
                // error report can carry no exception.
                mLastException = (Throwable) msg.obj;
                doCleanUp = true;
                break;

            case MSG_PLAYER_RELEASE:
            case MSG_PLAYER_CLOSE:
                // Close and release wait until the open outcome is known. After the transition to
                // Opened or ClosingSources they are handled there, so a close is never started
                // halfway through an open.
                deferMessage(msg);
                break;

            default:
                return NOT_HANDLED;
            }
            // Cleanup order: stop the player, cancel any sniff and close the source, report
            // SOURCE_OPEN_ERROR to listeners, then defer MSG_PLAYER_ERROR. When ClosingSources
            // handles that deferred error it moves the machine on to Error.
            if (doCleanUp) {
                // encountered error during open process. final attempt to cleanup stuff
                stopPlayer();
                // when error callback from muxer this might be redundant but redundant call shld be fine

                closeAndReleaseSourceIfNeeded();

                mLastErrorType = ErrorType.SOURCE_OPEN_ERROR;
                sendErrorUpdate(mLastErrorType, mLastException, null);
                Message errOnCleanUp = obtainMessage(MSG_PLAYER_ERROR);
                deferMessage(errOnCleanUp);
                // Recycling right after deferMessage assumes the deferred queue keeps its own copy
                // of the message; every place that defers a freshly obtained message uses this
                // same pattern.
                errOnCleanUp.recycle();
                transitionTo(mClosingSources);
            }
            return HANDLED;
        }
    }

    /**
     * Child of InitialState and parent of Preparing, UnPreparing and Ready. It holds a source that
     * is open but not prepared, and it also serves surface pushes, volume changes and session ids
     * for all prepared states below it.
     */
    class Opened extends BaseState {

        @Override
        public void enter() {
            log.i("Opened state enter");
            sendStateUpdateMaybe(PlayerState.OPENED);
        }

        @Override
        public PlayerState getPlayerStateForApp() {
            return PlayerState.OPENED;
        }

        @Override
        public boolean processMessage(Message msg) {
            if (DBG) log.d("ProcessMsg: " + getName() + msg.toString());
            switch (msg.what) {
            case MSG_DO_PREPARE_PLAYER:
                // Prepare requests also bubble up here from Ready and its children; only a machine
                // that is really in Opened starts Preparing, so preparing again while prepared is
                // ignored.
                if (getCurrentStateMachineState() instanceof Opened) {
                    //only moving to Preparing from OPENED
                    deferMessage(msg);
                    transitionTo(mPreparing);
                }
                break;

            case MSG_PUSH_SURFACE_TO_EXOPLAYER:
                // push surface so playback can start as soon surface available
                maybePushSurface(msg.arg1 != 0);
                break;

            case MSG_PLAYER_SET_VOLUME:
                // msg.obj is a boxed Float that setVolume has already clamped to the range 0 to 1.
                setAudioVolume((float)msg.obj);
                break;

            case MSG_PLAYER_CLOSE:
            case MSG_PLAYER_ERROR:
                // The deferred message is handled again by ClosingSources: a close returns the
                // machine to InitialState, and an error closes the source and moves it to Error.
                deferMessage(msg);
                transitionTo(mClosingSources);
                break;

            case MSG_PLAYER_RELEASE:
                // Release is deferred first and a close after it. ClosingSources defers the
                // release once more, so the close always runs first whichever order the two come
                // back in, and the release finally reaches InitialState.
                deferMessage(msg);
                // add a close
                Message closeMsg = obtainMessage(MSG_PLAYER_CLOSE);
                deferMessage(closeMsg);
                closeMsg.recycle();
                transitionTo(mClosingSources);
                break;

            case MSG_EXOPLYR_STATE_IDLE:
                log.i("unlikely event! handling IDLE in opened state");
                // no-op as is idle anyway.
                break;

            case MSG_PLAYER_SESSION_ID:
                // Listeners receive the session id as a SESSION_STARTED info whose bundle holds it
                // under the key "sessionID".
                String sessionId = (String)msg.obj;
                log.i("Sending Session ID " + sessionId);
                Bundle bundle = new Bundle();
                bundle.putString("sessionID", sessionId);
                sendInfoUpdate(InfoType.SESSION_STARTED, bundle);
                break;
            default:
                return NOT_HANDLED;
            }

            return HANDLED;
        }
    }

    /**
     * Child of InitialState, entered to tear down an open source after UnPreparing has stopped the
     * player or after an open has failed.
     */
    class ClosingSources extends BaseState {

        @Override
        public void enter() {
            if (DBG) log.d("Closing sources state enter");
            sendStateUpdateMaybe(PlayerState.CLOSING); //close happening in this state
            onStartClosingSource();
        }

        @Override
        public PlayerState getPlayerStateForApp() {
            return PlayerState.CLOSING;
        }

        @Override
        public boolean processMessage(Message msg) {
            if (DBG) log.d("ProcessMsg: " + getName() + msg.toString());
            switch (msg.what) {
            case MSG_PLAYER_CLOSE:
                closeAndReleaseSourceIfNeeded();
                // Entering InitialState announces IDLE and calls initialize(), which leaves the
                // instance ready for the next open.
                transitionTo(mInitialState);
                break;
            case MSG_PLAYER_RELEASE:
                // Release is held back until the close has taken the machine to InitialState,
                // which is the only place release is acted on.
                deferMessage(msg);
                break;
            case MSG_PLAYER_ERROR:
                // close message might already be in queue.
                deferMessage(msg);
                closeAndReleaseSourceIfNeeded();
                transitionTo(mError);
                break;
            default:
                return NOT_HANDLED;
            }
            return HANDLED;
        }
    }

    /**
     * Child of Opened. It starts the engine prepare and waits for READY, holding back play, pause
     * and range updates until then.
     */
    class Preparing extends BaseState {

        /**
         * Tells an IDLE that simply comes before the prepare apart from an IDLE that means the
         * prepare failed. It becomes true only after a PREPARING event.
         */
        private boolean mIsExoPlayerPrepareStarted;
        private boolean mPrepareInProgress;

        @Override
        public void enter() {
            log.i("Preparing state enter");
            mIsExoPlayerPrepareStarted = false;
            mPrepareInProgress = false;
            sendStateUpdateMaybe(PlayerState.PREPARING);
        }

        @Override
        public PlayerState getPlayerStateForApp() {
            return PlayerState.PREPARING;
        }

        @Override
        public boolean processMessage(Message msg) {
            if (DBG) log.d("ProcessMsg: " + getName() + msg.toString());
            switch (msg.what) {
            case MSG_DO_PREPARE_PLAYER:
                // Only the first prepare per visit reaches the engine; the flag is reset on each
                // entry, so a new prepare is possible after going back through UnPreparing to
                // Opened.
                if (!mPrepareInProgress) {
                    mPrepareInProgress = true; // state machine takes care of 1 prepare at a time.
                    if (DBG) log.d("stopping, preparing exoplayer, and pushing surface");
                    preparePlayer();
                    // The surface may have been set while the machine was still in InitialState or
                    // Opened, so it is pushed again without blocking right after the prepare
                    // starts.
                    maybePushSurface(false);
                } else {
                    //ignore if one prepare in process already.
                    log.i("Can't issue another prepare when one prepare is in progress.");
                }
                break;

            case MSG_EXOPLYR_STATE_PREPARING:
                // exoplayer has started preparing
                mIsExoPlayerPrepareStarted = true;
                break;
            case MSG_EXOPLYR_STATE_READY:
                if (DBG) log.d("Exoplayer prepare success");
                // Ready.enter marks the player prepared and, only on the first entry, applies the
                // bandwidth cap.
                transitionTo(mReady);
                break;

            case MSG_PLAYER_CLOSE:
                log.i("Close called in preparing state, moving to unpreparing");
                // A close during prepare has to stop the engine first, so it goes through
                // UnPreparing rather than straight to ClosingSources.
                deferMessage(msg);
                transitionTo(mUnpreparing);
                break;

            case MSG_PLAYER_RELEASE:
                log.i("Release called in preparing state, defering close and release messages and move to unpreparing");
                deferMessage(msg);
                // add a close
                Message closeMsg = obtainMessage(MSG_PLAYER_CLOSE);
                deferMessage(closeMsg);
                closeMsg.recycle();
                transitionTo(mUnpreparing);
                break;

            case MSG_EXOPLYR_STATE_BUFFERING:
                if (DBG) log.d("buffering while preparing exoplayer");
                break;

            case MSG_PLAYER_PLAY:
            case MSG_PLAYER_PAUSE:
                // Play and pause are kept until Ready, where they are applied; a pause sent during
                // prepare therefore still takes effect once the player is ready.
                deferMessage(msg);
                break;

            // handled once the player is ready
            case MSG_PLAYER_AVAILABLE_RANGE_UPDATE:
                deferMessage(msg);
                break;

            case MSG_PLAYER_ERROR:
                log.e("exoplayer prepare failed");
                deferMessage(msg);
                transitionTo(mUnpreparing);
                break;

            // Example: an HLS load failing with 404 reports PREPARING and then IDLE. That second
            // event counts as a prepare failure: listeners get PLAYER_ERROR, and a deferred
            // MSG_PLAYER_ERROR makes UnPreparing stop the player and route the machine to Error.
            case MSG_EXOPLYR_STATE_IDLE:
                //prepare error already happened. e.g. HLS attempting to prepare with 404 will be IDLE.
                if (mIsExoPlayerPrepareStarted) {
                    // exoPlayer was attempting to prepare when it was reset to IDLE state.
                    log.e("Exoplayer prepare failed as state reset to IDLE!");
                    mIsExoPlayerPrepareStarted = false; // reset for indefinite retries
                    sendErrorUpdate(ErrorType.PLAYER_ERROR, null, null);
                    Message errTransitionMsg = obtainMessage(MSG_PLAYER_ERROR);
                    deferMessage(errTransitionMsg);
                    errTransitionMsg.recycle();
                    transitionTo(mUnpreparing);
                }
                break;

            default:
                return NOT_HANDLED;
            }

            return HANDLED;
        }
    }

    /**
     * Child of Opened. It stops the engine and waits for IDLE, then either continues to
     * ClosingSources for a close or error, or returns to Opened when the engine dropped to IDLE by
     * itself.
     */
    class UnPreparing extends BaseState {

        // since exoplayer caters to attempts to close error state from any state of media player
        // there can be additional message attempts to close which come in. no need to attempt repeated close.
        boolean mCloseInProcess = false;

        @Override
        public void enter() {
            if (DBG) log.d("Unpreparing state enter");
            sendStateUpdateMaybe(PlayerState.CLOSING); // unprepare happeing in this
            mCloseInProcess = false;
        }

        @Override
        public void exit() {
            mCloseInProcess = false;
        }

        @Override
        public PlayerState getPlayerStateForApp() {
            return PlayerState.CLOSING;
        }

        @Override
        public boolean processMessage(Message msg) {
            if (DBG) log.d("ProcessMsg: " + getName() + msg.toString());
            switch (msg.what) {
            // The first close is deferred so that ClosingSources handles it again after IDLE
            // arrives. Later closes are not deferred, and maybeUnprepareAndCloseExoPlyr ignores
            // them because mCloseInProcess is already set.
            case MSG_PLAYER_CLOSE:
                if (!mCloseInProcess) {
                    // defer only when a later close needs to beprocessed
                    deferMessage(msg);
                }
                maybeUnprepareAndCloseExoPlyr();
                break;

            case MSG_PLAYER_ERROR:
                // Every error is deferred, so ClosingSources still sends the machine to Error even
                // when the unprepare was started by a close.
                deferMessage(msg);
                maybeUnprepareAndCloseExoPlyr();
                break;

            case MSG_PLAYER_RELEASE:
                // defer release coz it needs to be processed once unprepare is complete too.
                deferMessage(msg);
                break;

            // IDLE with a close in progress means the stop has finished. IDLE without one comes
            // from Ready, which defers an unexpected engine IDLE here; the player is then only
            // paused and the machine goes back to Opened, so the app can prepare again.
            case MSG_EXOPLYR_STATE_IDLE:
                if (mCloseInProcess) {
                    // once exoplayer toggles state to idle we can close out exoplayer
                    transitionTo(mClosingSources);
                } else {
                    doUnprepareCleanup(false);
                    transitionTo(mOpened);
                }
                break;

            case MSG_PLAYER_PLAY:
            case MSG_PLAYER_PAUSE:
            case MSG_EXOPLYR_PLAYWHENREADY_ACK:
                //absorb
                break;

            case MSG_EXOPLYR_STATE_READY:
                //absorb
                break;

            default:
                return NOT_HANDLED;
            }
            return HANDLED;
        }

        /**
         * If the engine is not idle, play-when-ready is cleared and the player stopped, and the
         * machine waits for the IDLE event. If it is already idle no IDLE event will follow, so
         * the machine moves on to ClosingSources at once.
         */
        private void maybeUnprepareAndCloseExoPlyr() {
            if (!mCloseInProcess) {
                mCloseInProcess = true;

                if (!isPlayerIdle()) {
                    //exoplayers not in idle state so unprepare
                    doUnprepareCleanup(true);
                } else {
                    //exoplayers already idle, another close coming after prev close?? fast returns should ideally have happened but fall back.
                    doUnprepareCleanup(false);
                    transitionTo(mClosingSources);
                }
            }
        }

        /**
         * Clearing play-when-ready before stopping keeps the engine from resuming once it is
         * prepared again later.
         */
        private void doUnprepareCleanup(boolean stopPlayer) {

            setPlayWhenReady(false);

            if (stopPlayer)
                stopPlayer();
        }
    }

    /**
     * Child of Opened and parent of Playing, Ended and Seeking, with Buffering under Seeking. It
     * handles play, pause, seek, close and engine events for all of these children whenever they
     * return NOT_HANDLED.
     */
    class Ready extends BaseState {

        @Override
        public void enter() {
            log.i("Ready state enter called.");
            // mPlayerPrepared is cleared only in InitialState.enter, so moving back from Playing
            // or Seeking to Ready does not apply the bandwidth cap again. The cap is applied once
            // per prepare, on the first arrival here.
            if (!mPlayerPrepared) {
                mPlayerPrepared = true;
                //method has its own checks to validate whether bitrate update call allowed or not.
                maybeUpdateBandwidthCap();
            }
            sendStateUpdateMaybe(PlayerState.READY);
        }

        @Override
        public void exit() {
            super.exit();
        }

        @Override
        public PlayerState getPlayerStateForApp() {
            return PlayerState.READY;
        }

        @Override
        public boolean processMessage(Message msg) {
            if (DBG) log.d("ProcessMsg: " + getName() + msg.toString());
            switch (msg.what) {
            case MSG_EXOPLYR_STATE_IDLE:
            case MSG_PLAYER_CLOSE:
            case MSG_PLAYER_ERROR:
                // The deferred message is handled again by UnPreparing: a close or error stops the
                // engine, and an IDLE returns the machine to Opened.
                deferMessage(msg);
                transitionTo(mUnpreparing);
                break;

            case MSG_PLAYER_PLAY:
                // For live content that is not already playing, the DVR window may have moved past
                // the paused position, so the position is checked before resuming. If the engine
                // is already ready, maybeTransitionToPlaying enters Playing at once; otherwise the
                // play-when-ready ACK does it later.
                if (isLive() && !(canPlayWhenReady() && isPlayerReady())) {
                    //live edge adjustment if requested when going from pause to play.
                    //if playing when ready is set, player will take care of it.
                    maybeSeekToLiveEdge();
                }
                setPlayWhenReady(true);
                maybeTransitionToPlaying();
                break;

            case MSG_PLAYER_PAUSE:
                setPlayWhenReady(false);
                break;

            case MSG_EXOPLYR_PLAYWHENREADY_ACK:
                maybeTransitionToPlaying();
                break;

            case MSG_PLAYER_SEEKTO:
                // Seeks from Playing and Ended also end up here. Deferring hands the request to
                // Seeking, which calls doSafeSeek when it processes it.
                deferMessage(msg);
                transitionTo(mSeeking);
                break;

            case MSG_PLAYER_RELEASE:
                deferMessage(msg);
                // add a close
                Message closeMsg = obtainMessage(MSG_PLAYER_CLOSE);
                deferMessage(closeMsg);
                closeMsg.recycle();
                transitionTo(mUnpreparing);
                break;

            case MSG_PLAYER_SET_VOLUME:
                setAudioVolume((float)msg.obj);
                break;

            case MSG_PLAYER_UPDATE_BANDWIDTH_CAP:
                // Runs only in prepared states, because maybeUpdateBandwidthCap reads the selected
                // audio track format.
                maybeUpdateBandwidthCap();
                break;

            case MSG_PLAYER_AVAILABLE_RANGE_UPDATE:
                // Range updates are answered only here and in states below Ready; Preparing defers
                // them, and in every other state they fall through to InitialState's default
                // branch and are only logged.
                sendAvailableRangeUpdate();
                break;

            case MSG_EXOPLYR_STATE_READY:
                // isPlayerReady is checked first because the event alone is not trusted. Playing
                // or Ready is then picked from play-when-ready, and the instanceof checks keep the
                // machine from re-entering its current state and running enter() twice. Playing
                // and Ended send READY up to here.
                if (isPlayerReady()) {
                    //guard against spurious state changes.
                    if (canPlayWhenReady() && !(getCurrentStateMachineState() instanceof Playing)) {
                        transitionTo(mPlaying);
                    } else if (!canPlayWhenReady() && !(getCurrentStateMachineState() instanceof Ready)){
                        transitionTo(mReady);
                    }
                    // else the event is absorbed.
                }
                // else not truly ready, ignore.
                break;
            case MSG_EXOPLYR_STATE_ENDED:
                log.i("encountered stream end while ready");
                transitionTo(mEnded);
                break;

            case MSG_EXOPLYR_STATE_BUFFERING:
                // Buffering is a child of Seeking, so this move also runs Seeking.enter, which
                // clears mSeekingRequestPending. The deferred BUFFERING event is then absorbed by
                // Buffering.
                deferMessage(msg);
                transitionTo(mBuffering);
                break;

            default:
                return NOT_HANDLED;
            }
            return HANDLED;
        }

        /**
         * Uses the machine-thread scratch objects because it runs inside processMessage. Example:
         * with min 30000, max 90000 and position 10000, the DVR window has passed the position, so
         * it seeks to 90000. With max still -1 it seeks to 0. If min is -1 or not ahead of the
         * position, nothing happens.
         */
        private void maybeSeekToLiveEdge() {
            getSafeMinAndMaxSeekPositions(mSeekRangeScratchMachine, mBoundsScratchMachine);
            long currentPosition = getCurrentPosition();
            long minPos = mSeekRangeScratchMachine.getMinSeekPosition();
            long maxPos = mSeekRangeScratchMachine.getMaxSeekPosition();
            if (minPos != -1 && (minPos > currentPosition)) {
                //dvr window ahead of current playback position
                log.w("live dvr window is ahead of current position.Trying to seek to live edge");
                if (maxPos != -1) {
                    seekToPosition(maxPos);
                } else {
                    //possible to attempt prepare before timeline information available in live
                    log.w("live dvr window ahead but max position unknown. Seeking to 0");
                    seekToPosition(0);
                }
            }
        }

        /**
         * The machine moves to Playing only when the engine is both ready and set to play;
         * otherwise it waits for a later ACK or READY event.
         */
        private void maybeTransitionToPlaying() {
            if (isExoPlayerPlaying() && !(getCurrentStateMachineState() instanceof Playing)) {
                transitionTo(mPlaying);
            } // ignoring case when already in playing state.
        }

        /** caller ensures this is called only while prepared */
        private void sendAvailableRangeUpdate() {
            // Listeners receive the range in a SEEK_RANGE_UPDATED info with the keys
            // minSeekPosition, maxSeekPosition and startTimeMs, values that come from the
            // subclass's safe range.
            getSafeMinAndMaxSeekPositions(mSeekRangeScratchMachine, mBoundsScratchMachine);
            long min = mSeekRangeScratchMachine.getMinSeekPosition();
            long max = mSeekRangeScratchMachine.getMaxSeekPosition();
            long start = mSeekRangeScratchMachine.getStartTimeMs();

            Bundle bundle = new Bundle();
            bundle.putLong("minSeekPosition", min);
            bundle.putLong("maxSeekPosition", max);
            bundle.putLong("startTimeMs", start);

            log.i("sendAvailableRangeUpdate: start = " + start + ", min = " + min + " , max = " + max);

            sendInfoUpdate(InfoType.SEEK_RANGE_UPDATED, bundle);
        }
    }

    /**
     * Child of Ready and parent of Buffering. Seek requests are carried out here, and the state is
     * left once the engine reports a seek outcome or the seek turns out to be unneeded.
     */
    class Seeking extends BaseState {

        /**
         * Set once a real seek has been issued, so a later request for the current position does
         * not end the seeking state while that earlier seek is still running.
         */
        private boolean mSeekingRequestPending;

        @Override
        public void enter() {
            if (DBG) log.d("seeking state enter");
            mSeekingRequestPending = false;

        }

        @Override
        public void exit() {
            if (mSeekingRequestPending) {
                if (DBG) log.d("seeking complete event");
                mSeekingRequestPending = false;
            }
        }

        @Override
        public PlayerState getPlayerStateForApp() {
            return PlayerState.SEEKING;
        }

        @Override
        public boolean processMessage(Message msg) {
            if (DBG) log.d("ProcessMsg: " + getName() + msg.toString());
            switch (msg.what) {
            case MSG_PLAYER_SEEKTO:
                // msg.obj is the boxed Long from seekTo, which is never negative. SEEKING is
                // announced here and not in enter(), because the machine can also pass through
                // this state when buffering starts in Ready.
                long seekTo = (long)msg.obj;
                sendStateUpdateMaybe(PlayerState.SEEKING);
                // Example: with the position at 5000, a seek to 5000 is skipped unless
                // isSeekToCurrentPosAllowed is true. If no earlier seek is pending, no engine
                // events will follow, so the machine picks Playing, Ready or Ended right away.
                if (isSeekToCurrentPosAllowed() || !isCurrentPosition(seekTo)) { // seek to the current position is blocked unless allowed
                    mSeekingRequestPending = true;
                    // For live content doSafeSeek may clamp the position and may itself finish the
                    // seek when the clamped target equals the current position.
                    doSafeSeek(seekTo);
                } else {
                    // ignore seek request as new position same as current.
                    if (DBG) log.d("seek not needed. position requested same as current= "  + seekTo);
                    if (!mSeekingRequestPending) {
                        // no seek in progress, so no seek events will follow
                        transitionToStatePostSeekComplete();
                    }
                }
                break;

            case MSG_PLAYER_PLAY:
                // Only the engine flag changes here; transitionToStatePostSeekComplete reads it
                // later to choose between Playing and Ready.
                setPlayWhenReady(true);
                break;

            case MSG_PLAYER_PAUSE:
                setPlayWhenReady(false);
                break;

            case MSG_EXOPLYR_PLAYWHENREADY_ACK:
                break;

            // READY is absorbed here so that Ready's handler cannot end the seek; completion is
            // taken from the READY that comes after BUFFERING, which Buffering handles.
            case MSG_EXOPLYR_STATE_READY:
                break;

            case MSG_EXOPLYR_STATE_BUFFERING:
                // Seeking stays active underneath Buffering, so its exit does not run and a
                // pending seek remains recorded.
                transitionTo(mBuffering);
                break;

            default:
                return NOT_HANDLED;
            }

            return HANDLED;
        }
    }

    /**
     * Child of Seeking. It is entered after a seek starts buffering, or from Ready, which passes
     * through Seeking, when playback starts rebuffering.
     */
    private class Buffering extends BaseState {

        @Override
        public void enter() {
            if (DBG) log.d("Buffering state enter");
            sendStateUpdateMaybe(PlayerState.BUFFERING);
        }

        @Override
        public void exit() {
        }

        @Override
        public PlayerState getPlayerStateForApp() {
            // mCurrentState is the last state sent to listeners, so this reports SEEKING only when
            // that last announcement was SEEKING.
            if (mCurrentState == PlayerState.SEEKING) {
                return PlayerState.SEEKING;
            }
            return PlayerState.BUFFERING;
        }

        @Override
        public boolean processMessage(Message msg) {
            if (DBG) log.d("ProcessMsg: " + getName() + msg.toString());

            switch (msg.what) {
            case MSG_EXOPLYR_STATE_BUFFERING:
                // Absorbs repeated BUFFERING events, including the one Ready deferred on its way
                // here.
                break;

            case MSG_EXOPLYR_STATE_READY:
                // When the engine is ready this ends in Playing or Ready according to
                // play-when-ready, or in Ended when playback is over; leaving runs the exits of
                // both Buffering and Seeking. If the engine is neither ready nor ended, the
                // machine stays here.
                transitionToStatePostSeekComplete();
                break;

            case MSG_EXOPLYR_STATE_ENDED:
                log.i("encountered stream end while buffering");
                transitionTo(mEnded);
                break;

            case MSG_PLAYER_SEEKTO:
                long seekTo = (long)msg.obj;

                // Listeners see SEEKING followed by BUFFERING for a seek made during buffering,
                // while the machine itself stays in this state and waits for READY.
                sendStateUpdateMaybe(PlayerState.SEEKING);
                if (isSeekToCurrentPosAllowed() || !isCurrentPosition(seekTo)) { // seek to the current position is blocked unless allowed
                    doSafeSeek(seekTo);
                }
                // getting requested seek position so fall back to buffering from seek.
                sendStateUpdateMaybe(PlayerState.BUFFERING);
                break;

            default:
                return NOT_HANDLED;
            }
            return HANDLED;

        }
    }

    /**
     * Child of Ready. It handles only play, pause, ACK and ENDED; close, error, release and
     * everything else fall to Ready.
     */
    class Playing extends BaseState {

        @Override
        public void enter() {
            log.i("Playing state enter");
            sendStateUpdateMaybe(PlayerState.PLAYING);
        }

        @Override
        public PlayerState getPlayerStateForApp() {
            return PlayerState.PLAYING;
        }

        @Override
        public boolean processMessage(Message msg) {
            if (DBG) log.d("ProcessMsg: " + getName() + msg.toString());
            switch (msg.what) {
            case MSG_PLAYER_PLAY:
                setPlayWhenReady(true);
                // The machine moves to Ready only when the engine reports play-when-ready as false
                // while ready, so after a play request this usually leaves the machine in Playing.
                maybeTransitionToReady();
                break;

            case MSG_PLAYER_PAUSE:
                setPlayWhenReady(false);
                maybeTransitionToReady(); // you pause... go to ready.
                break;

            case MSG_EXOPLYR_PLAYWHENREADY_ACK:
                maybeTransitionToReady();
                break;

            case MSG_EXOPLYR_STATE_ENDED:
                transitionTo(mEnded);
                break;

            case MSG_PLAYER_CLOSE:
            case MSG_PLAYER_ERROR:
            case MSG_PLAYER_RELEASE:
            default:
                return NOT_HANDLED;
            }

            return HANDLED;
        }

        /**
         * Pausing while the engine is ready goes to Ready. If the engine is not ready, the machine
         * stays here until a later READY event, which Ready handles.
         */
        private void maybeTransitionToReady() {
            if (!canPlayWhenReady() && isPlayerReady()) {
                transitionTo(mReady); // paused while ready, go to ready.
            }
        }
    }

    /**
     * Child of Ready. A pause sent after the end is reached is waited on before any seek, so that
     * the seek runs with play-when-ready already cleared.
     */
    class Ended extends BaseState {

        /**
         * True from a pause issued here until the next ENDED event, which is taken as the engine's
         * acknowledgement of the pause.
         */
        private boolean mPendingPlayWhenReadyChange;
        private boolean mPendingSeek;

        @Override
        public void enter() {
            log.i("Ended state enter");
            sendStateUpdateMaybe(PlayerState.ENDED);
            mPendingPlayWhenReadyChange = false;
            mPendingSeek = false;
        }

        @Override
        public void exit() {
            log.i("Ended state exit");
            mPendingPlayWhenReadyChange = false;
            mPendingSeek = false;

        }

        @Override
        public PlayerState getPlayerStateForApp() {
            return PlayerState.ENDED;
        }

        @Override
        public boolean processMessage(Message msg) {
            // Read once before the switch, because the ACK branch needs the engine's current
            // playing status.
            boolean exoState = isExoPlayerPlaying();
            switch (msg.what) {
            case MSG_PLAYER_PLAY:
                // playback can't resume from ended state
                log.i("Can't play in ended state!");
                break;

            case MSG_PLAYER_PAUSE:
                // Only a player that is set to play needs its flag cleared; a pause while already
                // paused changes nothing and sets no pending flag.
                if (canPlayWhenReady()) {
                    setPlayWhenReady(false);
                    mPendingPlayWhenReadyChange = true;
                }
                break;

            case MSG_EXOPLYR_PLAYWHENREADY_ACK:
                if (exoState) { // player actually playing, correct the state.
                    transitionTo(mPlaying);
                }
                break;

            case MSG_PLAYER_SEEKTO:
                //defer if pause in progress.
                if(mPendingPlayWhenReadyChange) {
                    mPendingSeek = true;
                    deferMessage(msg);
                }
                else {
                    return NOT_HANDLED;
                }
                break;

            case MSG_EXOPLYR_STATE_ENDED:
                // pending pause processed; run a deferred seek if any
                if (mPendingPlayWhenReadyChange && mPendingSeek) {
                    mPendingSeek = false;
                    transitionTo(mSeeking);
                }
                mPendingPlayWhenReadyChange = false;
                break;

            case MSG_EXOPLYR_STATE_BUFFERING:
            case MSG_PLAYER_CLOSE:
            case MSG_PLAYER_ERROR:
            case MSG_PLAYER_RELEASE:
            default:
                return NOT_HANDLED;
            }

            return HANDLED;
        }
    }

    /**
     * Child of InitialState. It holds the machine after a failed open or prepare until the app
     * opens a new source or calls close.
     */
    class Error extends BaseState {

        @Override
        public void enter() {
            log.i("Error state enter");
            sendStateUpdateMaybe(PlayerState.ERROR);
        }

        @Override
        public void exit() {
            // The stored error is discarded when the machine leaves Error, so it does not carry
            // over into the next session.
            mLastErrorType = null;
            mLastException = null;
        }

        @Override
        public PlayerState getPlayerStateForApp() {
            return PlayerState.ERROR;
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
            case MSG_OPEN_SOURCE:
                // A new open is deferred through InitialState, whose own handler then starts
                // OpeningSources with it.
                deferMessage(msg);
                transitionTo(mInitialState);
                break;

            case MSG_PLAYER_ERROR:
                break;

            case MSG_PLAYER_CLOSE:
                transitionTo(mInitialState);
                break;

            default:
                return NOT_HANDLED;
            }
            return super.processMessage(msg);
        }
    }

    ///////// End boilerplate state machine classes//////////////////////////////////////////////////////////

    protected static boolean DBG = false;
    /**
     * DBG and VDBG are static, so each new instance's constructor resets them, for every instance,
     * from its own logger settings.
     */
    protected static boolean VDBG = false;

    /**
     * Used both as the state machine name and as the logger tag, and also as the log tag in
     * loadForcedLogSettings.
     */
    private static final String STATE_MACHINE_NAME = StateMachineImplBase.class.getSimpleName();

    // set once the machine is released for good,
    // as the message machine has no ability to tell whether state machine released or shutdown.
    private boolean mIsStateMachineReleased;

    //flag and reference to communicate with ongoing stream sniffing threads.
    private CancellableSniffResultCallback mSniffingInProgress;

    /**
     * The message ids are offsets from this base, from 101 to 129. Every state switches on
     * msg.what alone, so any id a subclass adds must not reuse one of these values.
     */
    private static final int MSG_WHAT_BASE = 100;

    //// State Machine what constants. exoplayer event callbacks forwarded as well as player API call requests
    protected static final int MSG_SET_USERAGENT = MSG_WHAT_BASE + 1;
    /**
     * obj is an OpenRequestContainer built in open() or, after a sniff, in
     * CancellableSniffResultCallback.
     */
    protected static final int MSG_OPEN_SOURCE = MSG_WHAT_BASE + 2;
    protected static final int MSG_OPEN_BUILDER_CALLBACK_SUCCESS = MSG_WHAT_BASE + 3; // source open complete
    protected static final int MSG_OPEN_BUILDER_CALLBACK_FAILED = MSG_WHAT_BASE + 4; // source build failed, stop player, close and release source stuff, report error and switch to error state
    /**
     * Acted on only in Opened, and again in Preparing for the request that Opened deferred there.
     */
    protected static final int MSG_DO_PREPARE_PLAYER = MSG_WHAT_BASE + 6;
    protected static final int MSG_SET_SURFACE = MSG_WHAT_BASE + 7;
    /**
     * arg1 is 1 when a setSurface caller is blocked waiting for the push to finish.
     */
    protected static final int MSG_PUSH_SURFACE_TO_EXOPLAYER = MSG_WHAT_BASE + 8;

    /**
     * Engine state events. States treat them as hints and check isPlayerReady, canPlayWhenReady or
     * hasPlaybackEnded before acting where that matters.
     */
    protected static final int MSG_EXOPLYR_STATE_IDLE = MSG_WHAT_BASE + 9;
    protected static final int MSG_EXOPLYR_STATE_PREPARING = MSG_WHAT_BASE + 10;
    protected static final int MSG_EXOPLYR_STATE_BUFFERING = MSG_WHAT_BASE + 11;
    protected static final int MSG_EXOPLYR_STATE_READY = MSG_WHAT_BASE + 12;
    protected static final int MSG_EXOPLYR_STATE_ENDED = MSG_WHAT_BASE + 13;

    protected static final int MSG_PLAYER_PLAY = MSG_WHAT_BASE + 17;
    protected static final int MSG_PLAYER_PAUSE = MSG_WHAT_BASE + 18;
    /**
     * Engine acknowledgement of a setPlayWhenReady change, used to re-check whether the machine
     * should be in Playing or in Ready.
     */
    protected static final int MSG_EXOPLYR_PLAYWHENREADY_ACK = MSG_WHAT_BASE + 19;

    /**
     * obj is a boxed Long in milliseconds, clamped to at least 0 by seekTo.
     */
    protected static final int MSG_PLAYER_SEEKTO = MSG_WHAT_BASE + 20;

    protected static final int MSG_PLAYER_CLOSE = MSG_WHAT_BASE + 22;
    protected static final int MSG_PLAYER_RELEASE = MSG_WHAT_BASE + 23;
    /**
     * Internal trigger that routes the machine through unprepare and close into Error; in the code
     * shown, listeners are notified by sendErrorUpdate before it is queued.
     */
    protected static final int MSG_PLAYER_ERROR = MSG_WHAT_BASE + 24;
    protected static final int MSG_PLAYER_SET_VOLUME = MSG_WHAT_BASE + 25;

    protected static final int MSG_PLAYER_UPDATE_BANDWIDTH_CAP = MSG_WHAT_BASE + 26;
    protected static final int MSG_PLAYER_AVAILABLE_RANGE_UPDATE = MSG_WHAT_BASE + 27;
    /**
     * obj is the MessageID and arg1 is 1 when the sender waits on mCustomMsgSendRecvLock.
     */
    protected static final int MSG_PLAYER_CUSTOM_COMMAND = MSG_WHAT_BASE + 28;


    protected static final int MSG_PLAYER_SESSION_ID = MSG_WHAT_BASE + 29;


    /**
     * Guards the listener sets, the video size and the API scratch range. It is also the monitor
     * that a blocking setSurface waits on, notified after the push and again when the machine
     * quits.
     */
    protected final Object mReadWriteInfoLock = new Object();
    /**
     * Monitor shared by sendMessage(MessageID, true), which waits on it, and handleMessage on the
     * machine thread, which notifies it.
     */
    protected final Object mCustomMsgSendRecvLock = new Object();

    // runs player and sniffer callbacks on the state machine's looper
    protected final Handler mExoPlayerToMachineClbkHandler;

    /** to notify media player app of callbacks. apps callbacks cannot be trusted */
    protected final Handler mMachineToAppClbkHandler;

    protected final Context mApplicationContext;

    // Stores the previous state of the MediaPlayer, for internal purposes.
    private PlayerState mPrevState;

    /**
     * Last state sent to listeners through sendStateUpdateMaybe, with mPrevState the one before
     * it; both start as IDLE.
     */
    private PlayerState mCurrentState;

    /**
     * Set from each open request or sniff result. maybeUpdateBandwidthCap acts only when it is
     * DASH or Smooth Streaming.
     */
    protected ContentMimeType mMimeType = ContentMimeType.CONTENT_TYPE_UNKNOWN;

    // video dimensions.
    private int mVideoWidth = -1;
    /**
     * -1 means the size is unknown. Values are written by setCurrentResolution and reset on each
     * open.
     */
    private int mVideoHeight = -1;

    // Callback handlers
    private final HashSet<OnInfoListener> mApplInfoListeners;

    /**
     * The listener collections are HashSets, so adding the same listener twice still gives it a
     * single callback per event.
     */
    private final HashSet<OnErrorListener> mAppErrorListeners;

    private final HashSet<OnStateChangeListener> mAppStateChangeListeners;

    private final HashSet<OnCuesListener> mAppCuesListeners;

    private final HashSet<Id3MetadataListener> mId3MetadataListeners;

    /**
     * Defaults to a value built by Util.getUserAgent; setUserAgent can replace it only while the
     * machine is in InitialState.
     */
    protected String mUserAgent;

    // Last known error, if applicable
    protected Throwable mLastException;

    // Last error type seen
    protected ErrorType mLastErrorType;

    // starting bitrate to use
    protected int mStartingBitRate = 0;

    // Buffer configurations
    protected ExoPlayerSetupConfig mExoPlayerSetupConfig;
    protected ExoExtendedAdaptivePlaybackBufferConfig mExtendedAdaptiveBufferConfig;
    protected ExoAdaptivePlaybackBufferConfig mAdaptiveBufferConfig;
    protected ExoNonAdaptivePlaybackBufferConfig mNonAdaptiveBufferConfig;

    protected ExoCustomTsConfig mCustomTsConfig;


    protected AdaptiveSwitchMode mHlsAdaptiveModeSwitchPref = AdaptiveSwitchMode.MODE_SPLICE;

    // set once the player reaches the ready state; cleared on return to the initial state
    private volatile boolean mPlayerPrepared = false;

    /**
     * Always positive, because the constructor rejects zero or negative values.
     */
    protected final int mMaxDroppedFrameCountToNotify;

    // scratch objects for obtaining seek position ranges, one set for the machine thread and one for API calls
    private SeekRange mSeekRangeScratchMachine = new SeekRange();
    /**
     * Used only on the machine thread, by live-edge checks, range updates and doSafeSeek, so it
     * needs no locking.
     */
    private long[] mBoundsScratchMachine = new long[2];

    /**
     * Used by API callers through getCurrentSeekRange under mReadWriteInfoLock, kept apart from
     * the machine-thread scratch objects.
     */
    protected SeekRange mSeekRangeScratchAPI = new SeekRange();
    protected long[] mBoundsScratchAPI = new long[2];

    private final Logger log;

    /**
     * Last surface given to setSurface, possibly null. It is pushed again when prepare starts.
     */
    private Surface mSurface;

    /**
     * FrameLayout added to the video view's parent to hold the subtitle view. Both are created and
     * removed on the main thread.
     */
    private FrameLayout mSubtitleViewHolder;
    private View mSubtitleView;

    /**
     * Null until setCaptionStyle is called or the system style is loaded when the subtitle view is
     * first added.
     */
    private CaptionStyleCompatWrapper mCaptionStyle;

    //////// API period methods //////////////////////////////////////////////////////////

    public StateMachineImplBase(Context context, ExoPlayerSetupConfig newSetup) {
        super(STATE_MACHINE_NAME);

        // Example: a setup with mMinBufferMs of 0, a null context or mMaxDroppedFrameCountToNotify
        // of 0 throws before any field is set.
        if (newSetup.mMinBufferMs <= 0 || newSetup.mMinRebufferMs <= 0 || context == null || newSetup.mMaxDroppedFrameCountToNotify <= 0) {
            throw new IllegalArgumentException("Context cannot be null and Buffering params must be positive integers");
        }
        mApplicationContext = context;
        mMaxDroppedFrameCountToNotify = newSetup.mMaxDroppedFrameCountToNotify;
        mExoPlayerSetupConfig = newSetup;
        mExtendedAdaptiveBufferConfig = null;
        mAdaptiveBufferConfig = null;
        mNonAdaptiveBufferConfig = null;
        log = new Logger(Logger.Module.Player, STATE_MACHINE_NAME);
        DBG = log.allowDebug();
        VDBG = log.allowVerbose();
        // Keeps the last 60 state machine records, which onQuitting dumps when debug logging is
        // on.
        setLogRecSize(60); //debug only
        log.i("Instantiating and initializing state machine. setup = " + newSetup);

        mAppStateChangeListeners = new HashSet<OnStateChangeListener>();
        mApplInfoListeners = new HashSet<OnInfoListener>();
        mAppErrorListeners = new HashSet<OnErrorListener>();
        mAppCuesListeners = new HashSet<>();
        mId3MetadataListeners = new HashSet<>();

        // The machine starts at IDLE so that the first InitialState.enter finds no change and
        // sends no callback.
        mCurrentState = mPrevState = PlayerState.IDLE; //explicitly start with idle as that is requirement for any player

        mUserAgent = Util.getUserAgent(mApplicationContext, "AmznExoPlayerSM");// can be overridden
        //forward exoplayer events to state machine message queue
        mExoPlayerToMachineClbkHandler = new Handler(getHandler().getLooper());
        // App callbacks always run on the main looper, never on the machine thread.
        mMachineToAppClbkHandler = new Handler(mApplicationContext.getMainLooper());

        mLastErrorType = null;
        mLastException = null;
        mStartingBitRate = 0;

        ////////////// Setting up state machine states /////////////////////////////////////

        mInitialState = new InitialState();
        mOpeningSources = new OpeningSources();
        mOpened = new Opened();
        mClosingSources = new ClosingSources();
        mPreparing = new Preparing();
        mUnpreparing = new UnPreparing();
        mReady = new Ready();
        mSeeking = new Seeking();
        mBuffering = new Buffering();
        mPlaying = new Playing();
        mEnded = new Ended();
        mError = new Error();

        // Hierarchy: InitialState is the root, over Error, OpeningSources, ClosingSources and
        // Opened; Opened is over Preparing, UnPreparing and Ready; Ready is over Playing, Ended
        // and Seeking; Seeking is over Buffering. Example: a close sent in Playing is not handled
        // there, so it reaches Ready, which defers it and moves to UnPreparing.
        addState(mInitialState);
        addState(mError, mInitialState);
        addState(mOpeningSources, mInitialState);
        addState(mClosingSources, mInitialState);
        addState(mOpened, mInitialState);
        addState(mPreparing, mOpened);
        addState(mUnpreparing, mOpened);
        addState(mReady, mOpened);
        addState(mPlaying, mReady);
        addState(mEnded, mReady);
        addState(mSeeking, mReady);
        addState(mBuffering, mSeeking);

        setInitialState(mInitialState);

        ///////////////////////////////////////////////////////////////
    }

    @Override
    protected String getWhatToString(int what) {
        // Message ids therefore appear in logs only as numbers.
        return "unknown_msg_what_id=" + what;
    }

    /**
     * Subclasses post engine events through this handler so they run on the machine thread in
     * order with API messages.
     */
    protected Handler getHandlerForEvent() {
        return mExoPlayerToMachineClbkHandler;
    }

    public boolean IsCrossProtocolRedirectionEnabled() {
        return mExoPlayerSetupConfig.mEnableCrossProtocolRedirection;
    }

    @Override
    public void addId3MetadataListener(Id3MetadataListener listener) {
        if(listener == null ) {
            log.e("Null Id3 Metadata listener could not be added");
            return;
        }
        log.i("addId3MetadataListener API call");
        synchronized (mReadWriteInfoLock) {
            mId3MetadataListeners.add(listener);
        }
    }

    @Override
    public void removeId3MetadataListener(Id3MetadataListener listener) {
        log.i("removeId3MetadataListener API call");
        synchronized (mReadWriteInfoLock) {
            mId3MetadataListeners.remove(listener);
        }
    }

    /**
     * Unlike state, info and error updates, ID3 frames go to listeners synchronously on the
     * calling thread while mReadWriteInfoLock is held.
     */
    protected void sendId3Metadata(final List<Id3Frame> mId3Metadata){
        synchronized (mReadWriteInfoLock) {
            for (Id3MetadataListener clbk:mId3MetadataListeners) {
                clbk.onId3Metadata(mId3Metadata);
            }
        }
    }

    /**
     * Example: a cap of 5,000,000 with a selected audio track at 128,000 gives 4,872,000, and a
     * fraction of 0.8 gives ceil(4,872,000 / 0.8) = 6,090,000 passed to setMaxBitrateCap. It does
     * nothing unless the content is DASH or Smooth Streaming, the extended config exists, the cap
     * is positive and the fraction is greater than 0 and at most 1.
     */
    public void maybeUpdateBandwidthCap() {
        log.i("+maybeUpdateBandwidthCap");

        //supports both DASH and SS
        if (!(mMimeType == ContentMimeType.CONTENT_SMOOTH_STREAMING || mMimeType == ContentMimeType.CONTENT_DASH)) {
            log.i("-maybeUpdateBandwidthCap: does not meet the criteria..ignoring");
            return; // only meant to work for DASH and SS media types
        }

        if (mExtendedAdaptiveBufferConfig == null || mExtendedAdaptiveBufferConfig.mMaxBitrateCap <= 0
        || mExtendedAdaptiveBufferConfig.mBandwidthFractionUse <= 0 || mExtendedAdaptiveBufferConfig.mBandwidthFractionUse > 1) {
            log.i("-maybeUpdateBandwidthCap: does not meet the criteria..ignoring");
            return;
        }

        long bitrateCap = mExtendedAdaptiveBufferConfig.mMaxBitrateCap;
        log.i("maybeUpdateBandwidthCap: current bitrate cap = " + bitrateCap);

        //adjust bitrate cap for audio load so client doesn't have to confirm this.
        int currentAudioTrackIdx = getSelectedTrack(TrackType.AUDIO);
        MediaFormat audioFormat = getTrackFormat(TrackType.AUDIO, currentAudioTrackIdx);
        if (audioFormat != null && audioFormat.mBitrate > 0) {
            log.i("maybeUpdateBandwidthCap: format = " + audioFormat);
            bitrateCap = bitrateCap - audioFormat.mBitrate;
            log.i("maybeUpdateBandwidthCap: bitrate cap after audio adjustment = " + bitrateCap);
            // If the audio bitrate is at least the cap, the video budget floors at 1; with a
            // fraction of 0.8 that becomes ceil(1.25) = 2.
            if (bitrateCap <= 0 )
                bitrateCap = 1;
        } else {
            log.w("maybeUpdateBandwidthCap: not accounting audio bitrate. audio format= " + audioFormat);
        }

        //apply a fudge factor
        bitrateCap = (long)Math.ceil(bitrateCap / mExtendedAdaptiveBufferConfig.mBandwidthFractionUse);
        log.i("maybeUpdateBandwidthCap: bitrate cap after fraction adjustment = " + bitrateCap);

        setMaxBitrateCap(bitrateCap);
        log.i("-maybeUpdateBandwidthCap");
    }

    /**
     * Compares exact milliseconds, so 5001 against a position of 5000 counts as a different
     * position and the seek goes ahead.
     */
    private boolean isCurrentPosition(long desiredPosition){
        boolean isCurrentPosition = false;

        if(getCurrentPosition() == desiredPosition){
        	isCurrentPosition = true;
        }

        return isCurrentPosition;
    }

    /**
     * Seeks player to the given position. For live content the position is clamped to the
     * safe seek range, or moved to the live edge when there is no dvr window.
     * @param seekPosition the seek position
     */
    public void doSafeSeek(long seekPosition){
        log.i("doSafeSeek: desired seek position = " + seekPosition + " , current Position = " + getCurrentPosition());

        // Non-live seeks go straight to the engine without clamping; the check against the current
        // position for non-live content is done by the calling states.
        if (!isLive()) {
            log.i("Seeking to seek position = " + seekPosition);
            seekToPosition(seekPosition);
        } else {
            /**
             * Seek parameters have to be between min and max. Note that if min and max are -1,
             * it means that the program is still live and there is no dvr window.
             */
            long maxPos;
            long minPos;

            getSafeMinAndMaxSeekPositions(mSeekRangeScratchMachine, mBoundsScratchMachine);

            minPos = mSeekRangeScratchMachine.getMinSeekPosition();
            maxPos = mSeekRangeScratchMachine.getMaxSeekPosition();

            //adjust minimum and maximum bounds
            if (minPos == -1 && maxPos == -1) {
                log.i("Live without DVR Case!!!");
                seekPosition = getLiveEdgePos();
            } else if (minPos != -1 && seekPosition < minPos) {
                seekPosition = minPos;
            } else if (maxPos != -1 && seekPosition > maxPos) {
                seekPosition = maxPos;
            }

            log.i("Live streaming: Seeking to safe seek position = " + seekPosition + " Seek range min = " + minPos + " maxPos = " + maxPos);
            // If the clamped target equals the current position, for example 80000 clamped to
            // 60000 while the position is already 60000, no engine seek is made and the seek is
            // finished at once.
            if (!isSeekToCurrentPosAllowed() && isCurrentPosition(seekPosition)) {
                if (DBG) log.d("seek not needed. position requested same as current = "  + seekPosition);
                //consider it a successful seek as requested position is current.
                transitionToStatePostSeekComplete();
            } else {
                seekToPosition(seekPosition);
            }
        }
    }

    /**
     * When the engine is neither ready nor ended, no transition happens and the machine waits for
     * later engine events.
     */
    private void transitionToStatePostSeekComplete() {
        if (isPlayerReady()) {
            if (canPlayWhenReady()) {
                transitionTo(mPlaying);
            } else {
                transitionTo(mReady);
            }
        } else if (hasPlaybackEnded()) {
            transitionTo(mEnded);
        }
    }

    /**
     * Runs as the machine quits. Clearing the listeners stops app callbacks after release, and
     * notifyAll wakes any thread blocked in setSurface.
     */
    @Override
    protected void onQuitting() {
        log.i("state machine quiting. Last bits of cleanup in process");
        mIsStateMachineReleased = true;

        // clearing the listeners here helps ensure no application callbacks past release.
        synchronized (mReadWriteInfoLock) {
            mAppStateChangeListeners.clear();
            mApplInfoListeners.clear();
            mAppErrorListeners.clear();
            mAppCuesListeners.clear();
        }
        synchronized (mReadWriteInfoLock) {
            log.i("Machine quitting. Notifying.");
            mReadWriteInfoLock.notifyAll();
        }
        if (DBG) {
            log.d("dumping last stored state machine transitions on quit");
            StringWriter strWriter = new StringWriter();
            dump(null, new PrintWriter(strWriter), null);
            log.d(strWriter.toString());
        }
    }

    /**
     * After release the machine can no longer be queried, so InitialState stands in; instanceof
     * checks then fail safely and getPlayerState reports IDLE.
     */
    protected BaseState getCurrentStateMachineState() {
        if (mIsStateMachineReleased) {
            log.w("State machine current state requested after state machine released!");
            return mInitialState;
        }
        return (BaseState) getCurrentState();
    }

    /**
     * A known mime type opens at once. An unknown one is sniffed on a new thread whose result is
     * posted back to the machine thread, where CancellableSniffResultCallback calls this method
     * again with the sniffed type.
     */
    private void maybeOpenSource(OpenRequestContainer request) {
        mMimeType = request.mMimeType;
        if (mMimeType == ContentMimeType.CONTENT_TYPE_UNKNOWN) {
            log.i("unknown mime type. Attempting to sniff");

            // if concurrent case can't do more than one sniff at a time anyway. if result received out of order can ignore
            mSniffingInProgress = new CancellableSniffResultCallback(request);

            SniffSource sniffSource;
            try {
                sniffSource = getSniffSource(request.mOpenUrl);
            } catch (Exception e) {
                log.e("Fail to create sniffSource ", e );
                // Failure is reported through the same message as a failed build, so
                // OpeningSources runs its usual cleanup and error path.
                sendMessage(obtainMessage(MSG_OPEN_BUILDER_CALLBACK_FAILED, e));
                return;
            }

            if (sniffSource == null) {
                log.e("Failed to create sniffSource");
                sendMessage(obtainMessage(MSG_OPEN_BUILDER_CALLBACK_FAILED));
                return;
            }

            MimeSnifferBase extractorSniffer = getExtractorBasedMimeSniffer();

            MimeSniffRunnable sniffRunnable = new MimeSniffRunnable(sniffSource, mSniffingInProgress, mExoPlayerToMachineClbkHandler,
                    new MimeSniffer(extractorSniffer));

            new Thread(sniffRunnable).start();

        } else {
            openSource(request);
        }

    }

    /**
     * Cancelling first keeps a late sniff result from opening anything; closeSource is called
     * whether or not a source was opened.
     */
    private void closeAndReleaseSourceIfNeeded(){
        if (mSniffingInProgress != null) {
            //cancel sniffing if in progress
            mSniffingInProgress.cancel();
            mSniffingInProgress = null;
        }
        closeSource();
    }

    /**
     * The push happens on the machine thread. When the caller is blocked, notifyAll under the same
     * lock releases it from its wait in setSurface.
     */
    private void maybePushSurface(boolean isSbyncPushRequested) {
        log.i("pushing Surface = " + mSurface + " blocking = " + isSbyncPushRequested);
        pushSurface(mSurface, isSbyncPushRequested);

        if (isSbyncPushRequested) {
            // wake up the blocked setSurface caller
            synchronized (mReadWriteInfoLock) {
                log.i("Surface pushed. Notifying.");
                mReadWriteInfoLock.notifyAll();
            }
        }
    }

    /**
     * The engine counts as playing only when it is both set to play and ready.
     */
    private boolean isExoPlayerPlaying() {
        return canPlayWhenReady() && isPlayerReady();
    }

    /**
     * mPrevState and mCurrentState change even when the state is the same, but then no callback is
     * posted. Example: UnPreparing announces CLOSING and ClosingSources announces CLOSING again,
     * so listeners hear CLOSING once.
     */
    protected void sendStateUpdateMaybe(PlayerState state) {
        mPrevState = mCurrentState;
        mCurrentState = state;
        final PlayerState prevState = mPrevState;
        if (mPrevState.equals(mCurrentState)) {
            log.i("dropping change change callback as prev and current state same. state= " + state);
            return;
        }

        if(DBG) log.d("state change update. new state= " + state);
        synchronized (mReadWriteInfoLock) {
            for (final OnStateChangeListener listenerClbk : mAppStateChangeListeners) {
                Runnable onStateChange = new Runnable() {
                    @Override
                    public void run() {
                        // prevState is captured in a final local because mPrevState may change
                        // again before the main looper runs this.
                        listenerClbk.onPlayerStateChange(prevState, state, null);
                    }
                };
                mMachineToAppClbkHandler.post(onStateChange);
            }
        }
    }

    protected void sendInfoUpdate(final InfoType info, Bundle bundle) {
        synchronized (mReadWriteInfoLock) {
            for (final OnInfoListener listenerClbk : mApplInfoListeners) {
                // Each listener gets its own Bundle built from the input, so a change made by one
                // listener is not seen by another.
                final Bundle parameterBundle = (bundle == null) ? null : new Bundle(bundle);
                Runnable onInfoRunnable = new Runnable() {

                    @Override
                    public void run() {
                        listenerClbk.onInfo(new Info(info, parameterBundle));
                    }
                };
                mMachineToAppClbkHandler.post(onInfoRunnable);
            }
        }
    }

    protected void sendErrorUpdate(final ErrorType type, Throwable exception, Bundle inputBundle) {
        synchronized (mReadWriteInfoLock) {
            for (final OnErrorListener listenerClbk : mAppErrorListeners) {
                final Bundle paramBundle = (inputBundle == null) ? null : new Bundle(inputBundle);
                // The exception is wrapped in a new Throwable per listener, so listeners receive a
                // wrapper whose getCause() returns the original.
                final Throwable paramException = (exception == null) ? null : new Throwable(exception);

                Runnable onInfoRunnable = new Runnable() {

                    @Override
                    public void run() {
                        listenerClbk.onError(new AMZNMediaPlayer.Error(type, paramException, paramBundle));
                    }
                };

                mMachineToAppClbkHandler.post(onInfoRunnable);
            }
        }
    }

    /**
     * Called once per visit to Preparing; the state then waits for MSG_EXOPLYR_STATE_READY, or
     * treats IDLE after PREPARING as failure.
     */
    protected abstract void preparePlayer();

    /* pushes the surface to the player, blocking if requested */
    protected abstract void pushSurface(Surface surface, boolean isBlocked);

    /**
     * Called on every entry to InitialState, including after each close, so it must tolerate
     * repeated calls.
     */
    protected abstract void initialize();

    /** @return the duration of the content */
    protected abstract long getPlaybackDuration();

    /**
     * Target of doSafeSeek for live content when both safe bounds are -1.
     */
    protected abstract long getLiveEdgePos();

    ////////////IMPORTANT/////////////////
    // The position that is set here should be safe! Which means:
    // For unsafe seek, min position is -1.
    // For safe seek, min position is the supported minimum seek position rounded to a segment.
    // Max position can be -1 (for live without dvr). For safe seek, if this is not -1, it is rounded to a segment.
    protected abstract void getSafeMinAndMaxSeekPositions(SeekRange destRangeToUpdate, long[] bounds);

    /**
     * @return PlayerType.EXOPLAYER or PlayerType.EXOPLAYER2 appropriately
     */
    protected abstract PlayerType getPlayerType();

    /**
     * Receives values already clamped to the range 0 to 1 by setVolume.
     */
    protected abstract void setAudioVolume(float newVolume);

    /**
     * Returning true lets seeks to the exact current position go to the engine instead of being
     * treated as already complete.
     */
    protected boolean isSeekToCurrentPosAllowed() {
        return false;
    }

    /**
     * Expected to lead to MSG_OPEN_BUILDER_CALLBACK_SUCCESS or MSG_OPEN_BUILDER_CALLBACK_FAILED so
     * that OpeningSources can leave.
     */
    protected abstract void openSource(OpenRequestContainer openReq);

    protected abstract void onStartOpeningSources();

    /**
     * Can run twice on the open-failure path, once in OpeningSources cleanup and once in
     * ClosingSources, so repeated calls must be tolerated.
     */
    protected abstract void closeSource();

    protected abstract void onStartClosingSource();

    /**
     * UnPreparing expects the engine to report IDLE after this call before it moves on to
     * ClosingSources.
     */
    protected abstract void stopPlayer();

    protected abstract SniffSource getSniffSource(String url);

    protected abstract MimeSnifferBase getExtractorBasedMimeSniffer();

    /**
     * Decides whether UnPreparing waits for an IDLE event or moves to ClosingSources at once.
     */
    protected abstract boolean isPlayerIdle();

    /**
     * Queried on the machine thread as the true engine state; several transitions check this
     * rather than trusting the event they received.
     */
    protected abstract boolean isPlayerReady();

    protected abstract boolean canPlayWhenReady();

    protected abstract boolean hasPlaybackEnded();

    /**
     * Engine acknowledgement is expected as MSG_EXOPLYR_PLAYWHENREADY_ACK, which Ready, Playing
     * and Ended use to re-check their state.
     */
    protected abstract void setPlayWhenReady(boolean playWhenReady);

    protected abstract void seekToPosition(long position);

    /**
     * Called in InitialState before quitNow, so the subclass releases engine resources while the
     * machine thread is still running.
     */
    protected abstract void onRelease();

    protected abstract void onClearCues();

    /**
     * Called on the main thread. It receives null when no style was set and the device is below
     * API 19, since the system style is not loaded there.
     */
    protected abstract void updateCaptionStyle(CaptionStyleCompatWrapper captionStyle);

    protected abstract void setMaxBitrateCap(long bitrateCap);

    protected abstract View createSubtitleView();

    protected abstract void clearSubtitleView();

    /**
     * Removes any previous subtitle views, wraps a new subtitle view in a FrameLayout added to the
     * video view's parent, then applies the caption style, loading the system style first if none
     * has been set.
     */
    private void maybeAddSubtitleViewAndLayout(ViewGroup videoViewParent) {
        if (videoViewParent == null) {
            log.w("maybeAddSubtitleViewAndLayout no processing as view parent is null");
            return;
        }
        log.i("maybeAddSubtitleViewAndLayout processing ");
        maybeClearSubtitleViewAndLayout(); // just in case delayed release not cleared in time before.

        mSubtitleViewHolder = new FrameLayout(mApplicationContext);
        videoViewParent.addView(mSubtitleViewHolder);

        mSubtitleView = createSubtitleView();
        mSubtitleViewHolder.addView(mSubtitleView);

        if (mCaptionStyle == null) {
            // Try to load caption style from system settings if not set up already
            loadSystemCaptionStyle();
        }
        updateCaptionStyle(mCaptionStyle);
    }


    @Override
    public void setCaptionStyle(CaptionStyleCompatWrapper captionStyleCompat) {
        if (captionStyleCompat == null) {
            throw new InvalidParameterException("Caption style cannot be null");
        }
        mCaptionStyle = captionStyleCompat;
        if (mSubtitleView == null) {
            log.w("Subtitle view is not initialized yet. Setting caption style postponed");
            return;
        }
        if (isCallOnUiThread()) {
            updateCaptionStyle(mCaptionStyle);
        } else {
            final CaptionStyleCompatWrapper captionStyle = mCaptionStyle;
            mMachineToAppClbkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateCaptionStyle(captionStyle);
                }
            });
        }
    }

    /**
     * Only the style object is kept; the caller ignores the boolean result.
     */
    private boolean loadSystemCaptionStyle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            log.e("Caption styles are not supported before API level 19!");
            return false;
        }
        mCaptionStyle = new CaptionStyleCompatWrapper();
        return mCaptionStyle.loadSystemStyleSettings(mApplicationContext);
    }

    /**
     * Detaches both views from their parents, lets the subclass clear its subtitle view, and drops
     * both references so that the next add starts fresh.
     */
    private void maybeClearSubtitleViewAndLayout() {
        if (mSubtitleViewHolder == null && mSubtitleView == null) {
            return;
        }
        log.i("maybeClearSubtitleViewAndLayout processing ");
        if (mSubtitleView.getParent() != null) {
            ((ViewGroup)mSubtitleView.getParent()).removeView(mSubtitleView);
        }
        if (mSubtitleViewHolder.getParent() != null) {
            ((ViewGroup)mSubtitleViewHolder.getParent()).removeView(mSubtitleViewHolder);
        }
        clearSubtitleView();
        mSubtitleView = null;
        mSubtitleViewHolder = null;
    }

    private void clearSubtitleViewAndLayout(boolean onUiThread) {
        // View changes must happen on the main thread, so calls from other threads are posted to
        // the main looper.
        if (onUiThread) {
            maybeClearSubtitleViewAndLayout();
        }
        else {
            // request on non main context so run on main from there to be safe
            mMachineToAppClbkHandler.post(new Runnable() {
                @Override
                public void run() {
                    log.i("sub view and layout clear request from non-ui thread. Handling now.");
                    maybeClearSubtitleViewAndLayout();
                }
            });
        }
    }

    /**
     * Utility method to confirm if {@code this} call is on UI/main thread or not and hence will result in view operations.
     * @return true if {@code this} call on UI/main thread, else false.
     */
    private boolean isCallOnUiThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }


//////// START STATE MACHINE PROCESSING METHOD //////////////////////////////

    @Override
    public void setUserAgent(String agent) {
        // A null agent is ignored; a non-null one is applied only if the machine is in
        // InitialState when the message is handled.
        log.i("setUserAgent API call");
        if (agent == null)
            return;

        sendMessage(obtainMessage(MSG_SET_USERAGENT, agent));
    }

    /**
     * Sets buffer config for the given type if not null. Will override existing value.
     * The method will make consistency check for the provided values and will throw exception if the config object does not satisfy the common conditions for the values.
     * @param bufferConfig config object to set for the specified type.
     * @throws IllegalArgumentException when null objects are passed for either type or config
     */
    @Override
    public void setContentBufferConfig(BaseContentPlaybackBufferConfig bufferConfig) {
        // Validation runs synchronously on the caller's thread, and any exception is thrown before
        // a field is set. Only the extended adaptive config is read in this class, by
        // maybeUpdateBandwidthCap.
        if (bufferConfig == null || bufferConfig.mPlaybackBufferConfigType == null) {
            throw new IllegalArgumentException("Type or config cannot be null");
        }

        BaseContentPlaybackBufferConfig.PlaybackContentBufferConfigType bufferType = bufferConfig.mPlaybackBufferConfigType;

        log.i("setContentBufferConfig: configType= " + bufferType + " buffer config= " + bufferConfig);

        if (!(bufferConfig instanceof BaseExoContentPlaybackBufferConfig) || !bufferConfig.valuesBasicSanityCheck()) {
            throw new IllegalArgumentException("Invalid Config object or bad values for Exo");
        }

        BaseExoContentPlaybackBufferConfig newConfig = (BaseExoContentPlaybackBufferConfig)bufferConfig;
        switch (bufferType) {
            case NON_ADAPTIVE_CONTENT_BUFFER:
                if (!(newConfig instanceof ExoNonAdaptivePlaybackBufferConfig)) {
                    throw new IllegalArgumentException("Config object is not ExoNonAdaptivePlaybackBufferConfig!");
                }
                mNonAdaptiveBufferConfig = (ExoNonAdaptivePlaybackBufferConfig)newConfig.cloneInstance();
                break;
            case ADAPTIVE_CONTENT_BUFFER:
                if (!(newConfig instanceof ExoAdaptivePlaybackBufferConfig)) {
                    throw new IllegalArgumentException("Config object is not ExoAdaptivePlaybackBufferConfig!");
                }
                mAdaptiveBufferConfig = (ExoAdaptivePlaybackBufferConfig)newConfig.cloneInstance();
                break;
            case EXTENDED_ADAPTIVE_CONTENT_BUFFER:
                if (!(newConfig instanceof ExoExtendedAdaptivePlaybackBufferConfig)) {
                    throw new IllegalArgumentException("Config object is not ExoExtendedAdaptivePlaybackBufferConfig!");
                }
                mExtendedAdaptiveBufferConfig = (ExoExtendedAdaptivePlaybackBufferConfig)newConfig.cloneInstance();
                break;
            case CUSTOM_TS_CONTENT_BUFFER:
                if (!(newConfig instanceof ExoCustomTsConfig)) {
                    throw new IllegalArgumentException("Config object is not ExoCustomTsConfig!");
                }
                mCustomTsConfig = (ExoCustomTsConfig)newConfig.cloneInstance();
                break;
            default:
                break;
        }
    }

    @Override
    public void open(ContentParameters parameters) {
        log.i("Open API call. parameters: " + parameters.toString(DBG));

        // Unsupported encryption is only logged; the open request is still sent.
        if (parameters.encryptionSchema != EncryptionSchema.ENCRYPTION_DEFAULT &&
                parameters.mimeType != ContentMimeType.CONTENT_DASH && parameters.mimeType != ContentMimeType.CONTENT_SMOOTH_STREAMING) {
            log.w("ENCRYPTION of the selected mime type is not supported!");
        }
        OpenRequestContainer openRequest;
        // Custom sources are passed as the source object, and every other mime type as its URL;
        // the rest of the request is the same in both cases.
        if (parameters.mimeType == ContentMimeType.CONTENT_TYPE_CUSTOM_SAMPLE_SOURCE ||
            parameters.mimeType == ContentMimeType.CONTENT_TYPE_CUSTOM_MEDIA_SOURCE) {
            openRequest = new OpenRequestContainer(parameters.customSource, parameters.mimeType, parameters.laurl, parameters.oobTextSources, parameters.encryptionSchema);
        }
        else {
            openRequest = new OpenRequestContainer(parameters.url, parameters.mimeType, parameters.laurl, parameters.oobTextSources, parameters.encryptionSchema);
        }
        sendMessage(obtainMessage(MSG_OPEN_SOURCE, openRequest));
    }

    @Override
    public void setStartingBitrate(int bitrate) throws UnsupportedFeatureException {
        log.i("setInitialBitrate api call= " + bitrate);
        if (getPlayerType() == PlayerType.EXOPLAYER2) {
            log.i("Starting bitrate not supported in EXOPLAYER2");
            throw new UnsupportedFeatureException("Starting bitrate not supported in EXOPLAYER2");
        }
        else{
            mStartingBitRate = bitrate;
        }
    }

    @Override
    public void prepare() {
        log.i("prepare API call");
        // Acted on only when the machine is in Opened; from InitialState the request is only
        // logged.
        sendMessage(obtainMessage(MSG_DO_PREPARE_PLAYER));
    }

    @Override
    public boolean setSurface(Surface surface, boolean isSyncCall) {
        log.i("setSurface API call. Block= " + isSyncCall);
        // The message is sent while the lock is held, and maybePushSurface must take the same lock
        // to notify, so the notify cannot run before wait() begins. wait() releases the lock for
        // it. The method returns true whether or not the wait was interrupted.
        synchronized (mReadWriteInfoLock) {
            sendMessage(obtainMessage(MSG_SET_SURFACE, isSyncCall? 1: 0/*isBlocked*/, 0, surface));
            if (isSyncCall) {
                try {
                    mReadWriteInfoLock.wait();
                } catch (InterruptedException e) {
                    log.e("Interrupted Exception while waiting for setSurface", e);
                }
            }
            return true;
        }
    }


    @Override
    public void setVideoSurfaceContainerView(View videoSurfaceContainerView) {
        boolean isUiThread = isCallOnUiThread();
        log.i("setVideoSurfaceContainerView api call: videoSurfaceContainerView= " + videoSurfaceContainerView + " UI thread= "+ isUiThread);

        if (!isUiThread) {
            throw new RuntimeException("setVideoSurfaceContainerView was not called on the UI/main thread");
        }

        if (videoSurfaceContainerView == null) {
            //clear existing views since not getting a sub view to setup
            clearSubtitleViewAndLayout(isUiThread);
            return;
        } else {
            // sanity. subtitle not for Linearlayout which is frequently a root viewgroup.
            ViewGroup movieViewParent;
            movieViewParent = (ViewGroup)videoSurfaceContainerView.getParent();
            if (movieViewParent != null && !(movieViewParent instanceof LinearLayout)) {
                log.i("setSurfaceAndVideoView: videoview parent= " + movieViewParent);
                maybeAddSubtitleViewAndLayout(movieViewParent);
            } else {
                throw new IllegalArgumentException("Can not append subtitle view to null or LinearLayout parent layout (to videoview).");
            }
        }
    }

    @Override
    public void play() {
        log.i("play API call");
        sendMessage(obtainMessage(MSG_PLAYER_PLAY));
    }

    @Override
    public void pause() {
        log.i("pause API call");
        sendMessage(obtainMessage(MSG_PLAYER_PAUSE));
    }

    @Override
    public void seekTo(long timeMS) {
        log.i("seekTo API call. time= " + timeMS);

        /**
         * No matter whether seek is safe/unsafe, we check for negative seek positions here.
         * For negative seek positions, we always seek to the beginning of the content.
         * This check is made here so that messages with negative positions are never sent.
         */
        timeMS = timeMS < 0 ? 0 : timeMS;
        Message seekMsg = obtainMessage(MSG_PLAYER_SEEKTO);
        seekMsg.obj = timeMS;

        sendMessage(seekMsg);
    }

    @Override
    public void stop() {
        log.i("stop API call");
        pause();
        seekTo(0);
    }

    @Override
    public void close() {
        log.i("close API call");
        sendMessage(obtainMessage(MSG_PLAYER_CLOSE));
    }

    @Override
    public void release() {
        log.i("release API call");
        clearSubtitleViewAndLayout(isCallOnUiThread());
        sendMessage(obtainMessage(MSG_PLAYER_RELEASE));
    }

    @Override
    public PlayerState getPlayerState() {
        if (mIsStateMachineReleased) {
            log.e("state machine already released! ");
            return PlayerState.IDLE;
        }
        return getCurrentStateMachineState().getPlayerStateForApp();
    }

    @Override
    public int getCurrentVideoWidth() {
        synchronized (mReadWriteInfoLock) {
            log.i("getCurrentVideoWidth= " + mVideoWidth);
            return mVideoWidth;
        }
    }

    @Override
    public int getCurrentVideoHeight() {
        synchronized (mReadWriteInfoLock) {
            log.i("getCurrentVideoHeight= " + mVideoHeight);
            return mVideoHeight;
        }
    }

    @Override
    public float getCurrentAspectRatio() {
        synchronized (mReadWriteInfoLock) {
            if (mVideoHeight <= 0)
                return 0f;
            else
                return (float) mVideoWidth / mVideoHeight;
        }
    }

    @Override
    public long getDuration() {
        long duration = getPlaybackDuration();
        log.i("getDuration()= " + duration);
        return duration;
    }


    @Override
    public void setVolume(float volume) {
        log.i("setVolume API call= " + volume);

        if (volume < 0) {
            volume = 0;
        } else if (volume > 1) {
            volume = 1;
        }
        sendMessage(obtainMessage(MSG_PLAYER_SET_VOLUME, Float.valueOf(volume)));
    }

    protected boolean isPlayerPrepared() {
        return mPlayerPrepared;
    }

    @Override
    public void enableTextTrack(TrackType textTrackType, boolean enable) {
        log.i("enableTextTrack api call. textTrackType= " + textTrackType + " enabled= " + enable);

        if (textTrackType == null ||
                (textTrackType != TrackType.CLOSED_CAPTION && textTrackType != TrackType.SUBTITLE)) {
            throw new InvalidParameterException("Null or Invalid TrackType!");
        }

        // all security checks taken care of by select track.
        setSelectedTrack(textTrackType, enable?0:-1);
    }

    @Override
    public SeekRange getCurrentSeekRange(SeekRange range) {
        if(VDBG) log.v("getCurrentSeekRange api call");
        if (range == null) {
            range = new SeekRange();
        }

        if (!mPlayerPrepared) {
            range.setMinSeekPosition(-1);
            range.setMaxSeekPosition(-1);
            return range;
        }

        // mBoundsScratchAPI is never cleared and might have stale information.
        synchronized (mReadWriteInfoLock) {
            getSafeMinAndMaxSeekPositions(range, mBoundsScratchAPI);
        }

        if (VDBG) {
            log.v("getCurrentSeekRange returns " + range);
        }
        return range;
    }

    /**
     * Calls cue listeners synchronously on the calling thread while mReadWriteInfoLock is held.
     */
    public void onCuesCallback(final List<Cue> cues) {

        synchronized (mReadWriteInfoLock) {
            if (mAppCuesListeners.size() == 0)
                return;

            for (final OnCuesListener listenerClbk : mAppCuesListeners) {
                listenerClbk.onCues(cues);
            }
        }
    }

    protected void clearCues() {
        // Posted to the main looper: listeners first get an empty cue list, then the subclass
        // clears its own cue display.
        log.i("clearing Cues");
        mMachineToAppClbkHandler.post(new Runnable() {
            @Override
            public void run() {
                onCuesCallback(Collections.<Cue>emptyList());
                onClearCues();
            }
        });
    }

    /**
     * Used for registering custom listeners to receive callbacks for cues
     *
     * @param listener
     */
    @Override
    public void addCuesListener(OnCuesListener listener) {
        if(listener == null ) {
            log.e("Null error listener could not be added");
            return;
        }
        log.i("addCuesListener API call");
        synchronized (mReadWriteInfoLock) {
            mAppCuesListeners.add(listener);
        }
    }

    /**
     * Used for unregistering the custom listeners for cues
     * @param listener
     *
     */
    @Override
    public void removeCuesListener(OnCuesListener listener) {
        log.i("removeCuesListener API call");
        synchronized (mReadWriteInfoLock) {
            mAppCuesListeners.remove(listener);
        }
    }

    /**
     * Used for registering custom listeners to receive callbacks on state changes.
     *
     * @param listener
     */
    @Override
    public void addStateChangeListener(OnStateChangeListener listener) {
        if(listener == null ) {
            log.e("Null state listener could not be added");
            return;
        }
        log.i("addStateChangeListener API call");
        synchronized (mReadWriteInfoLock) {
            mAppStateChangeListeners.add(listener);
        }
    }

    /**
     * Used for unregistering the custom listeners on state changes.
     *
     * @param listener
     */
    @Override
    public void removeStateChangeListener(OnStateChangeListener listener) {
        log.i("removeStateChangeListener API call");
        synchronized (mReadWriteInfoLock) {
            // A callback already posted for a listener still runs after it is removed, because
            // each runnable holds its listener.
            mAppStateChangeListeners.remove(listener);
        }
    }

    /**
     * Used for registering custom listeners to receive callbacks on info.
     *
     * @param listener
     */
    @Override
    public void addInfoListener(OnInfoListener listener) {
        if(listener == null ) {
            log.e("Null info listener could not be added");
            return;
        }
        log.i("addInfoListener API call");
        synchronized (mReadWriteInfoLock) {
            mApplInfoListeners.add(listener);
        }
    }


    /**
     * Removes an info listener added using addInfoListener.
     */
    @Override
    public void removeInfoListener(OnInfoListener infoListener) {
        log.i("removeInfoListener API call");
        synchronized (mReadWriteInfoLock) {
            mApplInfoListeners.remove(infoListener);
        }
    }

    /**
     * Adds an error listener to communicate play back errors, use removeErrorListener
     * to unregister the listener.
     *
     * @param listener - to notify UI/clients regarding actual errors in media playback
     */
    @Override
    public void addErrorListener(OnErrorListener listener) {
        if(listener == null ) {
            log.e("Null error listener could not be added");
            return;
        }
        log.i("addErrorListener API call");
        synchronized (mReadWriteInfoLock) {
            mAppErrorListeners.add(listener);
        }
    }

    /**
     * Removes an error listener (added using addErrorListener) from the internal
     * list of handlers.
     *
     * @param listener - listener to be removed as an error listener
     */
    @Override
    public void removeErrorListener(OnErrorListener listener) {
        log.i("removeErrorListener API call");
        synchronized (mReadWriteInfoLock) {
            mAppErrorListeners.remove(listener);
        }
    }

    /**
     * Blocking playback is not supported; the call is ignored.
     *
     * @param block
     */
    @Override
    public void blockPlayback(boolean block) {
        log.i("blockPlayback: " + block);
        log.w("block playback not supported..ignoring");
    }

    /**
     * The adaptive variant methods are not supported here: the count is 0, format and current
     * selection are null, and selection is ignored.
     */
    @Override
    public int getAdaptiveVariantCount(TrackType trackType, int trackIndex) {
        log.i("getAdaptiveVariantCount not supported!!");
        return 0;
    }

    @Override
    public MediaFormat getAdaptiveVariantFormat(TrackType trackType, int trackIndex,
                                                int variantId) {
        log.i("getAdaptiveVariantFormat not supported!!");
        return null;
    }

    @Override
    public void selectAdaptiveVariants(TrackType trackType, int trackIndex, int... variantIds) {
        log.i("selectAdaptiveVariants not supported!!");
    }

    @Override
    public int[] getCurrentSelectedAdaptiveVariants(TrackType trackType) {
        log.i("getCurrentSelectedAdaptiveVariants not supported!!");
        return null;
    }

    @Override
    public void sendMessage(MessageID messageID, boolean isBlocked) {

        synchronized (mCustomMsgSendRecvLock) {
            sendMessage(obtainMessage(MSG_PLAYER_CUSTOM_COMMAND, isBlocked? 1 : 0/*isBlocked*/, 0, messageID));
            if (isBlocked) {
                try {
                    mCustomMsgSendRecvLock.wait();
                } catch (InterruptedException e) {
                    log.e("Interrupted Exception while waiting to send custom command", e);
                }
            }
        }

    }

    @TargetApi(21)
    public int generateSessionIdV21(Context ctx) {
        return ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
    }

    protected void setCurrentResolution(int width, int height) {
        // Width and height are written together under the lock, so getCurrentAspectRatio never
        // reads a width from one resolution and a height from another.
        synchronized (mReadWriteInfoLock) {
            mVideoWidth = width;
            mVideoHeight = height;
        }
    }

    /**
     * Subclasses that override this must still notify mCustomMsgSendRecvLock for blocked commands,
     * or the sender waits forever.
     */
    protected void handleMessage(MessageID messageID, boolean isBlocked) {
        if (isBlocked) {
            synchronized (mCustomMsgSendRecvLock) {
                mCustomMsgSendRecvLock.notifyAll();
            }
        }
    }

    /**
     * Holds the request that started a sniff. Cancel and both result callbacks run on the machine
     * thread, so the flag is read on the same thread that sets it.
     */
    class CancellableSniffResultCallback implements MimeSniffResultCallback {
        final OpenRequestContainer mOriginalRequest;
        private boolean mCancelled = false;

        public CancellableSniffResultCallback(OpenRequestContainer request) {
            mOriginalRequest = request;
        }

        public void cancel() {
            mCancelled = true;
        }

        /**
         * NOTE: must be called only on mExoPlayerToMachineClbkHandler
         */
        @Override
        public void onSniffResult(Uri uri, ContentMimeType mimeType) {
            if (mCancelled) {
                log.i("Sniff result arrived after being cancelled for URL: " + uri);
                return;
            }

            // The copy carries the sniffed mime type, so maybeOpenSource goes on to openSource as
            // long as the sniff returned a known type.
            OpenRequestContainer request = new OpenRequestContainer(mOriginalRequest, mimeType);
            maybeOpenSource(request);
        }

        /**
         * NOTE: must be called only on mExoPlayerToMachineClbkHandler
         */
        @Override
        public void onSniffError(Uri uri, Throwable error) {
            if (mCancelled) {
                return;
            }
            log.e("Content will not be opened, mime type sniffing resulted in error");
            // Reported as a failed build, which sends OpeningSources through its cleanup path and
            // into Error.
            sendMessage(obtainMessage(MSG_OPEN_BUILDER_CALLBACK_FAILED, error));
        }

    }

    private static void loadForcedLogSettings() {
        // Format is entries separated by '#', each "Module:level"; for example "Player:verbose"
        // sets Logger.Module.Player to VERBOSE. An unknown level word gives DEBUG. A bad module
        // name or an entry without ':' throws, is logged, and skips all remaining entries.
        String logLvlFix = getSystemProperty("com.amazon.exoplayer.forcelog");
        if (logLvlFix == null || logLvlFix.equals("")) {
            return;
        }
        try {
            String[] changes = logLvlFix.split("#");
            for (String change : changes) {
                String[] split = change.split(":");
                Logger.Module moduleName = Logger.Module.valueOf(split[0]);
                int newLevel;
                switch (split[1].toLowerCase()) {
                    case "verbose":
                        newLevel = Log.VERBOSE;
                        break;
                    case "error" :
                        newLevel = Log.ERROR;
                        break;
                    case "info" :
                        newLevel = Log.INFO;
                        break;
                    case "warn" :
                        newLevel = Log.WARN;
                        break;
                    default:
                        newLevel = Log.DEBUG;
                }
                Logger.setLogLevel(moduleName, newLevel);
            }
        } catch (Exception e) {
            Log.e(STATE_MACHINE_NAME, "Could not set logging level.", e);
        }
    }

    /**
     * Reads android.os.SystemProperties.get through reflection because that class is not part of
     * the public SDK. Any failure gives null, and the caller treats null and an empty string
     * alike.
     */
    public static String getSystemProperty(String propName) {
        String propertyValue;
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class[] {String.class});
            propertyValue = (String) get.invoke(null, propName);
        } catch (Exception e) {
            propertyValue = null;
        }
        return propertyValue;
    }

    // apply log levels forced through a system property
    static {
        // Runs once when the class loads, before any constructor reads the logger's debug and
        // verbose settings.
        loadForcedLogSettings();
    }

}
