/*
 * Adapts a live WebRTC session to the UAMP player contract: it drives a shared RTCPlaybackManager
 * by session id, shows the remote video in an RTCSurfaceView placed inside the host FrameLayout,
 * and maps manager callbacks onto UAMP states and listeners. Callers are expected to go init,
 * open, prepare, then play once the asynchronous onPrepared has reported READY, giving IDLE,
 * OPENING, OPENED, PREPARING, READY, PLAYING; pause drops back to READY. When the manager reports
 * completion, onCompletion detaches and releases everything, reports ENDED, CLOSING and IDLE, and
 * resets every field, so init must run again before reuse. View changes and state reports are
 * posted through the Activity held in mContext.
 */
package com.amazon.rtcmediaplayer.glue;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.android.uamp.UAMP;
import com.amazon.android.uamp.UAMPBaseImpl;
import com.amazon.android.uamp.communication.OnDataReceivedListener;
import com.amazon.android.uamp.communication.OnVideoframeStatsReceivedListener;
import com.amazon.android.uamp.helper.ZoomHelper;
import com.amazon.android.uamp.utils.SavePreviewAsyncTask;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.rtcmediaplayer.Logger;
import com.amazon.rtcmediaplayer.RTCPlaybackListener;
import com.amazon.rtcmediaplayer.RTCPlaybackManager;
import com.amazon.rtcmediaplayer.module.R;
import com.amazon.rtcsc.appclient.surfaceview.RTCSurfaceView;
import com.amazon.rtcsc.appclient.surfaceview.RTCSurfaceViewInterface;
import com.amazon.rtcsc.interfaces.RtcscSide;
import com.amazon.rtcsc.interfaces.RtcscTimestampRetrievalParams;

/**
 * This is the implementation for the {@link RTCMediaPlayer} UAMP extension
 * for live WebRTC video playback
 */
public class RTCMediaPlayer extends UAMPBaseImpl implements RTCPlaybackListener {

    private static final NiceLogger LOGGER = Logger.forClass(RTCMediaPlayer.class);

    /**
     * Created in init with the application context; it is bound to the session only in onPrepared
     * and released in onCompletion.
     */
    private RTCSurfaceView mRtcSurfaceView;
    private RTCPlaybackManager mRtcPlaybackManager;
    /**
     * Key for every manager call and the listener registration. It is empty before init and after
     * reset, and onPrepared ignores callbacks while it is empty.
     */
    private String mSessionId = "";

    /**
     * Each listener slot holds one listener: an add replaces the previous one, and the matching
     * remove clears the slot whatever argument it gets.
     */
    private UAMP.OnPlayerErrorListener mOnPlayerErrorListener;
    private AMZNMediaPlayer.OnInfoListener mOnInfoListener;
    private AMZNMediaPlayer.OnStateChangeListener mOnStateChangeListener;
    private UAMP.OnCommsStateChangeListener mOnCommsStateChangeListener;
    private OnDataReceivedListener mOnDataReceivedListener;
    private OnVideoframeStatsReceivedListener mOnVideoframeStatsReceivedListener;
    private UAMP.UpdateViewerResponseListener mUpdateViewerResponseListener;

    /**
     * The state machine that lifecycle calls check. mPrevState keeps the state before the last
     * setPlayerState, so listeners get an old/new pair.
     */
    private AMZNMediaPlayer.PlayerState mCurrentState = AMZNMediaPlayer.PlayerState.IDLE;
    private AMZNMediaPlayer.PlayerState mPrevState = AMZNMediaPlayer.PlayerState.IDLE;
    /**
     * Guards RTCSurfaceView.init/release so each runs once per session.
     */
    private boolean mIsRtcSurfaceViewInitialized = false;
    /**
     * Guards addView/removeView so the view is never added to the layout twice or removed when
     * absent.
     */
    private boolean mRtcSurfaceViewAttached = false;
    /**
     * Set by the first rendering-start info; together with mIsBuffering it gates savePreview.
     */
    private boolean mIsFirstFrameRendered = false;
    private boolean mIsBuffering = false;
    /**
     * True after init and cleared once a preview task starts, so only the first rendered frame
     * schedules an automatic snapshot.
     */
    private boolean mIsFirstSnapshotNeeded = false;
    private boolean mIsMultiviewSession = false;
    /**
     * Set by stop and kept until reset, so a late onPrepared cannot move the player to READY
     * during shutdown.
     */
    private boolean mIsStopping = false;
    /**
     * Last known size, 0 until onVideoSizeChanged or screenOrientationChanged sets it; zoom
     * ignores a zero size.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private VideoControllerView.ZoomLevel mZoomLevel = VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;

    /**
     * Chime players for the talk button, created lazily on the first talk call.
     */
    private MediaPlayer mOnMediaPlayer;
    private MediaPlayer mOffMediaPlayer;
    private SavePreviewAsyncTask mSavePreviewAsyncTask;

