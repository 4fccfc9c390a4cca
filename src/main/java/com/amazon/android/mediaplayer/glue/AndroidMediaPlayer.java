/*
 * Wraps android.media.MediaPlayer behind the UAMPBaseImpl player interface and renders video into
 * a TextureView that it adds to a host FrameLayout. Two state machines run side by side.
 * mPlayerState mirrors the platform player's own lifecycle and decides which calls are allowed.
 * mCurrentState and mPrevState hold the AMZNMediaPlayer state that is reported to the state-change
 * listener on the UI thread. The expected call order is init, open, prepare (asynchronous,
 * finished by onPrepared), then play, pause or seekTo, and finally close or release. Platform
 * info, error, completion and size callbacks are turned into AMZNMediaPlayer events, and a preview
 * bitmap may be saved once a frame has rendered and the surface size has settled.
 */
package com.amazon.android.mediaplayer.glue;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.amazon.android.logger.Logger;
import com.amazon.android.uamp.UAMPBaseImpl;
import com.amazon.android.uamp.helper.ZoomHelper;
import com.amazon.android.uamp.utils.Helpers;
import com.amazon.android.uamp.utils.SavePreviewAsyncTask;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.mediaplayer.AMZNMediaPlayer;

import java.io.IOException;

/**
 * Implements SurfaceTextureListener so that the TextureView created in init reports surface
 * creation, resizing and destruction directly to this object.
 */
public class AndroidMediaPlayer extends UAMPBaseImpl implements TextureView.SurfaceTextureListener {

    /**
     * Mirrors the lifecycle states of android.media.MediaPlayer. The value is held in mPlayerState
     * and checked before platform calls, so a call the platform would reject in its current state
     * is skipped with a log line instead.
     */
    public enum PlayerState {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYBACK_COMPLETED,
        END,
        ERROR
    }

    private TextureView mTextureView;
    /**
     * True while mTextureView is a child of mFrameLayout; keeps attach and detach from adding or
     * removing the view twice.
     */
    private boolean mTextureViewAttached = false;
    /**
     * Last state reported to listeners in the AMZNMediaPlayer vocabulary, separate from
     * mPlayerState, which tracks the platform player.
     */
    private AMZNMediaPlayer.PlayerState mCurrentState = AMZNMediaPlayer.PlayerState.IDLE;
    private AMZNMediaPlayer.PlayerState mPrevState = AMZNMediaPlayer.PlayerState.IDLE;
    private MediaPlayer mPlayer;
    private boolean mIsBuffering = false;
    /**
     * Surface size taken from onSurfaceTextureAvailable; zoom compares its computed layout size
     * against these values.
     */
    private int mSurfaceTextureWidth = 0;
    private int mSurfaceTextureHeight = 0;
    /**
     * Set once onVideoSizeChanged reports a non-zero size. Until then, surface resizes and
     * rendering-start events are not treated as resolution changes. Detaching the view clears it.
     */
    private boolean mVideoSizeChanged;
    private VideoControllerView.ZoomLevel mZoomLevel = VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;
    /**
     * Required by savePreview; set on the first rendering-start event that follows a known video
     * size.
     */
    private boolean mIsFirstFrameRendered = false;
    /**
     * Required by savePreview; set by updateSurfaceState once the view's layout matches the
     * surface.
     */
    private boolean mIsSurfaceChanged = false;
    private AMZNMediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnInfoListener mMediaPlayerOnInfoListener;
    private AMZNMediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnErrorListener mMediaPlayerOnErrorListener;
    private AMZNMediaPlayer.OnStateChangeListener mOnStateChangeListener;

    private SavePreviewAsyncTask mSavePreviewAsyncTask;

    /**
     * Set in init and cleared when savePreview launches a task, so the first-frame and surface
     * paths take at most one automatic snapshot.
     */
    private boolean mIsFirstSnapshotNeeded = false;

