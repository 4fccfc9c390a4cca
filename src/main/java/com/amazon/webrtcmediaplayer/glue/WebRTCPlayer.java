/*
 * Adapts a WebRTC streaming service to the UAMP player interface. init either reuses a prewarmed
 * PieStreamingService and its renderer or builds new ones from a request context. It then attaches
 * the TextureViewRenderer to the container layout and registers a listener that turns service
 * callbacks into player states, info events, comms states, view changes and data messages. Callers
 * then drive open, prepare, play, pause, stop, close and release, which forward to the service and
 * record state through setPlayerState. That state is reported to the state listener on the UI
 * thread. init must run first, because most methods use the service and renderer it sets up.
 */
package com.amazon.webrtcmediaplayer.glue;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.android.logger.Logger;
import com.amazon.android.uamp.UAMP;
import com.amazon.android.uamp.UAMPBaseImpl;
import com.amazon.android.uamp.communication.OnDataReceivedListener;
import com.amazon.android.uamp.helper.ZoomHelper;
import com.amazon.android.uamp.utils.SavePreviewAsyncTask;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.piestreamingservice.service.PieStreamingService;
import com.amazon.piestreamingservice.service.WebRTCPlayerListener;
import com.amazon.piestreamingservice.webrtc.TextureViewRenderer;
import com.amazon.webrtcdevicemodel.streaminginterface.CameraRequestContextProvider;
import com.amazon.webrtcmediaplayer.context.RequestContextCreator;
import com.amazon.webrtcmediaplayer.module.R;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannel;

import org.webrtc.EglBase;

public class WebRTCPlayer extends UAMPBaseImpl {
    private static final String TAG = "UAMP_" + WebRTCPlayer.class.getSimpleName();

    /**
     * Shared by nearly every player method. It is null before init, after release, or when init
     * finds no singleton and then meets an invalid request context.
     */
    private PieStreamingService mPieStreamingService;
    /**
     * Created only when init builds a new renderer. On the prewarmed path it keeps whatever value
     * it already had. release frees it.
     */
    private EglBase mRootEglBase;

    /**
     * True while the renderer has been added to mFrameLayout. It guards against a second addView,
     * and savePreview requires it.
     */
    private boolean mTextureViewRendererAttached = false;
    /**
     * Set true by a positive size callback and reset by init and detachSurfaceView.
     */
    private boolean mVideoSizeChanged;

    private AMZNMediaPlayer.OnErrorListener mOnErrorListener;
    private AMZNMediaPlayer.OnInfoListener mOnInfoListener;
    private AMZNMediaPlayer.OnStateChangeListener mOnStateChangeListener;
    private UAMP.OnCommsStateChangeListener mOnCommsStateChangeListener;
    private OnDataReceivedListener mOnDataReceivedListener;
    private UAMP.UpdateViewerResponseListener mUpdateViewerResponseListener;

    /**
     * Together with mCurrentState, holds the last transition given to setPlayerState. close reads
     * mCurrentState to decide whether to emit closing states.
     */
    private AMZNMediaPlayer.PlayerState mPrevState = AMZNMediaPlayer.PlayerState.IDLE;
    private AMZNMediaPlayer.PlayerState mCurrentState = AMZNMediaPlayer.PlayerState.IDLE;

    /**
     * Set by the first rendering-start info event; savePreview refuses to snapshot until then.
     */
    private boolean mIsFirstFrameRendered = false;
    /**
     * Stays 0 until a positive size arrives or an orientation change reads the renderer. zoom
     * returns early while either dimension is 0.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private TextureViewRenderer mTextureViewRenderer;
    /**
     * Replaced on every zoom call, even one that returns early, so later size or orientation
     * changes reuse the last requested level.
     */
    private VideoControllerView.ZoomLevel mZoomLevel = VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;
    /**
     * The two short sounds for push-to-talk press and release, created in init and played by
     * playPressReleaseSound.
     */
    private MediaPlayer mOnMediaPlayer = null;
    private MediaPlayer mOffMediaPlayer = null;

    /**
     * True between buffering-start and buffering-end info events; a snapshot is skipped while it
     * is set.
     */
    private boolean mIsBuffering = false;
    /**
     * Set by init and cleared only once a snapshot task is actually launched, so rendering-start
     * events keep retrying until one succeeds.
     */
    private boolean mIsFirstSnapshotNeeded = false;