    @Override
    public void init(Context context, FrameLayout frameLayout,
                     Bundle extras) {
        mContext = context;
        mFrameLayout = frameLayout;
        mExtras = extras;
        // The session id comes from the extras, not from the content URL; open later requires the
        // URL authority to match it. A missing key leaves it empty.
        mSessionId = mExtras.getString("MULTI_VIEW_SESSION_ID", "");
        mIsMultiviewSession = mExtras.getBoolean("IS_MULTI_VIEW_STREAM", false);
        LOGGER.i("UAMP::init - RtcMediaPlayerId: %s, sessionId: %s", hashCode(), mSessionId.hashCode());

        // The manager and the surface view get the application context, while mContext keeps the
        // context passed in, which runOnUiThread and zoom require to be an Activity.
        final Context applicationContext = context.getApplicationContext();
        mRtcPlaybackManager = RTCPlaybackManager.getInstance(applicationContext);
        // Registering here means manager callbacks for this session id can arrive before open is
        // called.
        registerPlaybackListener();
        mRtcSurfaceView = new RTCSurfaceView(applicationContext);
        // Arms the automatic first-frame snapshot for this session.
        mIsFirstSnapshotNeeded = true;

        LOGGER.i("RTCMediaPlayer initialized - Attaching SurfaceView!");
        attachSurfaceView();
    }

    private void registerPlaybackListener() {
        if (mRtcPlaybackManager != null) {
            mRtcPlaybackManager.registerListener(mSessionId, this);
        }
    }

    private void unregisterPlaybackListener() {
        if (mRtcPlaybackManager != null) {
            mRtcPlaybackManager.unregisterListener(mSessionId);
        }
    }

    @Override
    public void attachSurfaceView() {
        LOGGER.i("UAMP::attachSurfaceView - sessionId: " + mSessionId.hashCode());
        // addView must run on the UI thread, so the work is posted through the Activity; with a
        // null context it is dropped with only a log line.
        runOnUiThread(() -> {
            LOGGER.i("Attaching RtcSurfaceView");
            attachRtcSurfaceView();
        });
    }

    void attachRtcSurfaceView() {
        // Idempotent: a second attach only logs, because adding a view that already has a parent
        // would fail.
        if (!mRtcSurfaceViewAttached) {
            if (mFrameLayout != null && mRtcSurfaceView != null) {
                LOGGER.i("Attaching RtcSurfaceView to FrameLayout: " + mFrameLayout);
                mFrameLayout.addView(mRtcSurfaceView);
                mRtcSurfaceView.setVisibility(View.VISIBLE);
                mRtcSurfaceViewAttached = true;
            } else {
                LOGGER.w("Trying to attachSurfaceView with no SurfaceView");
            }
        } else {
            LOGGER.w("Trying to attach SurfaceView when already attached");
        }
    }

    @Override
    public void detachSurfaceView() {
        LOGGER.i("UAMP::detachSurfaceView - sessionId: " + mSessionId.hashCode());
        runOnUiThread(()-> {
            // The chime players are released together with the view, so a detach also frees their
            // resources.
            releaseMicSoundPlayer();
            LOGGER.i("Detaching RtcSurfaceView");
            detachRtcSurfaceView();
        });
    }

    void releaseMicSoundPlayer() {
        if (mOnMediaPlayer != null) {
            mOnMediaPlayer.release();
        }
        if (mOffMediaPlayer != null) {
            mOffMediaPlayer.release();
        }
    }

    void detachRtcSurfaceView() {
        // Removal only happens while attached; onCompletion calls this directly and does not
        // release the chime players.
        if (mRtcSurfaceViewAttached) {
            if (mFrameLayout != null && mRtcSurfaceView != null) {
                LOGGER.i("Detaching RtcSurfaceView from FrameLayout: " + mFrameLayout);
                mFrameLayout.removeView(mRtcSurfaceView);
                mRtcSurfaceViewAttached = false;
            } else {
                LOGGER.w("Trying to detachSurfaceView with no SurfaceView");
            }
        } else {
            LOGGER.w("Trying to detach SurfaceView when already detached");
        }
    }

    @Override
    public void setContainerLayout(FrameLayout frameLayout) {
        LOGGER.i("UAMP::setContainerLayout - sessionId: " + mSessionId.hashCode());
        // Only swaps the reference; a view already attached stays in the old layout, and later
        // attach/detach use the new one.
        mFrameLayout = frameLayout;
    }

    @Override
    public void addInfoListener(AMZNMediaPlayer.OnInfoListener onInfoListener) {
        LOGGER.i("UAMP::addInfoListener - sessionId: " + mSessionId.hashCode());
        mOnInfoListener = onInfoListener;
    }

    @Override
    public void removeInfoListener(AMZNMediaPlayer.OnInfoListener onInfoListener) {
        LOGGER.i("UAMP::removeInfoListener - sessionId: " + mSessionId.hashCode());
        // Clears the slot even when the argument is a different listener than the one stored.
        mOnInfoListener = null;
    }

    @Override
    public void addPlayerErrorListener(UAMP.OnPlayerErrorListener onPlayerErrorListener) {
        LOGGER.i("UAMP::addPlayerErrorListener - sessionId: " + mSessionId.hashCode());
        mOnPlayerErrorListener = onPlayerErrorListener;
    }

    @Override
    public void removePlayerErrorListener(UAMP.OnPlayerErrorListener onPlayerErrorListener) {
        LOGGER.i("UAMP::removePlayerErrorListener - sessionId: " + mSessionId.hashCode());
        mOnPlayerErrorListener = null;
    }

    @Override
    public void addStateChangeListener(AMZNMediaPlayer.OnStateChangeListener onStateChangeListener) {
        LOGGER.i("UAMP::addStateChangeListener - sessionId: " + mSessionId.hashCode());
        mOnStateChangeListener = onStateChangeListener;
    }