    /**
     * Last volume passed to setVolume. mute copies it into mPlayerVolumeOnMute so that unmute can
     * restore it. For example, 0.6 is muted to 0.0 and then restored to 0.6.
     */
    private float mCurrentVolume = 1.0f;

    private float mPlayerVolumeOnMute = 1.0f;

    /**
     * Background thread used only by release, which runs MediaPlayer.release there instead of on
     * the caller's thread.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private static final String TAG = "UAMP_" + AndroidMediaPlayer.class.getSimpleName();
    private static final String INIT_TAG = "UAMP_INIT_" + AndroidMediaPlayer.class.getSimpleName();
    private static final String CLOSING_TAG = "UAMP_CLOSING_" + AndroidMediaPlayer.class.getSimpleName();

    /**
     * Platform lifecycle state; it is assigned directly at each transition and never notifies
     * listeners.
     */
    private PlayerState mPlayerState = PlayerState.IDLE;

    /**
     * Records the transition and hands it to the listener on the UI thread. mContext must be an
     * Activity here, since it is cast to one. The runnable reads the fields when it runs, not when
     * it is posted, so a call made off the UI thread may deliver a later pair than the one set
     * here.
     */
    private void setPlayerState(AMZNMediaPlayer.PlayerState newState) {
        Logger.d(TAG, "setPlayerState:" + newState);
        mPrevState = mCurrentState;
        mCurrentState = newState;
        if (mOnStateChangeListener != null) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOnStateChangeListener.onPlayerStateChange(mPrevState, mCurrentState, null);
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.d(TAG, "onSurfaceTextureSizeChanged width: "
                + width + ", height: " + height);
        // Acts only after a real video size is known, so surface resizes before the first size
        // report do not mark the surface as settled.
        if (mVideoSizeChanged) {
            updateSurfaceState();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.d(INIT_TAG, "onSurfaceTextureAvailable width: " + width
                + "  height: " + height);
        // Keeps the surface size so zoom can detect a layout that already matches it.
        mSurfaceTextureWidth = width;
        mSurfaceTextureHeight = height;
        // Gives the player a Surface over the texture so decoded frames draw into the TextureView;
        // needs mPlayer to exist, which init guarantees before adding the view.
        mPlayer.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger.d(CLOSING_TAG, "onSurfaceTextureDestroyed");
        // Unhooks the player before the texture goes away. Returning true lets the TextureView
        // release the SurfaceTexture itself.
        mPlayer.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void attachSurfaceView() {
        // The flag prevents a second addView of a view that already has a parent.
        if (!mTextureViewAttached) {
            attachPlayerToVideoView();
        } else {
            Logger.w(TAG, "Trying to attachSurfaceView when already attached");
        }
    }

    @Override
    public void detachSurfaceView() {
        // When mFrameLayout is null nothing is removed and the flag stays true. Clearing
        // mVideoSizeChanged makes size events count again only after a new video size arrives.
        if (mTextureViewAttached) {
            if (mFrameLayout != null) {
                mFrameLayout.removeView(mTextureView);
                mTextureViewAttached = false;
                mVideoSizeChanged = false;
            }
        } else {
            Logger.w(TAG, "Trying to detachSurfaceView with no textureView");
        }
    }

    @Override
    public void setContainerLayout(FrameLayout layout) {
        // Only replaces the reference; an already attached TextureView stays in the old layout.
        mFrameLayout = layout;
    }

    @Override
    public void init(Context context, FrameLayout bufferingFrameLayout, Bundle extras) {
        // Must run before any other method. It creates the player, the view, the platform
        // listeners and the handler thread, and finally adds the view to the layout.
        mContext = context;
        mFrameLayout = bufferingFrameLayout;
        mExtras = extras;

        mPlayer = new MediaPlayer();
        mTextureView = new TextureView(mContext);
        mTextureView.setSurfaceTextureListener(AndroidMediaPlayer.this);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Placed after mPlayer is created because setVolume does nothing while mPlayer is null.
        setVolume(1.0f);

        mVideoSizeChanged = false;
        mIsFirstSnapshotNeeded = true;

        // Completes the prepareAsync started in prepare. The platform state becomes PREPARED and
        // listeners see READY, which is one of the states play accepts.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                Logger.i(INIT_TAG, "onPrepared");
                mPlayerState = PlayerState.PREPARED;
                setPlayerState(AMZNMediaPlayer.PlayerState.READY);
            }
        });