    /**
     * The state fields update at once, and each runnable reports the pair captured by its own
     * call, so several quick calls are reported in order. If there is no Activity, the listener is
     * never told.
     */
    private void setPlayerState(AMZNMediaPlayer.PlayerState playerState) {
        Logger.d(TAG, "setPlayerState: " + playerState);
        mPrevState = mCurrentState;
        mCurrentState = playerState;
        final AMZNMediaPlayer.PlayerState prevState = mPrevState;
        final AMZNMediaPlayer.PlayerState currentState = mCurrentState;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener field is read when the runnable runs, not when it is posted. A
                // listener removed, or cleared by release, before then receives nothing.
                if (mOnStateChangeListener != null) {
                    Logger.d(TAG, "setPlayerState executing");
                    mOnStateChangeListener.onPlayerStateChange(prevState, currentState, null);
                }
            }
        });
    }

    @Override
    public void attachSurfaceView() {
        Logger.d(TAG, "attachSurfaceView");

        // A view that already has a parent cannot be added again with addView, so a second attach
        // is only logged.
        if (!mTextureViewRendererAttached) {
            attachPlayerToVideoView();
        } else {
            Logger.w(TAG, "Trying to attachSurfaceView when already attached");
        }
    }

    @Override
    public void detachSurfaceView() {
        Logger.d(TAG, "detachSurfaceView : mTextureViewRendererAttached " + mTextureViewRendererAttached);

        // Release mediaplayer
        if (!isEntityNull(mOffMediaPlayer) && !isEntityNull(mOnMediaPlayer)) {
            mOffMediaPlayer.release();
            mOnMediaPlayer.release();
        }

        // The attached flag is cleared only when a layout exists to remove the renderer from. With
        // no layout the flag stays true.
        if (mTextureViewRendererAttached) {
            if (!isEntityNull(mFrameLayout)) {
                mFrameLayout.removeView(mTextureViewRenderer);
                mTextureViewRendererAttached = false;
                mVideoSizeChanged = false;
            } else {
                Logger.w(TAG, "Trying to detachSurfaceView with no textureviewRenderer");
            }
        }
    }

    @Override
    public void setContainerLayout(FrameLayout viewToAttach) {
        // Only swaps the reference. A renderer already attached stays in the old layout, and the
        // attached flag is unchanged.
        this.mFrameLayout = viewToAttach;
    }

    @Override
    public void init(Context context, FrameLayout mFrameLayout, Bundle extras) {
        Logger.d(TAG, "init");

        this.mContext = context;
        this.mFrameLayout = mFrameLayout;
        this.mExtras = extras;

        // Reading the flag for prewarming.
        boolean isPrewarmingEnabled = mExtras.getBoolean("IS_PREWARMING_ENABLED");
        Logger.i(TAG, "init(): isPrewarmingEnabled? " + isPrewarmingEnabled);

        Context applicationContext = context.getApplicationContext();

        mPieStreamingService = PieStreamingService.getInstance();
        // Used only in the log below. The branch repeats the same check combined with the
        // prewarming flag.
        boolean hasStreamRenderer = ((mPieStreamingService != null) && (mPieStreamingService.getStreamRenderer() != null));

        // The service and renderer are reused only when the singleton exists, prewarming is on and
        // the singleton already owns a renderer. Otherwise a fresh pair is built.
        if ((mPieStreamingService != null) &&
                (isPrewarmingEnabled && (mPieStreamingService.getStreamRenderer() != null))) {
            Logger.i(TAG, "PieStreamingService is not null and prewarming enabled hence not creating a new instance");

            mPieStreamingService.getRequestContext();
            // The renderer is already initialised, so initStreamRenderer is skipped on this path.
            mTextureViewRenderer = mPieStreamingService.getStreamRenderer();

        } else {

            Logger.i(TAG, "PieStreamingService: " + mPieStreamingService +
                    ", isPrewarmingEnabled: " + isPrewarmingEnabled +
                    ", hasStreamRenderer: " + hasStreamRenderer +
                    " hence creating new instance of PieStreamingService");

            CameraRequestContextProvider requestContext = RequestContextCreator.createRequestContext(applicationContext, mExtras);

            // An invalid context ends init early. No renderer, sounds or listener are set up, and
            // nothing is attached.
            if (!requestContext.isValid()) {
                Logger.e(TAG, "Error, request context is invalid: " + requestContext);
                return;
            }

            mPieStreamingService = new PieStreamingService(requestContext);

            // The renderer is handed to the service as its surface before it is initialised.
            // initStreamRenderer needs the new service's renderer events, so it must follow the
            // construction.
            mTextureViewRenderer = new TextureViewRenderer(applicationContext);
            mPieStreamingService.setSurface(mTextureViewRenderer);

            initStreamRenderer();
        }

        // Each init starts a new session: one first-frame snapshot is wanted, and no size has been
        // seen yet.
        mIsFirstSnapshotNeeded = true;
        mVideoSizeChanged = false;

        //Resources needed for playing On and Off sound
        mOffMediaPlayer = MediaPlayer.create(this.mContext, R.raw.ui_walkie_talkie_off);
        mOnMediaPlayer = MediaPlayer.create(this.mContext, R.raw.ui_walkie_talkie_on);

        // Runs after mTextureViewRenderer is chosen on either path, because attaching adds that
        // view to mFrameLayout.
        attachSurfaceView();

        new Handler();

        mPieStreamingService.setListener(new WebRTCPlayerListener() {

            @Override
            public void onPrepared() {
                Logger.v(TAG, "onPrepared");
                setPlayerState(AMZNMediaPlayer.PlayerState.READY);
            }

            @Override
            public void onInfo(int what) {
                Logger.v(TAG, "onInfo: " + what);

                // With no info listener, the whole mapping is skipped. That includes the buffering
                // and first-frame flags and the first snapshot.
                if (mOnInfoListener != null) {
                    AMZNMediaPlayer.InfoType type = null;
                    Bundle bundle = new Bundle();

                    // Rendering start is reported as VIDEO_RESOLUTION_CHANGED with an empty
                    // bundle. Info codes other than these three are dropped.
                    if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        type = AMZNMediaPlayer.InfoType.VIDEO_RESOLUTION_CHANGED;
                        AMZNMediaPlayer.Info info = new AMZNMediaPlayer.Info(type, bundle);
                        mOnInfoListener.onInfo(info);

                        mIsFirstFrameRendered = true;

                        // Saving the first frame snapshot
                        if (mIsFirstSnapshotNeeded) {
                            // The snapshot is delayed 50 ms on the main thread, and its conditions
                            // are checked again when it runs.
                            savePreview(50);
                        } else {
                            Logger.d(TAG, "first frame snapshot is not needed");
                        }
                    } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        mIsBuffering = true;

                        type = AMZNMediaPlayer.InfoType.LOAD_STARTED;
                        AMZNMediaPlayer.Info info = new AMZNMediaPlayer.Info(type, bundle);
                        mOnInfoListener.onInfo(info);
                    } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        mIsBuffering = false;

                        type = AMZNMediaPlayer.InfoType.LOAD_COMPLETED;
                        AMZNMediaPlayer.Info info = new AMZNMediaPlayer.Info(type, bundle);
                        mOnInfoListener.onInfo(info);
                    }
                }
            }

            @Override
            public boolean onError(int what, int extra) {
                Logger.e(TAG, "onError received: " + what + ", extra" + extra + ". Propagating ErrorType.PLAYER_ERROR");

                if (mOnErrorListener != null) {
                    // Every service error becomes a plain PLAYER_ERROR; the what and extra codes
                    // appear only in the log.
                    mOnErrorListener.onError(new AMZNMediaPlayer.Error(AMZNMediaPlayer.ErrorType.PLAYER_ERROR));
                }

                return false;
            }

            @Override
            public void onCompletion() {
                Logger.v(TAG, "onCompletion");

                // The three posted state runnables run before the one posted by release, which
                // clears the state listener. The listener therefore sees ENDED, then CLOSING, then
                // IDLE, before teardown.
                setPlayerState(AMZNMediaPlayer.PlayerState.ENDED);
                setPlayerState(AMZNMediaPlayer.PlayerState.CLOSING);
                setPlayerState(AMZNMediaPlayer.PlayerState.IDLE);

                release();
            }

            @Override
            public void onVideoSizeChanged(final int width, final int height) {
                Logger.v(TAG, "onVideoSizeChanged width :" + width + " height: " + height);
                // Non-positive sizes are ignored. mContext must be an Activity here, because it is
                // cast directly.
                if (width > 0 && height > 0) {
                    mVideoSizeChanged = true;
                    mVideoWidth = width;
                    mVideoHeight = height;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fields are read when the runnable runs, so if two sizes arrive
                            // quickly, both runs use the later one.
                            zoom(mVideoWidth, mVideoHeight, mZoomLevel);
                        }
                    });
                }
            }

            @Override
            public void onTalking(boolean talking) {
                Logger.v(TAG, "onTalking: " + talking);
                if (mOnCommsStateChangeListener != null) {
                    UAMP.CommsState commsState = null;
                    if (talking) {
                        commsState = UAMP.CommsState.TALKING_STARTED;
                    } else {
                        commsState = UAMP.CommsState.TALKING_STOPPED;
                    }
                    mOnCommsStateChangeListener.onCommsStateChange(commsState);
                }
            }

            @Override
            public void onTransitionToSingleView(boolean fromJoinStreamBack) {
                Logger.v(TAG, "onTransitionToSingleView: " + fromJoinStreamBack);
                // There is no null check, so addUpdateViewerResponseListener must have been called
                // before the service reports a view change.
                mUpdateViewerResponseListener.onUpdateViewerResponse(UAMP.ViewState.SINGLE_VIEW);
            }

            @Override
            public void onTransitionToMultiView(boolean fromJoinStreamBack) {
                Logger.v(TAG, "onTransitionToMultiView: " + fromJoinStreamBack);
                mUpdateViewerResponseListener.onUpdateViewerResponse(UAMP.ViewState.MULTI_VIEW);
            }

            @Override
            public void onDataMessageReceived(String message) {
                Logger.v(TAG, "onDataMessageReceived: " + message);
                if (mOnDataReceivedListener != null) {
                    mOnDataReceivedListener.onDataMessageReceived(message);
                }

            }
        });
    }

    /**
     * Posts onto the main looper, so the snapshot and its bitmap read run on the main thread after
     * delayMs, whatever thread called this.
     */
    private void savePreview(long delayMs) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {
                savePreview();
            }
        };
        Logger.v(TAG, "Save preview starts in " + delayMs + " ms");
        handler.postDelayed(saveRunnable, delayMs);
    }

    private void savePreview() {
        // mExtras must still be set, so this cannot run after release. An empty or missing
        // identifier is one of the reasons to skip.
        String loadingIdentifier = mExtras.getString("LOADING_IDENTIFIER_INTENT_KEY");

        // Preview is to be generated only when the conditions are met.
        if (mIsBuffering ||
                TextUtils.isEmpty(loadingIdentifier) ||
                !mIsFirstFrameRendered ||
                !mTextureViewRendererAttached ||
                !((mTextureViewRenderer != null) & (mContext != null))) {
            Logger.i(TAG, "Save preview conditions not met.");
        } else {
            // The bitmap is captured here, before the task runs, so the task saves the frame shown
            // at this moment.
            mSavePreviewAsyncTask = new SavePreviewAsyncTask(
                    mContext, loadingIdentifier, mTextureViewRenderer.getBitmap(), 20);
            mSavePreviewAsyncTask.execute();
            // Only a launched task clears the flag. A first-frame attempt that fails its checks
            // leaves the flag set for the next rendering-start event.
            mIsFirstSnapshotNeeded = false;
        }
    }

    private SavePreviewAsyncTask mSavePreviewAsyncTask;

    private void stopSavePreview() {
        if (mSavePreviewAsyncTask != null) {
            // Only pending or running tasks are cancelled; a finished task is left as it is.
            if ((mSavePreviewAsyncTask.getStatus() == AsyncTask.Status.RUNNING) ||
                    (mSavePreviewAsyncTask.getStatus() == AsyncTask.Status.PENDING)) {
                mSavePreviewAsyncTask.cancel(true);
            }
        }
    }

    /**
     * Initialize the stream renderer
     */
    private void initStreamRenderer() {
        // Each call creates a new EGL context. Its base context is shared with the renderer, and
        // release frees it.
        mRootEglBase = EglBase.create();
        mTextureViewRenderer.init(mRootEglBase.getEglBaseContext(),
                mPieStreamingService.getRendererEvents());
        mTextureViewRenderer.requestLayout();
    }

    private void attachPlayerToVideoView() {
        Logger.d(TAG, "attachPlayerToVideoView, mFrameLayout:" + mFrameLayout);

        // With no layout, nothing is added and the flag stays false, so a later attachSurfaceView
        // can try again.
        if (!isEntityNull(mFrameLayout)) {
            mFrameLayout.addView(mTextureViewRenderer);
            mTextureViewRenderer.setVisibility(View.VISIBLE);
            mTextureViewRendererAttached = true;
        }
    }

    @Override
    public void addErrorListener(AMZNMediaPlayer.OnErrorListener listener) {
        Logger.d(TAG, "addErrorListener");
        // One listener of each kind is held. Adding replaces the previous one, and each remove
        // method clears the field whatever listener is passed.
        mOnErrorListener = listener;
    }

    @Override
    public void removeErrorListener(AMZNMediaPlayer.OnErrorListener listener) {
        Logger.d(TAG, "removeErrorListener");
        mOnErrorListener = null;
    }

    @Override
    public void addInfoListener(AMZNMediaPlayer.OnInfoListener listener) {
        Logger.d(TAG, "addInfoListener");
        mOnInfoListener = listener;
    }

    @Override
    public void removeInfoListener(AMZNMediaPlayer.OnInfoListener listener) {
        Logger.d(TAG, "removeInfoListener");
        mOnInfoListener = null;
    }

    @Override
    public void addStateChangeListener(AMZNMediaPlayer.OnStateChangeListener listener) {
        Logger.d(TAG, "addStateChangeListener");
        mOnStateChangeListener = listener;
    }

    @Override
    public void removeStateChangeListener(AMZNMediaPlayer.OnStateChangeListener listener) {
        Logger.d(TAG, "removeStateChangeListener");
        mOnStateChangeListener = null;
    }

    @Override
    public void addCommsStateListener(UAMP.OnCommsStateChangeListener listener) {
        Logger.d(TAG, "addCommsStateChangeListener");
        mOnCommsStateChangeListener = listener;
    }

    @Override
    public void removeCommsStateListener(UAMP.OnCommsStateChangeListener listener) {
        Logger.d(TAG, "removeCommsStateChangeListener");
        mOnCommsStateChangeListener = null;
    }

    @Override
    public void addOnDataReceivedListener(OnDataReceivedListener listener) {
        Logger.d(TAG, "addOnDataReceivedListener");
        mOnDataReceivedListener = listener;
    }

    @Override
    public void addUpdateViewerResponseListener(UAMP.UpdateViewerResponseListener listener) {
        Logger.d(TAG, "addUpdateViewerResponseListener");
        mUpdateViewerResponseListener = listener;
    }

    @Override
    public void open(AMZNMediaPlayer.ContentParameters parameters) {
        // The URL is only logged; the service starts streaming into the renderer chosen by init.
        Logger.d(TAG, "open:" + parameters.url);

        if (!isEntityNull(mPieStreamingService)) {
            try {
                mPieStreamingService.start(mTextureViewRenderer);
                setPlayerState(AMZNMediaPlayer.PlayerState.OPENING);
                // OPENING and OPENED are both posted once start returns, so the listener sees them
                // back to back.
                setPlayerState(AMZNMediaPlayer.PlayerState.OPENED);

            } catch (Exception e) {
                // Any exception from start ends the session: it is logged, and release tears
                // everything down.
                Logger.w(TAG, "Exception during open, releasing: " + parameters.url, e);
                emitError(e);
                release();
            }
        }
    }

    @Override
    public int getCurrentVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void prepare() {
        Logger.d(TAG, "prepare");

        if (!isEntityNull(mPieStreamingService)) {
            try {
                mPieStreamingService.prepare();
                // PREPARING is recorded after the service's prepare returns. READY follows later
                // from the onPrepared callback.
                setPlayerState(AMZNMediaPlayer.PlayerState.PREPARING);
            } catch (Exception e) {
                Logger.w(TAG, "Exception during prepare, releasing", e);
                emitError(e);
                release();
            }
        }
    }

    /**
     * Only logs. mOnErrorListener is reached solely through the service's onError callback.
     */
    private void emitError(Exception e) {
        Logger.e(TAG, "Error in the WebRTC Client: " + e);
    }

    @Override
    public void play() {
        Logger.d(TAG, "play");
        if (!isEntityNull(mPieStreamingService)) {
            // PLAYING is recorded as soon as the service's play returns; getPlayerState may also
            // report PLAYING from the service directly.
            mPieStreamingService.play();
            setPlayerState(AMZNMediaPlayer.PlayerState.PLAYING);
        }
    }

    @Override
    public void pause() {
        Logger.d(TAG, "pause");

        if (!isEntityNull(mPieStreamingService)) {
            // Any pending or running snapshot is cancelled before a new one is taken without
            // delay. The saved preview then shows the last frame before the pause, provided
            // savePreview's conditions hold.
            stopSavePreview();
            savePreview();
            mPieStreamingService.pause();
            // A paused stream is recorded as READY, which lets a later close emit its closing
            // states.
            setPlayerState(AMZNMediaPlayer.PlayerState.READY);
        }
    }

    @Override
    public void stop() {
        Logger.d(TAG, "stop");

        if (!isEntityNull(mPieStreamingService)) {
            // Forwards only; no state change is recorded here.
            mPieStreamingService.stop();
        }
    }

    @Override
    public void close() {
        Logger.d(TAG, "close");

        if (!isEntityNull(mPieStreamingService)) {
            mPieStreamingService.close();

            // Closing states are emitted only from ENDED or READY. For example, pause then close
            // gives READY to CLOSING, then CLOSING to IDLE. From PLAYING, close notifies nothing.
            if (mCurrentState == AMZNMediaPlayer.PlayerState.ENDED ||
                    mCurrentState == AMZNMediaPlayer.PlayerState.READY) {

                setPlayerState(AMZNMediaPlayer.PlayerState.CLOSING);
                setPlayerState(AMZNMediaPlayer.PlayerState.IDLE);
            }
        }

        // Stopping the loading preview logic
        if (mSavePreviewAsyncTask != null) {
            stopSavePreview();
        }
    }

    @Override
    public void release() {
        Logger.d(TAG, "release");

        // All teardown runs on the UI thread through runOnUiThread. With no context, it is dropped
        // entirely.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isEntityNull(mFrameLayout)) {
                    // The order matters: the view is removed and the service and EGL context are
                    // released before the references are cleared.
                    mFrameLayout.removeView(mTextureViewRenderer);
                }

                if (!isEntityNull(mPieStreamingService)) {
                    mPieStreamingService.release();
                }

                if (!isEntityNull(mRootEglBase)) {
                    mRootEglBase.release();
                }

                mFrameLayout = null;
                mPieStreamingService = null;
                mRootEglBase = null;
                mContext = null;
                mTextureViewRenderer = null;
                mOnStateChangeListener = null;
                mOnErrorListener = null;
                mOnInfoListener = null;
                mExtras = null;
                mSavePreviewAsyncTask = null;

                // States are reset without notifying anyone, since the state listener was cleared
                // just above.
                mPrevState = AMZNMediaPlayer.PlayerState.IDLE;
                mCurrentState = AMZNMediaPlayer.PlayerState.IDLE;
            }
        });
    }

    @Override
    public AMZNMediaPlayer.PlayerState getPlayerState() {
        Logger.d(TAG, "getPlayerState");

        AMZNMediaPlayer.PlayerState state = mCurrentState;

        if (!isEntityNull(mPieStreamingService)) {
            // A playing service overrides the recorded state; otherwise the last state given to
            // setPlayerState is returned.
            if (mPieStreamingService.isPlaying()) {
                state = AMZNMediaPlayer.PlayerState.PLAYING;
            }
        }

        return state;
    }

    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public void setVolume(float volume) {
        if (!isEntityNull(mPieStreamingService)) {
            Logger.d(TAG, "setVolume");
            mPieStreamingService.setVolume(volume);
        }
    }

    @Override
    public void mute() {
        Logger.d(TAG, "mute");
        // mute, unmute, talk, forceRemoteMicrophone, updatePlayerState and the send methods use
        // the service without a null check. They need a completed init with no release since.
        mPieStreamingService.mute();
    }

    @Override
    public void unmute() {
        Logger.d(TAG, "unmute");
        mPieStreamingService.unmute();
    }

    @Override
    public void screenOrientationChanged() {
        // The size is taken from the renderer's current frame. If no frame has arrived, it may be
        // 0, in which case zoom returns early.
        mVideoWidth = mTextureViewRenderer.getFrameWidth();
        mVideoHeight = mTextureViewRenderer.getFrameHeight();
        Logger.v(TAG, "screenOrientationChanged, width: " + mVideoWidth + " height: " + mVideoHeight);

        if (mPieStreamingService != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    zoom(mVideoWidth, mVideoHeight, mZoomLevel);
                }
            });
        }
    }

    @Override
    public void updateContext(Context context) {
        mContext = context;
    }

    @Override
    public void zoom(int videoWidth, int videoHeight, VideoControllerView.ZoomLevel zoomLevel) {
        Logger.d(TAG, "zoom, width:" + videoWidth + " height: " + videoHeight + " zoomlevel:" + zoomLevel);
        mZoomLevel = zoomLevel;
        // A zero dimension ends the call after the zoom level has already been stored.
        if (videoWidth == 0 || videoHeight == 0) {
            Logger.d(TAG, "First Frame has not been received yet");
            return;
        }

        if (mContext != null && mContext instanceof Activity) {
            // The renderer must already be in a FrameLayout, since its layout params are cast to
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextureViewRenderer.getLayoutParams();

            ZoomHelper zoomHelper = new ZoomHelper(mContext);
            // ZoomHelper computes the adjusted size from the video size and the level. The
            // renderer is then sized to it and centred in the container.
            zoomHelper.getAdjustedViewSize(videoWidth, videoHeight, zoomLevel);
            params.width = zoomHelper.getAdjustedWidth();
            params.height = zoomHelper.getAdjustedHeight();
            params.gravity = Gravity.CENTER;

            Logger.v(TAG, "Video width: " + videoWidth + " height: " + videoHeight);
            Logger.v(TAG, "Adjusted width: " + params.width + " height: " + params.height);
            mTextureViewRenderer.setLayoutParams(params);
        } else {
            Logger.w(TAG, "No activity. Cannot fix aspect ratio");
        }
    }

    @Override
    public VideoControllerView.ZoomLevel getCurrentZoomLevel() {
        return mZoomLevel;
    }

    @Override
    public void talk(boolean talkOn) {
        Logger.d(TAG, "PTT " + talkOn);
        // The press or release sound is started before the service switches talking, and a sound
        // failure does not stop the switch.
        playPressReleaseSound(talkOn);
        mPieStreamingService.talk(talkOn);
    }

    @Override
    public void forceRemoteMicrophone(boolean mode) {
        Logger.d(TAG, "forceRemoteMicrophone: " + mode);
        mPieStreamingService.forceRemoteMicrophone(mode);
    }

    @Override
    public void updatePlayerState(boolean ambientState) {
        Logger.i(TAG, "Updating player state.");
        mPieStreamingService.switchSpeakerToHdmi(ambientState);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPip) {
        mPieStreamingService.onPictureInPictureModeChanged(isInPip);
    }

    @Override
    public boolean sendDataMessage(String dataMessage) {
        Logger.d(TAG, "Send message on data channel");
        return mPieStreamingService.sendMessageOnDataChannel(dataMessage);
    }

    @Override
    public void sendSignalChannelMessage(String messageTypeString, String endpointId) {
        Logger.d(TAG, "Send signal channel message with messageTypeString: " + messageTypeString +
                ", endpointId: " + endpointId);
        mPieStreamingService.sendMessageOnSignalChannel(
                WebRTCSignalChannel.MessageType.valueOf(messageTypeString), endpointId);
    }

    /**
     * Helper method used to play the On and Off sound when the user presses and releases the PTT button
     *
     * @param onSound true to play the On sound, false to play the Off sound
     */
    private void playPressReleaseSound(boolean onSound) {

        try {

            if (onSound) {
                // The other sound is paused and rewound before this one starts, so a quick press
                // and release never plays both at once.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // A null context drops the runnable after logging, so neither state notifications nor
        // release happen. Activity.runOnUiThread runs the runnable at once when already on the UI
        // thread, and otherwise posts it.
        Activity activity = (Activity) mContext;
        if (activity == null) {
            Logger.e(TAG, "Unable to run on UI thread. Activity null");
            return;
        }

        if (runnable != null) {
            activity.runOnUiThread(runnable);
        }
    }

    private boolean isEntityNull(Object entity) {
        return (entity == null);
    }
}