    @Override
    public void removeStateChangeListener(AMZNMediaPlayer.OnStateChangeListener onStateChangeListener) {
        LOGGER.i("UAMP::removeStateChangeListener - sessionId: " + mSessionId.hashCode());
        mOnStateChangeListener = null;
    }

    @Override
    public void addCommsStateListener(UAMP.OnCommsStateChangeListener onCommsStateChangeListener) {
        LOGGER.i("UAMP::addCommsStateListener - sessionId: " + mSessionId.hashCode());
        mOnCommsStateChangeListener = onCommsStateChangeListener;
    }

    @Override
    public void removeCommsStateListener(UAMP.OnCommsStateChangeListener onCommsStateChangeListener) {
        LOGGER.i("UAMP::removeCommsStateListener - sessionId: " + mSessionId.hashCode());
        mOnCommsStateChangeListener = null;
    }

    @Override
    public void addOnDataReceivedListener(OnDataReceivedListener onDataReceivedListener) {
        LOGGER.i("UAMP::addOnDataReceivedListener - sessionId: " + mSessionId.hashCode());
        mOnDataReceivedListener = onDataReceivedListener;
    }

    @Override
    public void removeOnDataReceivedListener(OnDataReceivedListener onDataReceivedListener) {
        LOGGER.i("UAMP::removeOnDataReceivedListener - sessionId: " + mSessionId.hashCode());
        mOnDataReceivedListener = null;
    }

    @Override
    public void addOnVideoframeStatsReceivedListener(OnVideoframeStatsReceivedListener onVideoframeStatsReceivedListener) {
        LOGGER.i("UAMP::addOnVideoframeStatsReceivedListener - sessionId: " + mSessionId.hashCode());
        mOnVideoframeStatsReceivedListener = onVideoframeStatsReceivedListener;
    }

    @Override
    public void removeOnVideoframeStatsReceivedListener(OnVideoframeStatsReceivedListener onVideoframeStatsReceivedListener) {
        LOGGER.i("UAMP::removeOnVideoframeStatsReceivedListener - sessionId: " + mSessionId.hashCode());
        mOnVideoframeStatsReceivedListener = null;
    }

    @Override
    public void addUpdateViewerResponseListener(UAMP.UpdateViewerResponseListener updateViewerResponseListener) {
        LOGGER.i("UAMP::addUpdateViewerResponseListener - sessionId: " + mSessionId.hashCode());
        mUpdateViewerResponseListener = updateViewerResponseListener;
    }

    @Override
    public void removeUpdateViewerResponseListener(UAMP.UpdateViewerResponseListener updateViewerResponseListener) {
        LOGGER.i("UAMP::removeUpdateViewerResponseListener - sessionId: " + mSessionId.hashCode());
        mUpdateViewerResponseListener = null;
    }

    @Override
    public boolean isLive() {
        // Always live, so callers get no seekable timeline from this player.
        return true;
    }

    @Override
    public void open(AMZNMediaPlayer.ContentParameters contentParameters) {
        LOGGER.i("UAMP::open");
        // After reset the manager is null, so every lifecycle call is a no-op until init runs
        // again.
        if (mRtcPlaybackManager == null) {
            return;
        }

        // Only an IDLE player can open; any other state is logged and left unchanged.
        if (mCurrentState == AMZNMediaPlayer.PlayerState.IDLE) {
            LOGGER.i("Session [%s] opening - Reporting OPENING state to UAMP!", mSessionId.hashCode());
            setPlayerState(AMZNMediaPlayer.PlayerState.OPENING);
            // Only the authority of the URL is used. For example, a URL whose authority is "abc"
            // opens only when the extras gave the session id "abc".
            Uri uri = Uri.parse(contentParameters.url);
            String sessionId = uri.getAuthority();
            // On a mismatch the player stays in OPENING, so a later prepare, which needs OPENED,
            // is refused.
            if (!mSessionId.equals(sessionId)) {
                LOGGER.e("Unable to open content due to mismatched session Id!");
                return;
            }

            if (mCurrentState == AMZNMediaPlayer.PlayerState.OPENING) {
                LOGGER.i("Session [%s] opened - Reporting OPENED state to UAMP!", mSessionId.hashCode());
                setPlayerState(AMZNMediaPlayer.PlayerState.OPENED);
            } else {
                LOGGER.w("Session [%s] NOT opened from OPENING state - Current state: %s", mSessionId.hashCode(), mCurrentState);
            }
        } else {
            LOGGER.w("Session [%s] NOT opening from IDLE state - Current state: %s", mSessionId.hashCode(), mCurrentState);
        }
    }

    @Override
    public void prepare() {
        LOGGER.i("UAMP::prepare - sessionId: " + mSessionId.hashCode());
        if (mRtcPlaybackManager == null) {
            return;
        }

        // PREPARING is reported before asking the manager; READY comes only from onPrepared, which
        // checks for PREPARING.
        if (mCurrentState == AMZNMediaPlayer.PlayerState.OPENED) {
            LOGGER.i("Session [%s] preparing - Reporting PREPARING state to UAMP!", mSessionId.hashCode());
            setPlayerState(AMZNMediaPlayer.PlayerState.PREPARING);
            mRtcPlaybackManager.prepare(mSessionId);
        } else {
            LOGGER.w("Session [%s]  NOT preparing from OPENED state - Current state: %s", mSessionId.hashCode(), mCurrentState);
        }
    }