        // Kept in a field so that emitError can run the same path. mPlayerState becomes ERROR only
        // when a client error listener is registered. Returning false tells MediaPlayer the error
        // was not handled, so it then calls the completion listener.
        mMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                Logger.e(TAG, "onError: " + player + ", what: " + what + ", extra: "
                        + extra);
                if (mOnErrorListener != null) {
                    mPlayerState = PlayerState.ERROR;
                    mOnErrorListener.onError(new AMZNMediaPlayer.Error(AMZNMediaPlayer.ErrorType.PLAYER_ERROR));
                }
                return false;
            }
        };

        mPlayer.setOnErrorListener(mMediaPlayerOnErrorListener);

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                Logger.i(TAG, "onCompletion");
                // Completion while the device has no network is reported as a player error instead
                // of an end of playback. Otherwise listeners see ENDED, CLOSING and IDLE in that
                // order before everything is released.
                if (mContext != null && !Helpers.isConnectedToNetwork(mContext)
                        && mOnErrorListener != null) {
                    mOnErrorListener.onError(new AMZNMediaPlayer.Error(AMZNMediaPlayer.ErrorType.PLAYER_ERROR));
                } else {
                    mPlayerState = PlayerState.PLAYBACK_COMPLETED;
                    setPlayerState(AMZNMediaPlayer.PlayerState.ENDED);
                    setPlayerState(AMZNMediaPlayer.PlayerState.CLOSING);
                    setPlayerState(AMZNMediaPlayer.PlayerState.IDLE);
                    release();
                }
            }
        });

        // Maps platform info codes onto client events; codes other than the three checked are
        // dropped. Returning false marks each event as not handled.
        mMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                Logger.v(TAG, "onInfo");
                AMZNMediaPlayer.Info info;
                if (mOnInfoListener != null) {
                    Bundle bundle = new Bundle();
                    // Rendering start counts as a resolution change only after a size has been
                    // reported. It also marks the first frame as rendered and may take the first
                    // snapshot.
                    if (mVideoSizeChanged && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        info =
                                new AMZNMediaPlayer.Info(AMZNMediaPlayer.InfoType.VIDEO_RESOLUTION_CHANGED, bundle);
                        mOnInfoListener.onInfo(info);
                        mIsFirstFrameRendered = true;
                        if (mIsFirstSnapshotNeeded) {
                            savePreview();
                        }
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        // The buffering flag also blocks savePreview while data is loading.
                        mIsBuffering = true;
                        info = new AMZNMediaPlayer.Info(AMZNMediaPlayer.InfoType.LOAD_STARTED, bundle);
                        mOnInfoListener.onInfo(info);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        mIsBuffering = false;
                        info = new AMZNMediaPlayer.Info(AMZNMediaPlayer.InfoType.LOAD_COMPLETED, bundle);
                        mOnInfoListener.onInfo(info);
                    }
                }
                return false;
            }
        };

        mPlayer.setOnInfoListener(mMediaPlayerOnInfoListener);

        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer player, int width,
                                           int height) {
                Logger.i(TAG, "onVideoSizeChanged width :" + width + " height: " + height);
                // MediaPlayer reports a size of 0 when there is no video or the size is not yet
                // known; such reports are ignored. Otherwise the view is resized for the current
                // zoom level.
                if (width > 0 && height > 0) {
                    mVideoSizeChanged = true;
                    zoom(width, height, mZoomLevel);
                }
            }
        });

        // release posts the player teardown to this thread and then quits it.
        mHandlerThread = new HandlerThread("AndroidMediaPlayerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // Runs last so that a surface-available callback always finds mPlayer already set.
        attachPlayerToVideoView();
    }

    private void attachPlayerToVideoView() {
        // Without a layout the flag stays false, so attachSurfaceView can add the view later.
        if (mFrameLayout != null) {
            mFrameLayout.addView(mTextureView);
            mTextureViewAttached = true;
        }
    }

    ///////////////////////// LISTENERS /////////////////////////////////

    @Override
    public void addErrorListener(AMZNMediaPlayer.OnErrorListener errorListener) {
        // Each listener type has a single slot. Adding replaces any earlier listener, and the
        // matching remove clears the slot whatever listener it is given.
        Logger.v(TAG, "addErrorListener");
        mOnErrorListener = errorListener;
    }

    @Override
    public void removeErrorListener(AMZNMediaPlayer.OnErrorListener errorListener) {
        Logger.v(TAG, "removeErrorListener");
        mOnErrorListener = null;
    }

    @Override
    public void addInfoListener(AMZNMediaPlayer.OnInfoListener infoListener) {
        Logger.v(TAG, "addInfoListener");
        mOnInfoListener = infoListener;
    }

    @Override
    public void removeInfoListener(AMZNMediaPlayer.OnInfoListener infoListener) {
        Logger.v(TAG, "removeInfoListener");
        mOnInfoListener = null;
    }

    @Override
    public void addStateChangeListener(AMZNMediaPlayer.OnStateChangeListener stateChangeListener) {
        Logger.v(TAG, "addStateChangeListener");
        mOnStateChangeListener = stateChangeListener;
    }

    @Override
    public void removeStateChangeListener(AMZNMediaPlayer.OnStateChangeListener stateChangeListener) {
        Logger.v(TAG, "removeStateChangeListener");
        mOnStateChangeListener = null;
    }

    ///////////////////////// INIT /////////////////////////////////

    @Override
    public void open(AMZNMediaPlayer.ContentParameters parameters) {
        String contentUrl = parameters.url;
        Logger.i(INIT_TAG, "open");
        Logger.d(INIT_TAG, "contentUrl: " + contentUrl);

        // Accepted only from the platform IDLE state, reached after init or close. The data source
        // is set synchronously, and OPENING and OPENED are reported back to back. On IOException
        // the error is emitted and the whole player is released, so init is needed again before
        // reuse.
        if ( mPlayer != null && mPlayerState == PlayerState.IDLE) {
            try {
                mPlayer.setDataSource(contentUrl);
                mPlayerState = PlayerState.INITIALIZED;
                setPlayerState(AMZNMediaPlayer.PlayerState.OPENING);
                setPlayerState(AMZNMediaPlayer.PlayerState.OPENED);
            } catch (IOException e) {
                Logger.e(CLOSING_TAG, "Exception during open, releasing", e);
                emitError();
                release();
            }
        } else {
            Logger.d(TAG, "Ignoring state change. " +
                    "Player is not in a valid state: mPlayerState = " + mPlayerState + ", from = open");
        }
    }

    @Override
    public int getCurrentVideoWidth() {
        // Returns 0 once release has cleared the player; MediaPlayer itself also returns 0 while
        // the size is unknown.
        if (mPlayer != null) {
            return mPlayer.getVideoWidth();
        }
        return 0;
    }

    @Override
    public int getCurrentVideoHeight() {
        if (mPlayer != null) {
            return mPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public void prepare() {
        Logger.i(INIT_TAG, "prepare");

        // STOPPED is accepted because a stopped platform player has to be prepared again before it
        // can start. prepareAsync returns at once, and READY arrives later through onPrepared. Any
        // exception releases the player.
        if ( mPlayer != null && (mPlayerState == PlayerState.INITIALIZED || mPlayerState == PlayerState.STOPPED)) {
            try {
                mPlayer.prepareAsync();
                mPlayerState = PlayerState.PREPARING;
                setPlayerState(AMZNMediaPlayer.PlayerState.PREPARING);
            } catch (Exception e) {
                Logger.e(CLOSING_TAG, "Exception during prepare, releasing", e);
                emitError();
                release();
            }
        } else {
            Logger.d(TAG, "Ignoring state change. " +
                    "Player is not in a valid state: mPlayerState = " + mPlayerState + ", from = prepare");
        }
    }

    private void emitError() {
        Logger.e(TAG, "Error in the Android Media Player");
        // Sends failures through the same handler as platform errors, with what and extra both 0,
        // so the client error listener sees a PLAYER_ERROR.
        if (mMediaPlayerOnErrorListener!= null) {
            mMediaPlayerOnErrorListener.onError(mPlayer, 0, 0);
        }
    }

    ///////////////////////// PLAY BACK /////////////////////////////////

    @Override
    public void play() {
        Logger.i(TAG, "play");
        // These are the states in which the platform accepts start, so restarting after completion
        // is allowed. A repeated call while STARTED simply reports PLAYING again.
        if (mPlayer != null &&
                (mPlayerState == PlayerState.PREPARED ||
                        mPlayerState == PlayerState.STARTED ||
                        mPlayerState == PlayerState.PAUSED ||
                        mPlayerState == PlayerState.PLAYBACK_COMPLETED)) {
            mPlayer.start();
            mPlayerState = PlayerState.STARTED;
            setPlayerState(AMZNMediaPlayer.PlayerState.PLAYING);
        } else {
            Logger.d(TAG, "Ignoring state change. " +
                    "Player is not in a valid state: mPlayerState = " + mPlayerState + ", from = play");
        }
    }

    @Override
    public void pause() {
        Logger.i(TAG, "pause");
        // Any pending snapshot is cancelled and a new one is attempted before pausing, so the
        // preview shows the frame being paused on. Listeners get READY, the same state as after
        // prepare.
        if (mPlayer != null && (mPlayerState == PlayerState.STARTED || mPlayerState == PlayerState.PAUSED || mPlayerState == PlayerState.PLAYBACK_COMPLETED)) {
            stopSavePreview();
            savePreview();
            mPlayer.pause();
            mPlayerState = PlayerState.PAUSED;
            setPlayerState(AMZNMediaPlayer.PlayerState.READY);
        } else {
            Logger.d(TAG, "Ignoring state change. " +
                    "Player is not in a valid state: mPlayerState = " + mPlayerState + ", from = pause");
        }
    }

    @Override
    public void seekTo(long positionInMs) {
        Logger.i(TAG, "seekTo");
        if ( mPlayer != null &&
                (mPlayerState == PlayerState.PREPARED ||
                        mPlayerState == PlayerState.STARTED ||
                        mPlayerState == PlayerState.PAUSED) || mPlayerState ==
                PlayerState.PLAYBACK_COMPLETED) {

            // Reports SEEKING with no later state change from here. The position is cast to int
            // because MediaPlayer.seekTo takes milliseconds as an int.
            setPlayerState(AMZNMediaPlayer.PlayerState.SEEKING);
            mPlayer.seekTo((int) positionInMs);
        } else {
            Logger.d(TAG, "Ignoring state change. " +
                    "Player is not in a valid state: mPlayerState = " + mPlayerState + ", from = seekTo");
        }
    }

    @Override
    public void stop() {
        Logger.i(CLOSING_TAG, "stop");
        // Changes only the platform state and emits no listener event. prepare must run again
        // before play.
        if ( mPlayer != null &&
                (mPlayerState == PlayerState.PREPARED || mPlayerState == PlayerState.STARTED ||
                mPlayerState == PlayerState.STOPPED || mPlayerState == PlayerState.PAUSED || mPlayerState == PlayerState.PLAYBACK_COMPLETED)) {
            mPlayer.stop();
            mPlayerState = PlayerState.STOPPED;
        } else {
            Logger.d(TAG, "Ignoring state change. " +
                    "Player is not in a valid state: mPlayerState = " + mPlayerState + ", from = stop");
        }
    }

    @Override
    public void close() {
        Logger.i(CLOSING_TAG, "close");
        try {
            if (mPlayer != null) {
                // reset returns the platform player to IDLE, so open can take new content, whereas
                // release destroys the player. CLOSING and IDLE are reported only when the last
                // reported state was ENDED or READY.
                mPlayer.reset();
                mPlayerState = PlayerState.IDLE;

                if (mCurrentState == AMZNMediaPlayer.PlayerState.ENDED
                        || mCurrentState == AMZNMediaPlayer.PlayerState.READY) {

                    setPlayerState(AMZNMediaPlayer.PlayerState.CLOSING);
                    setPlayerState(AMZNMediaPlayer.PlayerState.IDLE);
                }
            }

            stopSavePreview();

        } catch (IllegalStateException e) {
            Logger.i(TAG, "Internal player closing and reset in background thread.");
        } catch (Exception e) {
            Logger.i(TAG, "Error while Internal player being closed and reset in background thread.");
        }
    }

    private void savePreview() {
        String loadingIdentifier = null;
        if (mExtras != null) {
            loadingIdentifier = mExtras.getString("LOADING_IDENTIFIER_INTENT_KEY");
        }

        // All of these must hold: not buffering, a loading identifier in the extras, a first frame
        // rendered, a settled surface, and both view and context present.
        boolean shouldSavePreview = !mIsBuffering && !TextUtils.isEmpty(loadingIdentifier)
                && mIsFirstFrameRendered && mIsSurfaceChanged && ((mTextureView != null)
                & (mContext != null));

        if (shouldSavePreview) {
            // The bitmap is captured on the calling thread; only the save itself runs in the
            // AsyncTask.
            mSavePreviewAsyncTask = new SavePreviewAsyncTask(mContext, loadingIdentifier,
                    mTextureView.getBitmap(), 20);
            mSavePreviewAsyncTask.execute();
            mIsFirstSnapshotNeeded = false;
        } else {
            Logger.i(TAG, "Save preview conditions not met.");
        }
    }

    private void stopSavePreview() {
        // Only a running or pending task is cancelled; cancel(true) may interrupt a save that is
        // in progress.
        if (mSavePreviewAsyncTask != null
                && (mSavePreviewAsyncTask.getStatus() == AsyncTask.Status.RUNNING
                || mSavePreviewAsyncTask.getStatus() == AsyncTask.Status.PENDING)) {
            mSavePreviewAsyncTask.cancel(true);
        }
    }

    private void updateSurfaceState() {
        // Reached from zoom when the layout already matches the surface, and from surface resizes
        // after a video size is known. Either way the first snapshot is tried while still needed.
        mIsSurfaceChanged = true;
        if (mIsFirstSnapshotNeeded) {
            savePreview();
        }
    }

    @Override
    public void release() {
        Logger.i(CLOSING_TAG, "release");
        // The view is removed right away on the caller's thread. MediaPlayer.release runs later on
        // the handler thread, so mPlayer can still be non-null briefly after this method returns.
        if (mFrameLayout != null) {
            mFrameLayout.removeView(mTextureView);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                    Log.i(TAG, "Released MediaPlayer");
                    mPlayerState = PlayerState.END;
                    mPlayerState = PlayerState.IDLE;
                }
            }
        });
        // quitSafely still runs the message posted just above, because its due time has already
        // passed.
        mHandlerThread.quitSafely();
        // Dropping the context, views and listeners means no further callback reaches the client;
        // init must be called again before reuse.
        mContext = null;
        mTextureView = null;
        mFrameLayout = null;
        mOnStateChangeListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mExtras = null;
        mSavePreviewAsyncTask = null;
        mPrevState = AMZNMediaPlayer.PlayerState.IDLE;
        mCurrentState = AMZNMediaPlayer.PlayerState.IDLE;
    }

    @Override
    public AMZNMediaPlayer.PlayerState getPlayerState() {
        // Reports PLAYING whenever the platform says it is playing, even if the last reported
        // state differs, for example SEEKING. isPlaying throws IllegalStateException in some
        // platform states; that is caught and the reported state is returned instead.
        AMZNMediaPlayer.PlayerState playerState = mCurrentState;
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                playerState = AMZNMediaPlayer.PlayerState.PLAYING;
            }
        } catch (IllegalStateException e) {
            Logger.i(TAG, "Internal player engine uninitialized or released. Returning current state.");
        } catch (Exception e) {
            Logger.i(TAG, "Error while checking if player is playing. Returning current state.");
        }
        return playerState;
    }

    @Override
    public void mute() {
        Logger.d(TAG, "mute called at volume " + mCurrentVolume);
        // Saves the level being muted from so that unmute can return to it.
        mPlayerVolumeOnMute = mCurrentVolume;
        setVolume(0.0f);
    }

    @Override
    public void unmute() {
        Logger.d(TAG, "unmute volume set to " + mPlayerVolumeOnMute);
        setVolume(mPlayerVolumeOnMute);
    }

    @Override
    public void setVolume(float volume) {
        // With no player nothing is stored, so a volume set before init or after release is lost.
        // The same gain is applied to the left and right channels.
        if (mPlayer != null) {
            try {
                mCurrentVolume = volume;
                Logger.d(TAG, "volume set to " + mCurrentVolume);
                mPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                Logger.i(TAG, "Internal player engine uninitialized or released. Not changing volume.");
            }
        }
    }

    @Override
    public void screenOrientationChanged() {
        Logger.i(TAG, "screenOrientationChanged");
        if (mPlayer != null) {
            // Runs the sizing again with the current video size and zoom level so the view fits
            // the new screen shape.
            zoom(mPlayer.getVideoWidth(), mPlayer.getVideoHeight(), mZoomLevel);
        }
    }

    @Override
    public void updateContext(Context context) {
        // Only the reference changes; the view and player keep the context given to init.
        mContext = context;
    }

    @Override
    public void zoom(int videoWidth, int videoHeight, VideoControllerView.ZoomLevel zoomLevel) {
        Logger.i(TAG, "zoom");
        // The level is stored even when the resize below is skipped, so the next size report uses
        // it.
        mZoomLevel = zoomLevel;
        int width = videoWidth;
        int height = videoHeight;
        if (width == 0 || height == 0) {
            Logger.w(TAG, "Width or height is 0. Cannot fix aspect ratio");
            return;
        }
        if (mContext == null || !(mContext instanceof Activity)) {
            Logger.w(TAG, "No activity. Cannot fix aspect ratio");
            return;
        }
        // Needs the TextureView to carry FrameLayout params, which it has once it has been added
        // to the host layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        ZoomHelper zoomHelper = new ZoomHelper(mContext);
        zoomHelper.getAdjustedViewSize(width, height, zoomLevel);
        params.width = zoomHelper.getAdjustedWidth();
        params.height = zoomHelper.getAdjustedHeight();
        params.gravity = Gravity.CENTER;
        Logger.i(TAG, "Video width: " + width + " height: " + height);
        Logger.i(TAG, "Adjusted width: " + params.width
                + " height: " + params.height);
        // When the computed size equals the current surface size, the surface will not change and
        // onSurfaceTextureSizeChanged will not fire, so the surface is marked settled here
        // instead.
        if (params.width == mSurfaceTextureWidth
                && params.height == mSurfaceTextureHeight) {
            updateSurfaceState();
        }
        mTextureView.setLayoutParams(params);
    }

    @Override
    public VideoControllerView.ZoomLevel getCurrentZoomLevel() {
        return mZoomLevel;
    }

    @Override
    public boolean isLive() {
        // Returns true for every stream, whatever content was opened.
        return true;
    }
}