    @Override
    public void play() {
        LOGGER.i("UAMP::play - sessionId: " + mSessionId.hashCode());
        if (mRtcPlaybackManager == null) {
            return;
        }

        // Both first start and resume after pause go through here, because pause returns the
        // player to READY.
        if (mCurrentState == AMZNMediaPlayer.PlayerState.READY) {
            mRtcPlaybackManager.start(mSessionId);

            LOGGER.i("Session [%s] started - Reporting PLAYING state to UAMP!", mSessionId.hashCode());
            setPlayerState(AMZNMediaPlayer.PlayerState.PLAYING);
        } else {
            LOGGER.w("Session [%s] NOT playing from READY state - Current state: %s", mSessionId.hashCode(), mCurrentState);
        }
    }

    @Override
    public void pause() {
        LOGGER.i("UAMP::pause - sessionId: " + mSessionId.hashCode());
        if (mRtcPlaybackManager == null) {
            return;
        }

        // Local and remote audio are muted on every pause call, even when the state check below
        // refuses the transition.
        disableAudio();

        if (mCurrentState == AMZNMediaPlayer.PlayerState.PLAYING) {
            LOGGER.i("Session paused - Saving preview!");
            // Any running or pending preview task is cancelled before a new snapshot is started,
            // so at most one is kept in mSavePreviewAsyncTask.
            stopSavePreview();
            savePreview();

            LOGGER.i("Session [%s] paused - Reporting READY state to UAMP!", mSessionId.hashCode());
            setPlayerState(AMZNMediaPlayer.PlayerState.READY);
        } else {
            LOGGER.w("Session [%s] NOT paused from PLAYING state - Current state: %s", mSessionId.hashCode(), mCurrentState);
        }
    }

    private void disableAudio() {
        LOGGER.i("Disabling local and remote audio!");
        setLocalAudioState(false);
        setRemoteAudioState(false);
    }

    @Override
    public void stop() {
        LOGGER.i("UAMP::stop - sessionId: " + mSessionId.hashCode());
        if (mRtcPlaybackManager == null) {
            return;
        }
        // No state change happens here; the manager's later onCompletion callback reports ENDED
        // and tears the session down, and this flag blocks a late onPrepared meanwhile.
        mIsStopping = true;
        mRtcPlaybackManager.stop(mSessionId);
    }

    @Override
    public void close() {
        LOGGER.i("UAMP::close - sessionId: " + mSessionId.hashCode());
        if (mRtcPlaybackManager != null) {
            // stop only asks the manager to stop; the state checked next is whatever it is at that
            // moment, and the CLOSING/IDLE pair is reported here only if the player is already in
            // ENDED.
            stop();
            if (mCurrentState == AMZNMediaPlayer.PlayerState.ENDED) {
                LOGGER.i("Session [%s] closing - Reporting CLOSING state to UAMP!", mSessionId.hashCode());
                setPlayerState(AMZNMediaPlayer.PlayerState.CLOSING);
                LOGGER.i("Session [%s] closing - Reporting IDLE state to UAMP!", mSessionId.hashCode());
                setPlayerState(AMZNMediaPlayer.PlayerState.IDLE);
            } else {
                LOGGER.w("Session [%s] NOT closing from ENDED state - Current state: %s", mSessionId.hashCode(), mCurrentState);
            }
        } else {
            LOGGER.i("Player already closed - No-Op!");
        }

        // Cancels a snapshot that may still be running, whether or not the close transition
        // happened.
        if (mSavePreviewAsyncTask != null) {
            stopSavePreview();
        }
    }

    @Override
    public void release() {
        LOGGER.i("UAMP::release - sessionId: " + mSessionId.hashCode());
        // Releases only the manager's session; the reference stays, so other calls still reach the
        // manager until reset clears it.
        if (mRtcPlaybackManager != null) {
            LOGGER.i("Releasing RtcPlaybackManager!");
            mRtcPlaybackManager.release(mSessionId);
        } else {
            LOGGER.i("RtcPlaybackManager already released");
        }
    }

    /**
     * Returns every field to its declared default except mIsFirstSnapshotNeeded, which ends false
     * until init sets it again; it runs last in onCompletion because the earlier steps still need
     * the session id, manager and context.
     */
    private void reset() {
        mContext = null;
        mFrameLayout = null;
        mExtras = null;
        mRtcPlaybackManager = null;
        mSessionId = "";

        mRtcSurfaceView = null;

        mOnInfoListener = null;
        mOnPlayerErrorListener = null;
        mOnStateChangeListener = null;
        mOnCommsStateChangeListener = null;
        mOnDataReceivedListener = null;
        mOnVideoframeStatsReceivedListener = null;
        mUpdateViewerResponseListener = null;

        mCurrentState = AMZNMediaPlayer.PlayerState.IDLE;
        mPrevState = AMZNMediaPlayer.PlayerState.IDLE;
        mIsRtcSurfaceViewInitialized = false;
        mRtcSurfaceViewAttached = false;
        mIsFirstFrameRendered = false;
        mIsBuffering = false;
        mIsFirstSnapshotNeeded = false;
        mIsMultiviewSession = false;
        mIsStopping = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mZoomLevel = VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;

        mOnMediaPlayer = null;
        mOffMediaPlayer = null;
        mSavePreviewAsyncTask = null;
    }

    @Override
    public void screenOrientationChanged() {
        if (mRtcSurfaceView != null) {
            // Uses the view's current on-screen size, not the stream size, as the new video size,
            // then reapplies the stored zoom level on the UI thread.
            mVideoWidth = mRtcSurfaceView.getWidth();
            mVideoHeight = mRtcSurfaceView.getHeight();

            LOGGER.i("UAMP::screenOrientationChanged - width: " + mVideoWidth + " height: " + mVideoHeight);
            // Correct aspect ratio if video was letter boxed or pillar boxed
            runOnUiThread(() -> zoom(mVideoWidth, mVideoHeight, mZoomLevel));
        }
    }

    @Override
    public void zoom(int width, int height, VideoControllerView.ZoomLevel zoomLevel) {
        LOGGER.i("UAMP::zoom - width: " + width + " height: " + height + " zoomlevel: "
                + zoomLevel);
        // The level is stored before the checks, so a call made before the first frame still takes
        // effect at the next size change.
        mZoomLevel = zoomLevel;
        if (width == 0 || height == 0) {
            LOGGER.w("First Frame has not been received yet");
            return;
        }
        // ZoomHelper is built from an Activity context; without one, or without a view, the layout
        // is left as it is.
        if (mContext == null || !(mContext instanceof Activity) || mRtcSurfaceView == null) {
            LOGGER.w("No activity. Cannot fix aspect ratio");
            return;
        }

        ViewGroup.LayoutParams params = mRtcSurfaceView.getLayoutParams();
        // The cast relies on the view sitting in a FrameLayout, which attachRtcSurfaceView
        // ensures.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
        ZoomHelper zoomHelper = new ZoomHelper(mContext);
        // ZoomHelper computes the target size from the video size and the level; the result is
        // read from its getters and the view is centred in the container.
        zoomHelper.getAdjustedViewSize(width, height, zoomLevel);
        layoutParams.width = zoomHelper.getAdjustedWidth();
        layoutParams.height = zoomHelper.getAdjustedHeight();
        layoutParams.gravity = Gravity.CENTER;
        LOGGER.i("Video width: " + width + " height: " + height);
        LOGGER.i("Adjusted width: " + layoutParams.width + " height: " + layoutParams.height);
        mRtcSurfaceView.setLayoutParams(layoutParams);
    }

    @Override
    public VideoControllerView.ZoomLevel getCurrentZoomLevel() {
        return mZoomLevel;
    }

    @Override
    public void talk(boolean enabled) {
        LOGGER.i("UAMP::talk - enabled: " + enabled);
        // The chime is played before the microphone state changes; chime failures are caught
        // inside, so the microphone update still runs.
        playPressReleaseSound(enabled);
        setLocalAudioState(enabled);
    }

    @Override
    public boolean setLocalAudioState(boolean enabled) {
        LOGGER.i("UAMP::setLocalAudioState: " + enabled);
        // Returns false when no manager is present, otherwise whatever the manager reports for
        // this session.
        return mRtcPlaybackManager != null && mRtcPlaybackManager.setLocalAudioState(mSessionId, enabled);
    }

    @Override
    public boolean setRemoteAudioState(boolean enabled) {
        LOGGER.i("UAMP::setRemoteAudioState: " + enabled);
        return mRtcPlaybackManager != null && mRtcPlaybackManager.setRemoteAudioState(mSessionId, enabled);
    }

    @Override
    public boolean requestAudioFocus() {
        LOGGER.i("UAMP::requestAudioFocus");
        return mRtcPlaybackManager != null && mRtcPlaybackManager.requestAudioFocus(mSessionId);
    }

    @Override
    public boolean releaseAudioFocus() {
        LOGGER.i("UAMP::releaseAudioFocus");
        return mRtcPlaybackManager != null && mRtcPlaybackManager.releaseAudioFocus(mSessionId);
    }

    @Override
    public void forceRemoteMicrophone(boolean enabled) {
        LOGGER.i("UAMP::forceRemoteMicrophone: " + enabled);
        if (mRtcPlaybackManager != null) {
            mRtcPlaybackManager.forceRemoteMicrophone(mSessionId, enabled);
        }
    }

    /**
     * Handle PIP events.
     *
     * @param isInPictureInPictureMode Boolean that is set to true when PIP starts and false when PIP ends.
     */
    @Override
    public void updatePlayerState(boolean isInPictureInPictureMode) {
        LOGGER.i("UAMP::updatePlayerState - isInPictureInPictureMode: " + isInPictureInPictureMode);
        if (mRtcPlaybackManager != null) {
            // Despite the name, no player state changes: the PIP flag is only passed to the
            // manager's speaker-to-HDMI switch.
            mRtcPlaybackManager.switchSpeakerToHdmi(mSessionId, isInPictureInPictureMode);
        }
    }

    /**
     * Notify whether PIP mode changed.
     *
     * @param isInPictureInPictureMode Boolean indicating if the app is in PIP mode.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        LOGGER.i("UAMP::onPictureInPictureModeChanged: " + isInPictureInPictureMode);
        if (mRtcPlaybackManager != null) {
            mRtcPlaybackManager.onPictureInPictureModeChanged(mSessionId, isInPictureInPictureMode);
        }
    }

    @Override
    public boolean sendDataMessage(String message) {
        LOGGER.d("UAMP::sendDataMessage - message: " + message);
        // A null manager yields false without sending anything.
        return mRtcPlaybackManager != null && mRtcPlaybackManager.sendMessageOnDataChannel(mSessionId, message);
    }

    @Override
    public void disableVideoFrameTimestampRetrievalCall() {
        if (mRtcSurfaceView != null) {
            LOGGER.i("disabling VideoFrame Timestamp Retrieval Call");
            mRtcSurfaceView.disableVideoFrameTimestampRetrieval();
        } else {
            LOGGER.w("Failed to disable VideoFrame Timestamp Retrieval Call as surface is not present");
        }
    }
    @Override
    public void enableVideoFrameTimestampRetrievalCall(int samplingRate) {
        if (mRtcSurfaceView != null) {
            LOGGER.i("Enabling VideoFrame Timestamp Retrieval Call");
            // The caller's sampling rate is passed through unchanged, always with the LOCAL side.
            RtcscTimestampRetrievalParams params = new RtcscTimestampRetrievalParams(samplingRate, RtcscSide.LOCAL);
            mRtcSurfaceView.enableVideoFrameTimestampRetrieval(params);
        } else {
            LOGGER.w("Failed to enable VideoFrame Timestamp Retrieval Call as surface is not present");
        }
    }

    @Override
    public void sendSignalChannelMessage(String message, String correlationKey) {
        // Signal channel messages are not supported by this player and are dropped.
        LOGGER.i("UAMP::sendSignalChannelMessage - No-Op!");
    }

    @Override
    public int getCurrentVideoWidth() {
        // Returns the last size from onVideoSizeChanged or screenOrientationChanged, or 0 before
        // either.
        return mVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public AMZNMediaPlayer.PlayerState getPlayerState() {
        LOGGER.i("UAMP::getPlayerState: " + mCurrentState);
        return mCurrentState;
    }

//===============================================================================================
// RTCMediaPlayer Implementation
//===============================================================================================

    private void setPlayerState(AMZNMediaPlayer.PlayerState newState) {
        LOGGER.i("setPlayerState - Old state: %s, New state: %s", mCurrentState, newState);
        // The fields change at once, so checks later in the same call see the new state. The
        // listener runnable reads mPrevState and mCurrentState when it runs, not when posted;
        // Activity.runOnUiThread runs it at once on the UI thread, but from another thread two
        // quick transitions, as in open, can both report the later pair.
        mPrevState = mCurrentState;
        mCurrentState = newState;
        runOnUiThread(() -> {
            if (mOnStateChangeListener != null) {
                LOGGER.i("Reporting current state [%s] to UAMP", mCurrentState);
                mOnStateChangeListener.onPlayerStateChange(mPrevState, mCurrentState, null);
            }
        });
    }

    private void savePreview() {
        if (mExtras == null) {
            LOGGER.e("Null extras - Unable to set preview!");
            return;
        }
        // The snapshot is stored under this identifier from the extras; without it no preview is
        // saved.
        String loadingIdentifier = mExtras.getString("LOADING_IDENTIFIER_INTENT_KEY");
        // A preview is saved only for a single-view session that is not buffering, has rendered a
        // frame and has an attached view and a context; the else branch logs each condition.
        if (!mIsMultiviewSession && !mIsBuffering && !TextUtils.isEmpty(loadingIdentifier)
                && mIsFirstFrameRendered && mRtcSurfaceViewAttached
                && mRtcSurfaceView != null & mContext != null) {
            LOGGER.i("Saving preview!");
            mSavePreviewAsyncTask = new SavePreviewAsyncTask(mContext, loadingIdentifier, mRtcSurfaceView, 20);
            mSavePreviewAsyncTask.execute();
            // Cleared only when a task actually starts, so a refused first snapshot can still be
            // attempted on a later pause.
            mIsFirstSnapshotNeeded = false;
        } else {
            LOGGER.i("Save preview conditions not met - "
                            + "!mIsMultiviewSession: %b, !mIsBuffering: %b, !isEmpty(loadingIdentifier): %b, mIsFirstFrameRendered: %b, mRtcSurfaceViewAttached: %b, mRtcSurfaceView != null: %b, mContext != null: %b",
                    !mIsMultiviewSession, !mIsBuffering, !TextUtils.isEmpty(loadingIdentifier),
                    mIsFirstFrameRendered, mRtcSurfaceViewAttached, mRtcSurfaceView != null, mContext != null);
        }
    }

    private void stopSavePreview() {
        LOGGER.i("Stop saving preview");
        // Only running or pending tasks are cancelled; a finished task is left as it is.
        if (mSavePreviewAsyncTask != null && (mSavePreviewAsyncTask.getStatus() == AsyncTask.Status.RUNNING
                || mSavePreviewAsyncTask.getStatus() == AsyncTask.Status.PENDING)) {
            mSavePreviewAsyncTask.cancel(true);
        }
    }

    private void playPressReleaseSound(boolean enabled) {
        try {
            // MediaPlayer.create returns null when it fails; the resulting NullPointerException
            // below is caught and printed, so talk continues.
            if (mOnMediaPlayer == null) {
                LOGGER.i("Initializing audio player for On chime");
                mOnMediaPlayer = MediaPlayer.create(mContext, R.raw.ui_walkie_talkie_on);
            }
            if (mOffMediaPlayer == null) {
                LOGGER.i("Initializing audio player for Off chime");
                mOffMediaPlayer = MediaPlayer.create(mContext, R.raw.ui_walkie_talkie_off);
            }

            if (enabled) {
                // The opposite chime is stopped and rewound to 0 so the two sounds never overlap
                // and an interrupted chime starts from the beginning next time.
                if (mOffMediaPlayer.isPlaying()) {
                    mOffMediaPlayer.pause();
                    mOffMediaPlayer.seekTo(0);
                }
                mOnMediaPlayer.start();
            } else {
                if (mOnMediaPlayer.isPlaying()) {
                    mOnMediaPlayer.pause();
                    mOnMediaPlayer.seekTo(0);
                }
                mOffMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // Expects mContext to be an Activity; when it is null, as after reset, the runnable is
        // dropped with only an info log.
        Activity activity = (Activity) mContext;

        if(activity == null) {
            LOGGER.i("Unable to run on UI thread. Activity null");
        }

        else if (runnable != null) {
            activity.runOnUiThread(runnable);
        }
    }

    private void initializeRtcSurfaceView() {
        if (!mIsRtcSurfaceViewInitialized) {
            if (mRtcSurfaceView != null) {
                LOGGER.i("Initializing RtcSurfaceView!");
                // Binds the view to this session as the remote view; requestLayout makes it
                // measured again now that it shows a stream.
                mRtcSurfaceView.init(mSessionId, RTCSurfaceViewInterface.ViewDirection.REMOTE_VIEW);
                mRtcSurfaceView.requestLayout();
                mIsRtcSurfaceViewInitialized = true;
            } else {
                LOGGER.e("Unable to initialize null RtcSurfaceView!");
            }
        } else {
            LOGGER.w("RtcSurfaceView already initialized!");
        }
    }

    private void releaseRtcSurfaceView() {
        // Runs only after a matching initializeRtcSurfaceView; repeated calls only log.
        if (mIsRtcSurfaceViewInitialized) {
            if (mRtcSurfaceView != null) {
                LOGGER.i("Releasing RtcSurfaceView!");
                mRtcSurfaceView.release();
                mIsRtcSurfaceViewInitialized = false;
            } else {
                LOGGER.e("Unable to release null RtcSurfaceView!");
            }
        } else {
            LOGGER.w("RtcSurfaceView already released!");
        }
    }

//===============================================================================================
// RTCPlaybackListener Implementation
//===============================================================================================

    @Override
    public void onPrepared() {
        LOGGER.i("RTCPlaybackListener::onPrepared");

        // An empty id means init never ran or reset already ran, so there is no session to mark
        // ready.
        if (TextUtils.isEmpty(mSessionId)) {
            LOGGER.e("Invalid directive session id");
            return;
        }
        if (mIsStopping) {
            LOGGER.e("Session prepared during player shutdown - No-Op!");
            return;
        }

        runOnUiThread(() -> {
            // Checked on the UI thread, where onCompletion also runs, so a completion processed
            // first leaves the state IDLE and this becomes a logged no-op.
            if (mCurrentState == AMZNMediaPlayer.PlayerState.PREPARING) {
                LOGGER.i("Session prepared - Initializing RtcSurfaceView!");
                initializeRtcSurfaceView();

                LOGGER.i("Session [%s] prepared - Reporting READY state to UAMP!", mSessionId.hashCode());
                setPlayerState(AMZNMediaPlayer.PlayerState.READY);
            } else {
                LOGGER.w("Session [%s] NOT prepared from PREPARING state - Current state: %s", mSessionId.hashCode(), mCurrentState);
            }
        });
    }

    @Override
    public void onInfo(int what) {
        LOGGER.i("RTCPlaybackListener::onInfo - " + what);
        // With no info listener set, nothing here runs, including the first-frame and buffering
        // flags, so savePreview then never sees a rendered frame.
        if (mOnInfoListener != null) {
            Bundle bundle = new Bundle();
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                LOGGER.i("MEDIA_INFO_VIDEO_RENDERING_START");
                // Rendering start is reported to UAMP as a resolution change with an empty bundle.
                AMZNMediaPlayer.Info info = new AMZNMediaPlayer.Info(AMZNMediaPlayer.InfoType.VIDEO_RESOLUTION_CHANGED, bundle);
                mOnInfoListener.onInfo(info);
                mIsFirstFrameRendered = true;
                // Schedule a preview screenshot of the first frame
                if(mIsFirstSnapshotNeeded) {
                    LOGGER.i("First frame rendered - Save preview starts in 50 ms");
                    // The snapshot is posted on the main looper 50 ms later so the first frame is
                    // on the surface before it is captured; savePreview checks its conditions
                    // again then.
                    new Handler(Looper.getMainLooper()).postDelayed(this::savePreview, 50L);
                }
                else {
                    LOGGER.i("first frame snapshot is not needed");
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                LOGGER.i("MEDIA_INFO_VIDEO_RENDERING_START");
                // Buffering start and end toggle mIsBuffering, which blocks preview capture while
                // set, and map to LOAD_STARTED and LOAD_COMPLETED; other codes are only logged.
                mIsBuffering = true;
                AMZNMediaPlayer.Info info = new AMZNMediaPlayer.Info(AMZNMediaPlayer.InfoType.LOAD_STARTED, bundle);
                mOnInfoListener.onInfo(info);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                LOGGER.i("MEDIA_INFO_VIDEO_RENDERING_START");
                mIsBuffering = false;
                AMZNMediaPlayer.Info info = new AMZNMediaPlayer.Info(AMZNMediaPlayer.InfoType.LOAD_COMPLETED, bundle);
                mOnInfoListener.onInfo(info);
            }
        }
    }

    @Override
    public void onError(String what, String extra) {
        LOGGER.i("RTCPlaybackListener::onError - "
                + "errorCode: %s, " + "errorMessage: %s", what, extra);
        if (mOnPlayerErrorListener != null) {
            // Errors are forwarded as received; the player state is not changed here.
            mOnPlayerErrorListener.onPlayerError(what, extra);
        }
    }

    @Override
    public void onCompletion() {
        LOGGER.i("RTCPlaybackListener::onCompletion");
        // The whole teardown runs as one UI-thread runnable in a set order: report ENDED, remove
        // and release the view, release and unregister the manager session while mSessionId and
        // the manager are still set, report CLOSING and IDLE, then reset last.
        runOnUiThread(() -> {
            LOGGER.i("Session [%s] completed - Reporting ENDED state to UAMP!", mSessionId.hashCode());
            setPlayerState(AMZNMediaPlayer.PlayerState.ENDED);

            LOGGER.i("Session completed - Detaching RtcSurfaceView!");
            detachRtcSurfaceView();

            LOGGER.i("Session completed - Releasing RtcSurfaceView!");
            releaseRtcSurfaceView();

            LOGGER.i("Session completed - Releasing RtcPlaybackManager!");
            // Calls this class's release, which hands the session id to the manager.
            release();

            LOGGER.i("Session completed - Unregistering RtcPlaybackListener");
            unregisterPlaybackListener();

            LOGGER.i("Session [%s] completed - Reporting CLOSING state to UAMP!", mSessionId.hashCode());
            setPlayerState(AMZNMediaPlayer.PlayerState.CLOSING);

            LOGGER.i("Session [%s] completed - Reporting IDLE state to UAMP!", mSessionId.hashCode());
            setPlayerState(AMZNMediaPlayer.PlayerState.IDLE);

            LOGGER.i("Session completed - Reset RTCMediaPlayer!");
            // After this the manager and context are null, so lifecycle calls become no-ops until
            // init runs again.
            reset();
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LOGGER.i("RTCPlaybackListener::onVideoSizeChanged width :" + width + " height: " + height);
        // Zero or negative sizes are ignored, keeping the last valid size and layout.
        if (width <= 0 || height <= 0) {
            return;
        }

        mVideoWidth = width;
        mVideoHeight = height;
        // The stored zoom level is reapplied so the view keeps its mode for the new aspect ratio.
        runOnUiThread(() -> zoom(mVideoWidth, mVideoHeight, mZoomLevel));
    }

    @Override
    public void onSpeakerStateChanged(boolean enabled) {
        LOGGER.i("RTCPlaybackListener::onSpeakerStateChanged: " + enabled);

        if (mOnCommsStateChangeListener != null) {
            // The boolean is mapped to SPEAKER_ENABLED or SPEAKER_DISABLED; without a comms
            // listener the change is only logged.
            mOnCommsStateChangeListener.onCommsStateChange(enabled
                    ? UAMP.CommsState.SPEAKER_ENABLED
                    : UAMP.CommsState.SPEAKER_DISABLED);
        }
    }

    @Override
    public void onMicrophoneStateChanged(boolean enabled) {
        LOGGER.i("RTCPlaybackListener::onMicrophoneStateChanged: " + enabled);

        if (mOnCommsStateChangeListener != null) {
            // Maps to MIC_ENABLED or MIC_DISABLED for the same comms listener the speaker updates
            // use.
            mOnCommsStateChangeListener.onCommsStateChange(enabled
                    ? UAMP.CommsState.MIC_ENABLED
                    : UAMP.CommsState.MIC_DISABLED);
        }
    }

    @Override
    public void onDataMessageReceived(String message) {
        LOGGER.d("RTCPlaybackListener::onDataMessageReceived: " + message);

        if (mOnDataReceivedListener != null) {
            // Messages are forwarded on the calling thread, not posted to the UI thread.
            mOnDataReceivedListener.onDataMessageReceived(message);
        }
    }

    @Override
    public void onDataChannelStateChange(OnDataReceivedListener.DataChannelState dataChannelState) {
        LOGGER.i("RTCPlaybackListener::onDataChannelStateChange: " + dataChannelState);

        if (mOnDataReceivedListener != null) {
            // Channel state changes go to the same listener as data messages.
            mOnDataReceivedListener.onDataChannelStateChange(dataChannelState);
        }
    }

    @Override
    public void onVideoFrameTimestampReceived(String sessionId, long timestamp) {
        LOGGER.i("RTCPlaybackListener::onVideoFrameTimestampReceived:timestamp: " + timestamp);

        if (mOnVideoframeStatsReceivedListener != null) {
            // Only the timestamp is forwarded; the sessionId argument is not checked against this
            // player's session.
            mOnVideoframeStatsReceivedListener.onVideoFrameTimestampReceived(timestamp);
        }
    }
}
