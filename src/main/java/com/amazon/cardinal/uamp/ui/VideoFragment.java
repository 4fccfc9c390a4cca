/*
 * Hosts one video stream: the launching intent's Content and the fragment arguments are unpacked
 * into player extras, and a UAMP player built through ModuleManager renders into an
 * AspectRatioFrameLayout, with this fragment registered as its listener. Player state changes
 * drive prepare, play, media-session state, screen wake and exit, and are forwarded as events on
 * the default EventBus and to the injected MediaSessionManager. onCreate reads the Content,
 * onCreateView builds the player, onStart and onResume open and play it, and onStop closes and
 * releases it. Pause and stop cleanup are skipped in picture-in-picture and may be deferred 500 ms
 * while the keyguard is locked.
 */
package com.amazon.cardinal.uamp.ui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.android.module.ModuleManager;
import com.amazon.android.uamp.UAMP;
import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.communication.DataChannelConfig;
import com.amazon.android.uamp.communication.OnDataReceivedListener;
import com.amazon.android.uamp.communication.OnVideoframeStatsReceivedListener;
import com.amazon.android.uamp.events.ButtonEvent;
import com.amazon.android.uamp.events.ErrorEvent;
import com.amazon.android.uamp.events.Event;
import com.amazon.android.uamp.events.EventTypes;
import com.amazon.android.uamp.helper.HDMIHelper;
import com.amazon.android.uamp.helper.ScreenHelper;
import com.amazon.android.uamp.mediasession.MediaSessionHelper;
import com.amazon.android.uamp.model.Content;
import com.amazon.android.uamp.multiview.MultiViewLayoutConfig;
import com.amazon.android.uamp.multiview.MultiViewLayoutProvider;
import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.android.uamp.transformer.UriToBundle;
import com.amazon.android.uamp.ui.pip.PipActionSettings;
import com.amazon.android.uamp.utils.CaptureImageHelper;
import com.amazon.android.uamp.utils.DeviceUtils;
import com.amazon.android.uamp.utils.FastBlur;
import com.amazon.android.uamp.utils.FlagChecker;
import com.amazon.android.uamp.utils.Helpers;
import com.amazon.android.uamp.utils.MetricReporter;
import com.amazon.android.uamp.utils.tracer.TraceUtils;
import com.amazon.android.uamp.validator.Uri;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.R;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.uamp.ui.blur.CustomBlurView;
import com.amazon.cardinal.uamp.ui.zoomcontrols.ReactScreenContext;
import com.amazon.cardinal.uamp.ui.zoomcontrols.ZoomPanController;
import com.amazon.custommediacontroller.MediaPlaybackControl;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.custommediacontroller.model.PipQuadrant;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.mediaplayer.playback.SeekRange;
import com.amazon.mediaplayer.tracks.MediaFormat;
import com.amazon.mediaplayer.tracks.TrackType;
import com.amazon.ptz.physical.ParcelableCameraPtzInstance;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself with the player for seven callbacks in createPlayerAndInitializeListeners:
 * info, player error, state change, comms state, data received, video frame stats and viewer
 * response. clearPlayerCallbacks removes the same seven, so any new listener interface added here
 * needs an add and a remove call in both places. It also serves as the MediaPlaybackControl for
 * the controller view, and many of those members are fixed constants or empty bodies.
 */
public class VideoFragment extends Fragment implements AMZNMediaPlayer.OnStateChangeListener,
        AMZNMediaPlayer.OnInfoListener, MediaPlaybackControl, OnDataReceivedListener,
        OnVideoframeStatsReceivedListener, UAMP.OnCommsStateChangeListener,
        PipActionSettings.LiveViewFragment,
        UAMP.UpdateViewerResponseListener, UAMP.OnPlayerErrorListener, CustomBlurView {
    private static final NiceLogger LOGGER =
            Logger.forClass(VideoFragment.class);

    private static final String MULTI_VIEW_LOADING_SCREEN_HANDLER_FQCN =
            "com.amazon.cardinal.loadingscreen.MultiViewLoadingScreenHandler";
    private static final String TRANSITIONED_CONTROLLER_VIEW_FQCN =
        "com.amazon.cardinal.ui.knight.TransitionedKnightMediaControllerView";
    private static final String MULTI_VIEW_CONTROLLER_VIEW_FQCN =
            "com.amazon.cardinal.ui.knight.MultiViewMediaControllerView";
    /**
     * Metric names passed to mMetricReporter as counters or timers; the string is the key the
     * reporter records under.
     */
    private static final String PLAYBACK_FINISHED = "PlaybackFinished";
    private static final String NETWORK_ERROR = "NetworkError";
    private static final String PLAYBACK_ERROR = "PlaybackError";
    private static final String CHANGE_PLAYER = "ChangingPlayer";
    private static final String CHANGE_CONTENT = "ChangingContent";
    private static final String TIME_TO_PLAY = "TimeToPlay";
    /**
     * Pushed in executeOnStop as mUAMPEndTime minus mUAMPStartTime, e.g. a start at 10,000 ms and
     * a stop at 70,000 ms pushes 60000.
     */
    private static final String TIME_ON_SCREEN = "TimeOnScreen";
    private static final String NUM_BUFFER = "NumOfBuffering";
    private static final String NUM_ZOOM_CHANGES = "NumOfZoomChanges";
    private static final String NUM_PLAYBACK = "NumOfPlaybacks";
    private static final String FULL_DUPLEX_NUM_MIC_PRESS = "FullDuplexNumOfMicPress";
    private static final String HALF_DUPLEX_NUM_MIC_PRESS = "HalfDuplexNumOfMicPress";
    /**
     * Compared with a multi-view camera's speaker and microphone states in
     * handleMagnifyCameraSucceeded; any other value, including null, counts as muted.
     */
    private static final String UNMUTED = "UNMUTED";
    /**
     * Name of the global setting read for privacy mode; only a value equal to PRIVACY_ON counts as
     * privacy on, and any other integer counts as off.
     */
    private static final String PRIVACY_SETTING = "privacy_status";
    private static final int PRIVACY_ON = 1;
    private static final String STATE_POSITION = "currentPosition";
    private static final String STATE_CONTENT = "currentContent";
    private static final String STATE_PLAYING = "currentPlaying";
    private static final String STATE_ZOOM = "currentZoom";
    private static final String STATE_CLOSED_CAPTIONING = "currentClosedCaptioning";
    /**
     * Matched case-insensitively against mCommsAudioExperience by isHalfDuplex and isFullDuplex,
     * so "full_duplex" also matches.
     */
    private static final String HALF_DUPLEX = "HALF_DUPLEX";
    private static final String FULL_DUPLEX = "FULL_DUPLEX";
    /**
     * Passed as the userAction argument for lifecycle-driven play and pause, so those calls leave
     * mUserActionCausedPlaybackState untouched.
     */
    private static final boolean NOT_FROM_USER = false;
    private static final List<String> DUMMY_TRACK_IDS = Arrays.asList("1/8219", "1/16411");

    /**
     * Raw hint bits from the arguments (default 1L); getMediaSessionActionsByMediaControllerHints
     * turns them into PlaybackStateCompat action bits.
     */
    private long mMediaControllerHintFlags;
    /**
     * Derived from mMediaControllerHintFlags in unpackBundle and handed to
     * mMediaSessionHelper.init both there and again in each onStart.
     */
    private long mMediaSessionActions;
    /**
     * Together with mPlayDirectiveId, attached to every ButtonEvent and ErrorEvent this fragment
     * posts.
     */
    private String mMediaID;
    private String mPlayDirectiveId;
    private String mMediaType;
    /**
     * Mirrors mMultiViewSessionId and is passed to mMediaSessionManager.setSessionInfo when a
     * player is created.
     */
    private String mSessionId;

    /**
     * Prepended to a data-channel state name before it is reported as a player state, e.g. a state
     * named OPEN becomes "DATACHANNEL_OPEN".
     */
    public static final String DATACHANNEL_PREFIX = "DATACHANNEL_";
    public static final String RESET_REQUESTS_METRIC = "ResetRequests";
    /**
     * Default of 10,000 ms, replaced by the RWD_FF_SEEK_CONSTANT_IN_MS_INTENT_KEY argument when it
     * is present.
     */
    private long mRewindOrFastForwardConstantSeekInMs = 10 * 1000L;

    // Metrics
    private MetricReporter mMetricReporter;
    /**
     * Kept as doubles because pushBufferingMetrics and pushZoomMetrics pass them straight to the
     * reporter; both are reset to 0 in start() and in changeContent.
     */
    private double mNoOfBuffering = 0;
    private double mNoOfZoomChange = 0;
    /**
     * Wall-clock bounds of one on-screen session: start is set in start(), end in executeOnStop.
     */
    private long mUAMPStartTime;
    private long mUAMPEndTime;
    /**
     * Start of the time-to-first-frame measurement, reset on create, on content change and on
     * player change; mEndPrepareTime is set when onInfo sees the first resolution change.
     */
    private long mStartPrepareTime;
    private long mEndPrepareTime;

    //The view that renders the video output
    private AspectRatioFrameLayout mVideoView;
    /**
     * Its FrameLayout gravity is TOP in portrait and CENTER_VERTICAL otherwise, set in
     * onCreateView and again in onConfigurationChanged.
     */
    private RelativeLayout mVideoViewContainer;
    private View mView;

    private boolean mFinishUampOnError;
    ReactScreenContext reactScreenContext;
    private ZoomPanController zoomPanController;

    /**
     * Bound to the main looper in onCreateView; it carries the deferred cleanup runnables, and
     * finish() runs its work through it, so it is null before onCreateView.
     */
    private Handler mHandler;

    /**
     * The receiver is registered in onStart and unregistered in executeOnStop or onDestroy.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private LocalBroadcastReceiver mLocalBroadcastReceiver;

    //Media Player associated with this instance of Video Fragment
    private UAMP mPlayer;
    /**
     * Built in unpackBundle from the content URL, then extended with comms, multi-view,
     * data-channel and other flags; it is passed to the player's init.
     */
    private Bundle mPlayerExtras;

    private MediaSessionHelper mMediaSessionHelper;

    /** The activity hosting this fragment */
    private MomentsActivity mActivity;

    /**
     * Used to check isKeyguardLocked when deciding whether pause and stop cleanup are deferred.
     */
    private KeyguardManager mKeyguardManager;

    //Device utils to detect device type
    protected DeviceUtils mDeviceUtils;

    //HDMI Listener
    private HDMIHelper mHDMIHelper;

    //Privacy mode changes event listener
    PrivacyModeContentObserver mPrivacyModeContentObserver = new PrivacyModeContentObserver(
            new Handler(Looper.getMainLooper()));

    private String mContentTitle;
    private String mContentSubTitle;
    private RenderMode mContentRenderMode;
    private PipQuadrant mContentPipQuadrant;

    /**
     * Last old and new states from onPlayerStateChange; both start as IDLE whenever a player is
     * created.
     */
    private AMZNMediaPlayer.PlayerState mCurrentState;
    private AMZNMediaPlayer.PlayerState mPrevState;

    private static final String SYSTRACE_TAG = "TRACE_CRF";
    private String mSecurityCameraMake;

    /**
     * The fragment's view of the player: set by onPlayerStateChange on IDLE, READY and PLAYING,
     * and set to PAUSED by every pause() call.
     */
    private PlaybackState mPlaybackState = PlaybackState.IDLE;
    //This variable maintains the user action regardless of the player state.
    private PlaybackState mUserActionCausedPlaybackState = PlaybackState.PLAYING;
    /**
     * Position to resume from: read from RESUME_POSITION_INTENT_KEY, saved in executeOnStop and
     * changeContent, and read in the READY handling.
     */
    private long mCurrentPlaybackPosition = 0;

    /**
     * Player name taken from the content URL; createPlayerAndInitializeListeners compares it to
     * decide on a new player and to count player changes.
     */
    private String mCurrentPlayer;
    private Content mSelectedContent;
    /**
     * These three flags come from the arguments (each defaults to false): whether onPause and
     * onStop also call stop(), and whether cleanup waits CLEANUP_DELAY_MS while the keyguard is
     * locked.
     */
    private boolean mTearDownDuringOnPauseBehavior = false;
    private boolean mTearDownDuringOnStopBehavior = false;
    private boolean mDeferCleanupWhileLockedBehavior = false;
    /**
     * Defaults to false and is only replaced when RECORDED_STREAM_INTENT_KEY is present in the
     * arguments.
     */
    private boolean mRecordedStream = false;
    private boolean mDisableAlexaHintService;
    private boolean mCanShowBufferingBar;
    private boolean mIsInError = false;
    private boolean mIsBlockedPlayback = false;
    private boolean mIsInFireTVPTZMode = false;

    /**
     * Set by prepareForAospPipTransition and cleared once the PiP change arrives; while set,
     * forceActivateMediaSession does nothing on non-tablet devices.
     */
    AtomicBoolean mIsTransitioningToAospPip = new AtomicBoolean(false);

    /**
     * True after a SINGLE_VIEW viewer response; it makes onBackPressed request a return to
     * multi-view instead of posting BACK.
     */
    private boolean mIsStreamTransitionedFromMvToSv = false;
    private String mMultiViewSessionId;
    private String mMultiViewTitle;
    /**
     * Cameras kept after MultiViewLayoutProvider trims the list for the display size; only
     * assigned for multi-view streams and searched by getCameraByEndpointId.
     */
    private ArrayList<ParcelableMultiViewCamera> mTruncatedMultiViewCamerasList;
    /**
     * Layout computed from the full camera list and passed to the player in the extras.
     */
    private MultiViewLayoutConfig mMultiViewLayoutConfig;
    private MultiViewLayoutProvider mMultiViewLayoutProvider;
    /**
     * Read from USE_SELECT_BUTTON_FOR_PTT and exposed through isSelectButtonForCommsEnabled.
     */
    private boolean mUseSelectButtonForPtt;

    /**
     * Atomic flags for the start/stop cycle: onStop sets the first so late PiP callbacks are
     * ignored, and start() sets the second so a second call in the same cycle does not reopen
     * content.
     */
    private final AtomicBoolean mIsOnStopCalled = new AtomicBoolean(false);
    private final AtomicBoolean mIsStartCalled = new AtomicBoolean(false);

    private EventBus mEventBus = EventBus.getDefault();
    /**
     * Delay before deferred pause or stop cleanup runs while locked; onResume within this window
     * cancels it.
     */
    private static final int CLEANUP_DELAY_MS = 500;
    /**
     * Delay between reaching ENDED and calling the activity's onBackPressed.
     */
    private static final int EXIT_DELAY_MS = 1000;
    private static final int FTV_VIDEO_CONTROLLER_OVERLAY_TIMEOUT = 0;
    private boolean mIsClosedCaptionEnabled = false;
    /**
     * Set in openContent when the first caption URL ends in .vtt or .xml.
     */
    private boolean mIsContentHasOutbandCC = false;

    /**
     * Optional; it is forwarded to the player extras only when the arguments carry one.
     */
    private DataChannelConfig mDataChannelConfig;
    /**
     * Unmodifiable list unwrapped from the parcelable PTZ instances in the arguments.
     */
    private List<CameraPtzInstance> mCameraPtzInstances;
    /**
     * SetRemoteAudioState check variables
     */
    private boolean mIsRemoteAudioStateSet;
    /**
     * Guards mIsRemoteAudioStateSet and the player's remote-audio call, so the initial-state check
     * and the set happen as one step.
     */
    private final Object mSetRemoteAudioStateLock = new Object();

    /**
     * Fixed at zero; returned unchanged by getProgramStartTime and getProgramEndTime.
     */
    private final long mProgramStartTime = 0;
    private final long mProgramEndTime = 0;
    /**
     * Wall-clock time of the latest start(), returned by getStartTime.
     */
    private long mStartTime = 0;
    private final long mProgramInitialOffset = 0;
    /**
     * Set in changeContent and cleared once the new content reaches OPENED, or in executeOnStop.
     */
    private boolean mIsContentChangeRequested;
    /**
     * Only read in unpackBundle's log when arguments are missing and no activity is attached.
     */
    private boolean mOnCreateExecuted = false;
    /**
     * True between onResume and executeOnPause; the READY, PLAYING and ERROR states change screen
     * wake only while it is set.
     */
    private boolean mIsActivityResumed;
    /**
     * Cleared for each new content or player; set on the first VIDEO_RESOLUTION_CHANGED, and it
     * gates the initial remote-audio state and buffering counts from LOAD_STARTED.
     */
    private boolean mFirstFrameRendered;
    /**
     * Lets openContent reopen a player already PLAYING, not only an IDLE one, and is passed to the
     * player in the extras.
     */
    private boolean mIsPrewarmingEnabled;
    /**
     * Bit flags from WAKE_LOCK_CONTROL_INTENT_KEY (default 14); the READY, PLAYING and ENDED
     * states each test one flag to decide whether the screen stays on.
     */
    private int mWakeLockControl;

    /**
     * Coarse playback state kept by this fragment, separate from the player's own PlayerState.
     */
    public enum PlaybackState {
        PLAYING,
        PAUSED,
        BUFFERING,
        IDLE
    }

    /**
     * From SHOULD_DISABLE_SPEAKER; it makes shouldMuteRemoteAudio return true on non-tablet
     * devices and is passed to the player.
     */
    private boolean mShouldDisableSpeaker;
    /**
     * Radius passed to FastBlur when blurring the captured video frame.
     */
    private static final int BLUR_RADIUS = 18;
    /**
     * Overlay that shows the blurred frame; it fades in and out over 300 ms in
     * setShowBlurredBackground.
     */
    private ImageView mBlurredBackgroundView;

    /**
     * When true, onMicrophoneButtonPress returns before touching the player.
     */
    boolean mLocalAudioStreamDisabled;

    /**
     * "HALF_DUPLEX" or "FULL_DUPLEX" as read by isHalfDuplex and isFullDuplex; multi-view streams
     * force FULL_DUPLEX in unpackBundle.
     */
    String mCommsAudioExperience;

    /**
     * Needed, together with full duplex, for shouldEnableCommsHandsFreeMic to return true;
     * prepareForAospPipTransition clears it while talking.
     */
    private boolean mCommsHandsFreeMic;

    /**
     * On isFireTvFamily devices a true value stops shouldEnableCommsHandsFreeMic from returning
     * true.
     */
    private boolean mIsNearFieldCameraExperienceForTwoWayComms;

    /**
     * Injected in onCreate before its first use, since every lifecycle callback reports to it.
     */
    @Inject MediaSessionManager mMediaSessionManager;

    /**
     * Starts at LETTERBOX_OR_PILLARBOX, may be overridden by ZOOM_LEVEL_INTENT_KEY, and is saved
     * from the player on stop and on same-content changeContent.
     */
    private VideoControllerView.ZoomLevel mCurrentZoomLevel =
            VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;
    private final float mPixelWidthAspectRatio = 1.0f;

    /**
     * Set through setTalking; prepareForAospPipTransition turns the microphone off when it is
     * true.
     */
    boolean mTalking = false;

    /**
     * Set from IS_MULTI_VIEW_STREAM in both onCreateView and unpackBundle; it selects the
     * multi-view unpacking branch and mutes remote audio on non-tablet devices.
     */
    private boolean mIsMultiViewInitiatedStream = false;
    private boolean mHasAdditionalCameras = false;

    public VideoFragment() {
        // Required empty public constructor
    }

    /**
     * Deferred cleanup actions for onPause().
     */
    private final Runnable mDeferredOnPauseCleanupRunnable = () -> {
        LOGGER.i("Running deferred onPause cleanup actions.");
        // Runs on mHandler CLEANUP_DELAY_MS after a locked onPause, unless cancelCleanupRunnables
        // in onResume removes it first.
        executeOnPause();
    };

    /**
     * Deferred cleanup actions for onStop().
     */
    private final Runnable mDeferredOnStopCleanupRunnable = () -> {
        LOGGER.i("Running deferred onStop cleanup actions.");
        // Same deferral for onStop; it closes and releases the player only if the fragment has not
        // resumed in the meantime.
        executeOnStop();
    };

    /**
     * Deferred cleanup actions for performing the activity exit sequence.
     */
    private final Runnable mDeferredOnExitCleanupRunnable = () -> {
        LOGGER.i("Running deferred exit cleanup actions.");
            // Posted by the ENDED state after the player is closed, so the hosting activity
            // performs its back navigation one second after playback ends.
            mActivity.onBackPressed();
    };

    /**
     * Clears all deferred cleanup actions.
     */
    private void cancelCleanupRunnables() {
        LOGGER.i("Clearing deferred cleanup actions.");
        // Removes all three runnables, whether or not each is queued; the handler ignores
        // callbacks that are not pending.
        mHandler.removeCallbacks(mDeferredOnPauseCleanupRunnable);
        mHandler.removeCallbacks(mDeferredOnStopCleanupRunnable);
        mHandler.removeCallbacks(mDeferredOnExitCleanupRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOGGER.i("onCreate called.");
        super.onCreate(savedInstanceState);

        // A saved state means the process restored this fragment, and the user is sent to the home
        // screen; the rest of onCreate still runs.
        if (savedInstanceState != null) {
            LOGGER.i("onCreate called with savedInstanceState. Redirecting user to home");
            launchHome();
        }

        // The host must be a MomentsActivity and its application a CardinalApplication; any other
        // host fails with a ClassCastException here.
        mActivity = (MomentsActivity) getActivity();
        CardinalApplication cardinalApplication =
                (CardinalApplication) mActivity.getApplicationContext();
        // Fills mMediaSessionManager, which the next line and every later lifecycle callback use.
        cardinalApplication.getAppComponent().inject(this);
        mMediaSessionManager.onActivityStateChange(Lifecycle.Event.ON_CREATE.name());
        mMediaSessionHelper = new MediaSessionHelper(getActivity(), this, mEventBus);

        mKeyguardManager = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);

        mDeviceUtils = new DeviceUtils(mActivity);

        mFirstFrameRendered = false;
        // Starts the time-to-first-frame clock that onInfo stops on the first resolution change.
        mStartPrepareTime = System.currentTimeMillis();
        UAMPManager.init(getActivity());

        // The Content comes from the activity intent under the simple class name; a missing
        // Content or an empty URL aborts creation with IllegalArgumentException.
        mSelectedContent = (Content) getActivity().getIntent().getSerializableExtra(
                Content.class.getSimpleName());

        if (mSelectedContent == null || TextUtils.isEmpty(mSelectedContent.getUrl())) {
            throw new IllegalArgumentException("Invalid Selected Content!");
        }

        mPlayDirectiveId = mSelectedContent.getPlayDirectiveId();
        LOGGER.d("Play Directive ID: " + mPlayDirectiveId);

        // Read here only for the log; unpackBundle reads the same key again from the arguments.
        Bundle intentBundle = getArguments();
        mMediaID = intentBundle != null ? intentBundle.getString("MEDIA_ID_INTENT_KEY") : null;
        LOGGER.d("Media ID: " + mMediaID);

        // Built before onCreateView, because unpackBundle uses it to trim multi-view camera lists.
        mMultiViewLayoutProvider = new MultiViewLayoutProvider(mActivity);
        mOnCreateExecuted = true;
    }

    public void changeContent(Content selectedContent) {
        // Relies on Content.equals; equal content only snapshots position and zoom so the current
        // stream continues.
        if (!selectedContent.equals(mSelectedContent)) {
            LOGGER.i("changeContent");
            // Clearing these makes the next start() reopen content, lets the initial remote-audio
            // state be applied again, and restarts the first-frame timer.
            mIsStartCalled.set(false);
            mIsRemoteAudioStateSet = false;
            mFirstFrameRendered = false;
            mStartPrepareTime = System.currentTimeMillis();

            mIsContentChangeRequested = true;
            if (mPlayer != null) {
                // Closes the old stream now; unpackBundle below releases the old player and builds
                // the one for the new URL.
                mPlayer.close();
            }
            LOGGER.i("User Playback State: Playing");
            // A content change resumes playing even if the user had paused the previous content.
            mUserActionCausedPlaybackState = PlaybackState.PLAYING;

            // Pushed with the old reporter and counts before they are reset, so the metrics belong
            // to the content being left.
            pushBufferingMetrics();
            pushZoomMetrics();

            if (isCommsCameraSupported()) {
                pushMicPressMetrics();
            }

            mNoOfBuffering = 0;
            mNoOfZoomChange = 0;
            mCurrentPlaybackPosition = 0;
            mCurrentZoomLevel = VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;
            mSelectedContent = selectedContent;

            // Rebuilds extras, the player and a new mMetricReporter from the arguments plus the
            // new content URL; the CHANGE_CONTENT count below goes to that new reporter.
            unpackBundle();

            // Count all content changes
            mMetricReporter.incrementCounter(CHANGE_CONTENT, false);
        } else {
            // Same content: the position and zoom are captured so they survive the following
            // player cycle.
            mCurrentPlaybackPosition = getCurrentPosition();
            mCurrentZoomLevel = getCurrentZoomLevel();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        LOGGER.i("onCreateView called.");

        // Requires fragment arguments; unpackBundle reads this flag again and forwards it to the
        // player.
        mIsMultiViewInitiatedStream = getArguments().getBoolean("IS_MULTI_VIEW_STREAM", false);

        mView = inflater.inflate(R.layout.video_fragment, container, false);
        mBlurredBackgroundView = mView.findViewById(R.id.blurred_image);
        mVideoView = mView.findViewById(R.id.videoView);

        // The video view never takes focus or clicks, so key and touch input go to the controls
        // around it.
        mVideoView.setFocusable(false);
        mVideoView.setFocusableInTouchMode(false);
        mVideoView.setClickable(false);

        // Must run after inflation, since player creation binds mVideoView, and after onCreate,
        // which set mSelectedContent and mMediaSessionHelper.
        unpackBundle();
        mVideoViewContainer = mView.findViewById(R.id.videoViewContainer);
        // The layout may lack the container; the gravity follows orientation, as in
        // onConfigurationChanged.
        if (mVideoViewContainer != null) {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) mVideoViewContainer.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.gravity = Gravity.TOP;
            } else {
                params.gravity = Gravity.CENTER_VERTICAL;
            }
        }

        // Only created here; onStart registers the receiver, so onStart needs onCreateView to have
        // run.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);

        mLocalBroadcastReceiver = new LocalBroadcastReceiver();

        // The deferred cleanup runnables and finish() post to this main-thread handler.
        mHandler = new Handler(mActivity.getMainLooper());
        zoomPanController = new ZoomPanController(mActivity, mView);
        return mView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setShowBlurredBackground(final boolean show) {
        LOGGER.i("Show blurred background: %s", show);
        if(show) {
            // Assumes the video view's first child is the player's SurfaceView; with no child the
            // blur is skipped and logged.
            SurfaceView child = (SurfaceView) mVideoView.getChildAt(0);
            if (child == null) {
                LOGGER.e("Failed to blur background as Video surface view was not found");
                return;
            }
            // The frame is captured and blurred in place on the calling thread; only the view
            // updates are sent to the UI thread.
            CaptureImageHelper helper = new CaptureImageHelper();
            Bitmap bm = helper.captureImage(child);
            if (bm != null) {
                FastBlur.blur(bm, BLUR_RADIUS, true);
                requireActivity().runOnUiThread(() -> {
                    mBlurredBackgroundView.setImageBitmap(bm);
                    mBlurredBackgroundView.setVisibility(View.VISIBLE);
                    // Alpha is reset to 0 before the 300 ms fade so each show animates from fully
                    // transparent.
                    mBlurredBackgroundView.setAlpha(0f);
                    mBlurredBackgroundView.animate()
                            .alpha(1f)
                            .setDuration(300)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .start();
                });
            }
        } else {
            // Hiding fades to transparent over 300 ms and only then sets GONE, so the image does
            // not vanish mid-fade.
            requireActivity().runOnUiThread(
                    () -> mBlurredBackgroundView.animate()
                            .alpha(0f)
                            .setDuration(300)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .withEndAction(() -> mBlurredBackgroundView.setVisibility(View.GONE))
                            .start()
            );
        }
    }

    /**
     * Unpacks a bundle containing properties of this {@link VideoFragment} sent from another
     * activity.
     */
    protected void unpackBundle() {
        LOGGER.i("---- begin unpacking bundle");
        Bundle arguments = getArguments();
        // Refreshes the host reference, since changeContent can call this after onCreate.
        mActivity = (MomentsActivity) getActivity();

        // Missing arguments with a host attached are a hard error; with no host there is nothing
        // to set up, so the method logs and returns without creating a player.
        if (arguments == null) {
            LOGGER.e("Received an empty bundle");
            if (mActivity != null) {
                throw new IllegalArgumentException("Invalid Bundle!");
            } else {
                LOGGER.wtf(
                        "Activity associated with ContentRendererFragment null when receiving null"
                                + " bundle, mOnCreateExecuted is "
                                + mOnCreateExecuted);
                return;
            }
        }

        // Defaults used when keys are absent: hint flags 1L, buffering bar shown, finish on error
        // true.
        mMediaControllerHintFlags = arguments.getLong("MEDIA_CONTROLLER_HINT_FLAGS_INTENT_KEY", 1L);
        mCanShowBufferingBar = arguments.getBoolean("SHOW_BUFFERING_BAR_INTENT_KEY", true);
        mFinishUampOnError = arguments.getBoolean("FINISH_UAMP_ON_ERROR_INTENT_KEY", true);
        // Must follow the hint-flag read, because the actions are derived from
        // mMediaControllerHintFlags.
        mMediaSessionActions = getMediaSessionActionsByMediaControllerHints();
        LOGGER.i("MediaSessionAction: " + mMediaSessionActions);

        mMediaID = arguments.getString("MEDIA_ID_INTENT_KEY");
        LOGGER.d("Media ID: " + mMediaID);

        mMediaType = arguments.getString("MEDIA_TYPE_INTENT_KEY");
        LOGGER.d("Media Type: " + mMediaType);

        // The string must name a VideoControllerView.ZoomLevel constant, or valueOf throws
        // IllegalArgumentException.
        String zoomLevel = arguments.getString("ZOOM_LEVEL_INTENT_KEY");
        if (zoomLevel != null) {
            mCurrentZoomLevel = VideoControllerView.ZoomLevel.valueOf(zoomLevel);
        }

        // Initialised again in each onStart with the same values, after executeOnStop released the
        // helper.
        mMediaSessionHelper.init(mMediaID, mMediaType, mPlayDirectiveId, mMediaSessionActions);
        mWakeLockControl = arguments.getInt("WAKE_LOCK_CONTROL_INTENT_KEY", 14);

        LOGGER.d("Wake Lock Control: " + mWakeLockControl);

        // Each behaviour flag keeps its current value as the default, so a key missing after
        // changeContent does not reset an earlier setting.
        mTearDownDuringOnPauseBehavior =
                arguments.getBoolean("TEARDOWN_DURING_ON_PAUSE_BEHAVIOR_INTENT_KEY",
                                     mTearDownDuringOnPauseBehavior);
        LOGGER.d("Teardown during onPause behavior: " + mTearDownDuringOnPauseBehavior);

        mTearDownDuringOnStopBehavior =
                arguments.getBoolean("TEARDOWN_DURING_ON_STOP_BEHAVIOR_INTENT_KEY",
                                     mTearDownDuringOnStopBehavior);
        LOGGER.d("Teardown during onStop behavior: " + mTearDownDuringOnStopBehavior);

        mDeferCleanupWhileLockedBehavior =
                arguments.getBoolean("DEFER_CLEANUP_WHILE_LOCKED_BEHAVIOR_INTENT_KEY",
                                     mDeferCleanupWhileLockedBehavior);
        LOGGER.d("Defer Cleanup while Locked behavior: " + mDeferCleanupWhileLockedBehavior);

        // Defaults to 0, and changeContent also zeroes it, so new content starts from the
        // beginning unless the arguments say otherwise.
        mCurrentPlaybackPosition = arguments.getLong("RESUME_POSITION_INTENT_KEY", 0);

        mDisableAlexaHintService = arguments.getBoolean("DISABLE_ALEXA_HINT_SERVICE", false);
        LOGGER.d("Disable AlexaHintService: " + mDisableAlexaHintService);

        // Copied into the extras below; the multi-view branch later overwrites this with
        // FULL_DUPLEX.
        mCommsAudioExperience = arguments.getString(
                "COMMS_AUDIO_EXPERIENCE", null);
        LOGGER.d("Using audio experience? : " + mCommsAudioExperience);

        mCommsHandsFreeMic = arguments.getBoolean(
                "COMMS_HANDS_FREE_MIC", false);
        LOGGER.d("Using hands free mic? : " + mCommsHandsFreeMic);

        mIsNearFieldCameraExperienceForTwoWayComms = arguments.getBoolean(
                "SHOULD_BE_NEARFIELD_EXPERIENCE", false);
        LOGGER.d("Should be near-field experience? : " + mIsNearFieldCameraExperienceForTwoWayComms);

        mLocalAudioStreamDisabled = arguments.getBoolean(
                "SHOULD_DISABLE_LOCAL_AUDIO_STREAM", false);
        LOGGER.d("Is local audio stream enabled? : " + mLocalAudioStreamDisabled);

        mUseSelectButtonForPtt = arguments.getBoolean("USE_SELECT_BUTTON_FOR_PTT", false);
        LOGGER.d("Use Select button for PTT? : " + mUseSelectButtonForPtt);

        // Extras start from the key-value pairs UriToBundle derives from the content URL, and each
        // flag below is added on top.
        mPlayerExtras =
                UriToBundle.getInstance().getBundleFromUri(mSelectedContent.getUrl());

        // Mirrors the comms flags into the extras so the player applies the same audio experience.
        mPlayerExtras.putString("COMMS_AUDIO_EXPERIENCE", mCommsAudioExperience);
        mPlayerExtras.putBoolean("COMMS_HANDS_FREE_MIC", mCommsHandsFreeMic);
        mPlayerExtras.putBoolean("SHOULD_BE_NEARFIELD_EXPERIENCE",
                mIsNearFieldCameraExperienceForTwoWayComms);
        mPlayerExtras.putBoolean("SHOULD_DISABLE_LOCAL_AUDIO_STREAM", mLocalAudioStreamDisabled);

        // Loading identifier and UID are forwarded as given, null when absent.
        mPlayerExtras.putString("LOADING_IDENTIFIER_INTENT_KEY",
                arguments.getString("LOADING_IDENTIFIER_INTENT_KEY"));

        String uid = arguments.getString("UID_INTENT_KEY");
        mPlayerExtras.putString("UID_INTENT_KEY", uid);

        // True only when the content asks to open in picture-in-picture.
        mPlayerExtras.putBoolean("PICTURE_IN_PICTURE_INTENT_KEY",
                                 RenderMode.PICTURE_IN_PICTURE.equals(
                                         mSelectedContent.getRenderMode()));

        mPlayerExtras.putBoolean("DISABLE_ALEXA_HINT_SERVICE", mDisableAlexaHintService);

        // Derived from the content's event type through Helpers.isSmartHomeEvent.
        mPlayerExtras.putBoolean("IS_SMARTHOME_EVENT", this.isSmartHomeEvent());


        // No default value, so a missing key reads as false.
        mIsPrewarmingEnabled = arguments.getBoolean("IS_PREWARMING_ENABLED");

        mPlayerExtras.putBoolean("IS_PREWARMING_ENABLED", mIsPrewarmingEnabled);

        LOGGER.i("mIsPrewarmingEnabled value is " + mIsPrewarmingEnabled);

        // Both keep their current value when the key is absent.
        mRecordedStream = arguments.getBoolean("RECORDED_STREAM_INTENT_KEY", mRecordedStream);
        mIsBlockedPlayback = arguments.getBoolean("IS_BLOCKED_PLAYBACK", mIsBlockedPlayback);

        // The arguments must carry CAMERA_PTZ_INSTANCES; the helper iterates the list without a
        // null check.
        mCameraPtzInstances = getCameraPtzInstances(
                arguments.getParcelableArrayList("CAMERA_PTZ_INSTANCES")
        );

        mDataChannelConfig = arguments.getParcelable("DATA_CHANNEL_CONFIG");

        // Forwarded only when present, so the player sees no data-channel key otherwise.
        if (mDataChannelConfig != null) {
            LOGGER.d("dataChannelConfig: " + mDataChannelConfig.toString());
            mPlayerExtras.putParcelable("DATA_CHANNEL_CONFIG", mDataChannelConfig);
        }

        // The speaker flag is kept for shouldMuteRemoteAudio and forwarded to the player.
        mShouldDisableSpeaker = arguments.getBoolean("SHOULD_DISABLE_SPEAKER", false);
        mPlayerExtras.putBoolean("SHOULD_DISABLE_SPEAKER",
                mShouldDisableSpeaker);
        LOGGER.d("shouldDisableSpeaker: " + mShouldDisableSpeaker);

        // Repeats the onCreateView read, so changeContent picks up the current argument value.
        mIsMultiViewInitiatedStream = arguments.getBoolean("IS_MULTI_VIEW_STREAM", false);
        mPlayerExtras.putBoolean("IS_MULTI_VIEW_STREAM", mIsMultiViewInitiatedStream);
        LOGGER.d("Is multi-view Camera Stream: " + mIsMultiViewInitiatedStream);

        // live view session Id
        mMultiViewSessionId = arguments.getString("MULTI_VIEW_SESSION_ID");
        // The same session id serves as mSessionId for the media session manager and as the key
        // for UAMPManager.isStartLiveViewReceived.
        mSessionId = mMultiViewSessionId;
        mPlayerExtras.putString("MULTI_VIEW_SESSION_ID", mMultiViewSessionId);
        LOGGER.d("Live View Session ID: " + mMultiViewSessionId);

        // Multi-view only: the camera list is trimmed for the display, extra-camera and layout
        // information are computed, and the title and audio mode are fixed for the session.
        if (mIsMultiViewInitiatedStream) {
            ArrayList<ParcelableMultiViewCamera> multiViewCamerasList = arguments.getParcelableArrayList("MULTI_VIEW_CAMERAS");
            LOGGER.d("Multi-view cameras list from Play directive: " + multiViewCamerasList);

            // The trimmed list goes to the player and is the one later searched by endpoint id.
            mTruncatedMultiViewCamerasList = mMultiViewLayoutProvider.truncateCamerasListForDisplaySize(multiViewCamerasList);
            mPlayerExtras.putParcelableArrayList("MULTI_VIEW_CAMERAS", mTruncatedMultiViewCamerasList);
            LOGGER.d("Multi-view truncated cameras list: " + mTruncatedMultiViewCamerasList + " based on display size type: " + mMultiViewLayoutProvider.getDisplaySizeType());

            // Combines the HAS_ADDITIONAL_CAMERAS argument with the full camera list, not the
            // trimmed one.
            mHasAdditionalCameras = mMultiViewLayoutProvider.hasAdditionalCameras(
                    arguments.getBoolean("HAS_ADDITIONAL_CAMERAS",false),
                    multiViewCamerasList);
            mPlayerExtras.putBoolean("HAS_ADDITIONAL_CAMERAS", mHasAdditionalCameras);
            LOGGER.d("Customer has additional cameras from multi-view: " + mHasAdditionalCameras);

            // The provider is never null here, since onCreate creates it, so the config is always
            // computed from the full list.
            mMultiViewLayoutConfig = mMultiViewLayoutProvider != null ? mMultiViewLayoutProvider.getMultiViewLayoutConfig(multiViewCamerasList) : null;
            mPlayerExtras.putParcelable("MULTI_VIEW_LAYOUT_CONFIG", mMultiViewLayoutConfig);
            LOGGER.d("Multi-view layout config: " + mMultiViewLayoutConfig);

            // The multi-view title is kept so handleClearCameraMagnificationSucceeded can restore
            // it after a single-camera view.
            mMultiViewTitle = mSelectedContent.getTitle();
            mPlayerExtras.putString("MULTI_VIEW_TITLE", mMultiViewTitle);
            LOGGER.d("Multi-view title: " + mMultiViewTitle);

            // Multi-view streams always use the full duplex audio experience.
            mCommsAudioExperience = FULL_DUPLEX;
            mPlayerExtras.putString("COMMS_AUDIO_EXPERIENCE", mCommsAudioExperience);
        }

        // Camera streams with the LVC RTC scheme route volume keys to the voice-call stream; other
        // content uses the music stream.
        if (isLvcRtcStream()) {
            LOGGER.i("Set volume control stream to STREAM_VOICE_CALL");
            mActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        } else {
            LOGGER.i("Set volume control stream to STREAM_MUSIC");
            mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        // Created once and reused by later unpackBundle calls; each call replaces its listener.
        if (mHDMIHelper == null) {
            mHDMIHelper = new HDMIHelper(mActivity);
        }

        // Handling audio state plugged or unplugged event callbacks
        mHDMIHelper.setHDMIListener(new HDMIHelper.HDMIListener() {
            @Override
            public void onAudioStatePlugged() {
                LOGGER.v("onAudioStatePlugged");
                // HDMI audio plug changes are only reported as button events; playback is not
                // changed here.
                postEvent(new ButtonEvent(EventTypes.ButtonType.HDMI_PLUGGED, mMediaID, mPlayDirectiveId));

            }

            @Override
            public void onAudioStateUnPlugged() {
                LOGGER.v("onAudioStateUnPlugged");
                postEvent(new ButtonEvent(EventTypes.ButtonType.HDMI_UNPLUGGED, mMediaID, mPlayDirectiveId));
            }
        });

        // Title, subtitle, PiP quadrant and render mode start from the content; magnification,
        // multi-view restore and updatePlayerState change some of them later.
        setContentTitle(mSelectedContent.getTitle());

        setContentSubTitle(mSelectedContent.getSubtitle());

        setPipQuadrant(mSelectedContent.getPipQuadrant());

        setRenderMode(mSelectedContent.getRenderMode());

        // Passed on to player creation, which does not read it in the code here.
        String mediaControllerViewFqcn = arguments.getString("MEDIA_CONTROLLER_VIEW_FQCN_INTENT_KEY");

        // Needs the finished extras, so it must stay after all the puts above.
        createPlayerAndInitializeListeners(mediaControllerViewFqcn);

        // A new reporter is made on every unpack; the player name must be set after creation above
        // so mCurrentPlayer is filled in.
        mMetricReporter = new MetricReporter(mActivity.getApplicationContext());
        mMetricReporter.setPlayerName(mCurrentPlayer);
        // Seek step from the arguments, keeping the current value as the default.
        mRewindOrFastForwardConstantSeekInMs = arguments.getLong(
                "RWD_FF_SEEK_CONSTANT_IN_MS_INTENT_KEY", mRewindOrFastForwardConstantSeekInMs);

        // Setup rewind and fast forward seek time
        LOGGER.d("RWD or FF constant seek in ms:" + mRewindOrFastForwardConstantSeekInMs);
        // setRewindOrFastForwardSeekInMs has an empty body in this class.
        setRewindOrFastForwardSeekInMs(mRewindOrFastForwardConstantSeekInMs);

        mSecurityCameraMake = arguments.getString("SECURITY_CAMERA_MAKE_INTENT_KEY");
        // The make is only logged here; onInfo uses it to label the time-to-play timer.
        if (mSecurityCameraMake != null && mSecurityCameraMake.length() != 0) {
            LOGGER.d("Manufacturer of security camera:" + mSecurityCameraMake);
        }

        //  Count all playback starts
        mMetricReporter.incrementCounter(NUM_PLAYBACK, true);

        // Fail safe metrics
        mMetricReporter.incrementCounter("1.0.216962.0", false);

        LOGGER.i("---- end unpacking bundle");
    }

    public void handleMotionEvents(MotionEvent event) {
        // reactScreenContext decides which touches reach the zoom and pan controller; it must be
        // assigned before this is called.
        if (this.reactScreenContext.shouldHandleTouch(event)) {
            zoomPanController.handleTouchEvent(event);
        }
    }

    @Override
    public void onStart() {
        try {
            // Trace sections are opened and closed in try/finally so the end call runs even if
            // start() throws.
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onStart", 2);
            LOGGER.i("onStart called. Current state is: " + mCurrentState);
            super.onStart();
            mMediaSessionManager.onActivityStateChange(Lifecycle.Event.ON_START.name());
            // Cleared so onPictureInPictureModeChanged works again after a restart.
            mIsOnStopCalled.set(false);
            // Re-initialises the media session, since executeOnStop released the helper.
            mMediaSessionHelper.init(mMediaID, mMediaType, mPlayDirectiveId, mMediaSessionActions);

            // The HDMI broadcast is registered only between onStart and onStop.
            mHDMIHelper.registerHDMIUnpluggedStateChangeBroadcast();

            // Only the TEARDOWN_UAMP action reaches the receiver; executeOnStop or onDestroy
            // unregisters it.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.amazon.intent.action.TEARDOWN_UAMP");
            mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, intentFilter);

            // Watches the privacy setting, including descendants, so the observer can mute the
            // microphone while the fragment is visible.
            mActivity.getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.Global.getUriFor(PRIVACY_SETTING),
                    true,
                    mPrivacyModeContentObserver);
            // Opens the content here; onResume calls start() again, and the mIsStartCalled guard
            // turns that second call into a no-op.
            start();
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    public void start() {
        // Runs once per start/stop cycle; onStop and changeContent clear the guard so the next
        // start reopens content.
        if (!mIsStartCalled.get()) {
            LOGGER.i("onStart - Attaching SurfaceView and opening content");
            // The surface must be attached before open so the player renders into mVideoView.
            attachSurfaceView();
            // openContent sends the user home if no player exists, for example after executeOnStop
            // released it and no unpackBundle ran since.
            openContent(mSelectedContent);
            // Start of the on-screen timer read in executeOnStop.
            mUAMPStartTime = System.currentTimeMillis();
            mStartTime = System.currentTimeMillis();
            // Buffering and zoom counts and the frame-timestamp log deltas restart with each
            // session.
            mNoOfBuffering = 0;
            mNoOfZoomChange = 0;
            lastTimestamp = 0;
            lastTime = 0;
            // Set only after the content is opened, so an exception above leaves the guard clear.
            mIsStartCalled.set(true);
        }
    }

    @Override
    public void onResume() {
        try {
            // Covers a resume that follows a pause without a stop, where onStart did not run
            // again.
            start();
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onResume", 2);
            LOGGER.i("onResume called. Current state is: " + mCurrentState);
            super.onResume();
            mMediaSessionManager.onActivityStateChange(Lifecycle.Event.ON_RESUME.name());
            // Returning before CLEANUP_DELAY_MS ends drops any deferred pause, stop or exit
            // cleanup.
            cancelCleanupRunnables();
            // Must be set before play, since READY and PLAYING check it before keeping the screen
            // on.
            mIsActivityResumed = true;
            // Resumes only if the user had not paused, since play(NOT_FROM_USER) returns early
            // otherwise.
            play(NOT_FROM_USER);

            // Skipped while in or entering picture-in-picture.
            forceActivateMediaSession();
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    public void onPause() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onPause", 2);
            mMediaSessionManager.onActivityStateChange(Lifecycle.Event.ON_PAUSE.name());
            // Read once and reused for both branches below.
            final boolean inPip = isInAospPictureInPictureMode();
            LOGGER.i("onPause called. Current state is: " + mCurrentState + ", In PiP mode?: "
                    + inPip);

            // Do not clean up on pause while in PiP mode since we still need to maintain the
            // playback.

            if (!inPip && mDeferCleanupWhileLockedBehavior && mKeyguardManager.isKeyguardLocked()) {
                // When the deferral flag is set and the keyguard is locked, cleanup waits
                // CLEANUP_DELAY_MS so an immediate resume can cancel it.
                LOGGER.i("Posting deferred onPause cleanup actions.");
                mHandler.postDelayed(mDeferredOnPauseCleanupRunnable, CLEANUP_DELAY_MS);
            } else if (!inPip) {
                LOGGER.i("Executing onPause");
                // Otherwise cleanup runs now, before super.onPause.
                executeOnPause();
            }
            super.onPause();
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    private void executeOnPause() {
        // Cleared first so later READY or PLAYING states no longer touch screen wake.
        mIsActivityResumed = false;
        // Tablets keep playing when paused, and a finishing activity is left to onStop cleanup.
        if (!mDeviceUtils.isTabletsFamily() && !mActivity.isFinishing()) {
            LOGGER.i("Activity not finishing - Pausing the player!");
            pause(NOT_FROM_USER);
        }

        // The media session is marked paused and inactive at the current position even on tablets,
        // where playback continues.
        if (mPlayer != null) {
            mMediaSessionHelper.setPlayerStateAsPausedAndSessionAsInactive(
                    mPlayer.getCurrentPosition());
        }

        // Extra stop only when the arguments asked for teardown on pause.
        if (mTearDownDuringOnPauseBehavior) {
            LOGGER.i("onPause: Tearing Down.");
            stop();
        }
    }

    @Override
    public void onStop() {
        mMediaSessionManager.onActivityStateChange(Lifecycle.Event.ON_STOP.name());
        final boolean inPip = isInAospPictureInPictureMode();
        LOGGER.i("onStop called. Current state is: " + mCurrentState + ", In PiP mode?: " + inPip);
        // Set before cleanup so a picture-in-picture callback arriving during stop is ignored.
        mIsOnStopCalled.set(true);
        // Lets the next onStart reopen content after this stop.
        mIsStartCalled.set(false);
        // Unregistered even in picture-in-picture, while the receiver and privacy observer stay
        // registered until executeOnStop or onDestroy.
        mHDMIHelper.unregisterHDMIUnpluggedStateChangeBroadcast();

        if (!inPip) {
            // Same deferral rule as onPause; in picture-in-picture nothing is cleaned up.
            if (mDeferCleanupWhileLockedBehavior && mKeyguardManager.isKeyguardLocked()) {
                LOGGER.i("Posting deferred onStop cleanup actions.");
                mHandler.postDelayed(mDeferredOnStopCleanupRunnable, CLEANUP_DELAY_MS);
            } else {
                LOGGER.i("Executing onStop");
                executeOnStop();
            }
        } else {
            LOGGER.i("onStop invoked in PiP mode - No-Op!");
        }
        super.onStop();
    }

    private void executeOnStop() {
        // Undoes the registrations made in onStart.
        mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
        mActivity.getApplicationContext().getContentResolver().unregisterContentObserver(
                mPrivacyModeContentObserver);
        // A stop discards a pending content change.
        mIsContentChangeRequested = false;
        if (mPlayer != null) {
            LOGGER.i("onStop - Closing player");
            // Position and zoom are read before close so they can be restored and reported.
            mCurrentPlaybackPosition = getCurrentPosition();
            mCurrentZoomLevel = getCurrentZoomLevel();
            // Frame timestamps stop before close, and stop() below disables them again.
            mPlayer.disableVideoFrameTimestampRetrievalCall();
            mPlayer.close();
        }
        LOGGER.i("onStop - Detaching SurfaceView");
        // Detached after close, so the player no longer draws into the view.
        detachSurfaceView();

        // onStart's init re-creates the session state.
        mMediaSessionHelper.release();

        // Metrics
        mUAMPEndTime = System.currentTimeMillis();
        // Elapsed milliseconds between start() and this stop, e.g. 2,500 ms for start at 1000 and
        // stop at 3500.
        mMetricReporter.pushTimer(TIME_ON_SCREEN, Double.valueOf(mUAMPEndTime - mUAMPStartTime), false);

        pushBufferingMetrics();

        pushZoomMetrics();
        // isCommsCameraSupported returns false in this class, so mic press metrics are pushed only
        // if an override says otherwise.
        if (isCommsCameraSupported()) {
            pushMicPressMetrics();
        }

        // Optional extra stop from the arguments.
        if (mTearDownDuringOnStopBehavior) {
            LOGGER.i("onStop: Tearing Down.");
            stop();
        }

        // By default tear down during onStop behavior is set to false. We explicity call
        // stop here to ensure the player is stopped.
        stop();
        // After this, mPlayer is null; only a new unpackBundle creates another player.
        cleanup();
    }

    private void cleanup() {
        LOGGER.i("Clean up triggered for video fragment");
        // Subscribers learn playback finished on every cleanup, not only when the stream reaches
        // ENDED.
        postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_FINISHED, mMediaID, mPlayDirectiveId));

        // Callbacks are removed before release so the player's final transitions do not re-enter
        // this fragment.
        clearPlayerCallbacks();
        releasePlayer();
        // Every later player call in this class is null-guarded or expects a new player from
        // unpackBundle.
        mPlayer = null;
        // MomentsActivity clears its intent so a later start does not reuse it.
        mActivity.cleanupIntent();
    }

    @Override
    public void onDestroy() {
        LOGGER.i("onDestroy called. Current state is: " + mCurrentState);
        mMediaSessionManager.onActivityStateChange(Lifecycle.Event.ON_DESTROY.name());
        // Release is repeated here because a stop in picture-in-picture skipped executeOnStop.
        mMediaSessionHelper.release();
        clearPlayerCallbacks();
        releasePlayer();
        mPlayer = null;
        // With the bus nulled, postEvent drops anything posted after destroy.
        mEventBus = null;
        // Detaches the HDMI listener; mHDMIHelper is created in unpackBundle, which must have run.
        mHDMIHelper.setHDMIListener(null);
        // A stop in picture-in-picture skips the stop cleanup, so the receiver and the observer
        // that onStart registered are let go here. Neither call fails when nothing is registered.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
        }
        mActivity.getApplicationContext().getContentResolver().unregisterContentObserver(
                mPrivacyModeContentObserver);

        // Shuts down the metric client last, after all final metrics are pushed.
        mMetricReporter.shutdownMinervaClient();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        LOGGER.i("onConfigurationChanged called");
        super.onConfigurationChanged(config);


        // The layout provider is told the new orientation and size in dp.
        mMultiViewLayoutProvider.handleOrientationChange(config.orientation, config.screenWidthDp, config.screenHeightDp);

        // Update the video container layout parameters to move the video to the top window on
        // portrait orientation
        if (mVideoViewContainer != null) {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) mVideoViewContainer.getLayoutParams();
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.gravity = Gravity.TOP;
            } else {
                params.gravity = Gravity.CENTER_VERTICAL;
            }
        }

        // Lets the player adapt to the new orientation.
        if (mPlayer != null) {
            mPlayer.screenOrientationChanged();
        }
    }

    /**
     * All events broadcast are sent using this method
     *
     * @param event the Event being broadcast
     */
    public void postEvent(final Event<?> event) {
        // Silently drops events after onDestroy nulls the bus, or when the event is null.
        if (mEventBus != null && event != null) {
            LOGGER.d("Sending event for " + String.valueOf(event.getEventType()));
            mEventBus.post(event);
        }
    }

    @Override
    public void play(final boolean userAction) {
        LOGGER.i("play");
        // Non-user calls respect the user's last choice: after a user pause, lifecycle or state
        // callbacks do not restart playback.
        if (!userAction && !userWasPlaying()) {
            return;
        }
        if (mPlayer != null) {
            AMZNMediaPlayer.PlayerState state = mPlayer.getPlayerState();
            // Playing is only requested once the player is READY or further; earlier states are
            // ignored and the READY transition calls play later.
            if (state == AMZNMediaPlayer.PlayerState.READY
                    || state == AMZNMediaPlayer.PlayerState.SEEKING
                    || state == AMZNMediaPlayer.PlayerState.BUFFERING
                    || state == AMZNMediaPlayer.PlayerState.PLAYING) {
                mPlayer.play();
                // Only a user press changes the remembered user intent.
                if (userAction) {
                    LOGGER.i("User Playback State: Playing");
                    mUserActionCausedPlaybackState = PlaybackState.PLAYING;
                }
                // mPlaybackState is not changed here; it becomes PLAYING when the player reports
                // the PLAYING state.
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_STARTED, mMediaID, mPlayDirectiveId));
            }
        }
    }

    @Override
    public void pause(final boolean userAction) {
        LOGGER.i("pause");
        // The user intent is recorded only when a player exists.
        if (mPlayer != null) {
            mPlayer.pause();
            if (userAction) {
                LOGGER.i("User Playback State: Paused");
                mUserActionCausedPlaybackState = PlaybackState.PAUSED;
            }
        }
        // Marked paused even without a player, so isPlaying returns false right away.
        mPlaybackState = PlaybackState.PAUSED;
        // Subscribers can tell a user pause from a lifecycle pause by the event type.
        if (userAction) {
            postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_PAUSED, mMediaID, mPlayDirectiveId));
        } else {
            postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_PAUSED_NOT_FROM_USER, mMediaID, mPlayDirectiveId));
        }
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // Reflects the player states seen in onPlayerStateChange and pause() calls, not a live
        // query of the player.
        return mPlaybackState == PlaybackState.PLAYING;
    }

    @Override
    public boolean userWasPlaying() {
        // True unless the last user action was a pause; starts as PLAYING and content changes
        // reset it to PLAYING.
        return mUserActionCausedPlaybackState == PlaybackState.PLAYING;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when no player exists, e.g. after cleanup.
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * return the minimum position where playback can be started
     */
    public long getMinSeekPosition() {
        if (mPlayer != null) {
            // The player fills a fresh SeekRange; without a player both bounds are 0.
            SeekRange seekRange = new SeekRange();
            mPlayer.getCurrentSeekRange(seekRange);
            return seekRange.getMinSeekPosition();
        }
        return 0;
    }

    /**
     * return the maximum position where playback can be started
     */
    public long getMaxSeekPosition() {
        if (mPlayer != null) {
            SeekRange seekRange = new SeekRange();
            mPlayer.getCurrentSeekRange(seekRange);
            return seekRange.getMaxSeekPosition();
        }
        return 0;
    }

    public VideoControllerView.ZoomLevel getCurrentZoomLevel() {
        // NO_ZOOM_SUPPORT without a player; pushZoomMetrics skips zoom metrics for that value.
        if (mPlayer == null) {
            return VideoControllerView.ZoomLevel.NO_ZOOM_SUPPORT;
        }
        return mPlayer.getCurrentZoomLevel();
    }

    private void createPlayerAndInitializeListeners(final String mediaControllerViewFqcn) {
        LOGGER.i("Create Player and Initialize Listeners");
        // The URL chosen in onCreate or changeContent decides which player module is used.
        final String uriString = mSelectedContent.getUrl();

        // Each creation starts state tracking from IDLE, so the first callback logs IDLE as its
        // old state.
        mCurrentState = mPrevState = AMZNMediaPlayer.PlayerState.IDLE;

        // Retrieve player name from the content url
        final String playerName = UAMPManager.getPlayerNameFromUrl(uriString);
        LOGGER.d("playerName : " + playerName);

        // An existing player is always detached, unhooked and released before a new one is made.
        if (mPlayer != null) {
            LOGGER.i("Changing player. Detaching surface view and clearing callbacks");
            detachSurfaceView();
            clearPlayerCallbacks();
            releasePlayer();
            mPlayer = null;

            // mMetricReporter here is still the previous reporter, because unpackBundle makes the
            // new one only after this method returns.
            if (!mCurrentPlayer.equalsIgnoreCase(UAMPManager.getPlayerNameFromUrl(
                    mSelectedContent.getUrl()))) {
                mMetricReporter.incrementCounter(CHANGE_PLAYER, false);
            }
            // A changed player restarts the time-to-first-frame measurement.
            mFirstFrameRendered = false;
            mStartPrepareTime = System.currentTimeMillis();
        }

        // Reuse existing player if playerName is same
        if (mPlayer == null || !mCurrentPlayer.equalsIgnoreCase(playerName)) {
            LOGGER.i("Creating new player");
            String moduleName = UAMP.class.getSimpleName();
            // The UAMP module builds the implementation named by playerName.
            mPlayer = (UAMP) ModuleManager.getInstance().getModule(moduleName).createImpl(
                    playerName);
            // The extras from unpackBundle are handed over here, so they must be complete before
            // this call.
            mPlayer.init(mActivity, mVideoView, mPlayerExtras);
            // Uses the platform's default HTTP user agent string.
            mPlayer.setUserAgent(System.getProperty("http.agent"));
            // Seven registrations; clearPlayerCallbacks removes the same seven.
            mPlayer.addInfoListener(this);
            mPlayer.addPlayerErrorListener(this);
            mPlayer.addStateChangeListener(this);
            mPlayer.addCommsStateListener(this);
            mPlayer.addOnDataReceivedListener(this);
            mPlayer.addOnVideoframeStatsReceivedListener(this);
            mPlayer.addUpdateViewerResponseListener(this);

            // The media session manager follows the new player under the multi-view session id.
            mMediaSessionManager.setSessionInfo(mSessionId, mPlayer, this);

            // Recorded after creation so later calls can compare player names.
            mCurrentPlayer = playerName;
        } else {
            LOGGER.i("Reusing player");
        }
    }

    private void attachSurfaceView() {
        if (mPlayer != null) {
            LOGGER.i("attachSurfaceView");
            // The container is set before the surface is attached so it is created inside
            // mVideoView.
            mPlayer.setContainerLayout(mVideoView);
            mPlayer.attachSurfaceView();
        }
    }

    private void detachSurfaceView() {
        if (mPlayer != null) {
            LOGGER.i("detachSurfaceView");
            mPlayer.detachSurfaceView();
        }
    }

    private void clearPlayerCallbacks() {
        if (mPlayer != null) {
            LOGGER.i("Clear playback callbacks");
            // Mirrors the seven add calls in createPlayerAndInitializeListeners.
            mPlayer.removeInfoListener(this);
            mPlayer.removePlayerErrorListener(this);
            mPlayer.removeStateChangeListener(this);
            mPlayer.removeCommsStateListener(this);
            mPlayer.removeOnDataReceivedListener(this);
            mPlayer.removeOnVideoframeStatsReceivedListener(this);
            mPlayer.removeUpdateViewerResponseListener(this);
        }
    }

    private void openContent(Content content) {
        LOGGER.i("openContent(): PlayerState is %s, mIsPrewarmingEnabled value is %s",
                                mPlayer != null ? mPlayer.getPlayerState() : "unknown",
                                 mIsPrewarmingEnabled);
        // A start without a player sends the user home rather than opening anything.
        if ((mPlayer == null)) {
            LOGGER.i("OnStart called without player being initialized. Redirecting user to home");
            launchHome();
        }

        else if (((mIsPrewarmingEnabled && mPlayer.getPlayerState() == AMZNMediaPlayer.PlayerState.PLAYING) || (mPlayer.getPlayerState() == AMZNMediaPlayer.PlayerState.IDLE))) {
            // Content is opened only from IDLE, or from PLAYING when prewarming is on; any other
            // state leaves the player alone.
            final String uriString = content.getUrl();
            if (TextUtils.isEmpty(uriString)) {
                LOGGER.e("Content URL is either null or empty");
                return;
            }

            // Handle Close Captioning (i.e. timed text streaming)
            mIsContentHasOutbandCC = false;
            AMZNMediaPlayer.TextMimeType closedCaptionsTypePreference =
                    AMZNMediaPlayer.TextMimeType.TEXT_WTT;

            // Only the first caption URL is used, and only when the content says it has captions.
            List<String> closeCaptionUrls = content.getCloseCaptionUrls();
            String closeCaptionUrl =
                    content.hasCloseCaption() && closeCaptionUrls.size() > 0
                    ? closeCaptionUrls.get(0) : null;

            /**
             * Checks the file extension of the timed text content to determine its type
             */
            if (content.hasCloseCaption() && closeCaptionUrl != null
                    && closeCaptionUrl.length() > 4) {
                // The text after the last dot decides the format, e.g. "subs/en.vtt" gives "vtt"
                // and "cc.xml" gives "xml".
                int extensionIndex = closeCaptionUrl.lastIndexOf('.');

                // A dot at index 0 or none at all leaves captions undetected.
                if (extensionIndex > 0) {
                    String extension = closeCaptionUrl.substring(extensionIndex + 1);

                    // .vtt keeps the TEXT_WTT default; .xml switches to TEXT_TTML; other
                    // extensions leave captions undetected but the URL is still passed on.
                    if ("vtt".equals(extension)) {
                        mIsContentHasOutbandCC = true;
                        LOGGER.d(
                                "Close captioning is enabled & its format is TextWTT");
                    } else {
                        if ("xml".equals(extension)) {
                            mIsContentHasOutbandCC = true;
                            closedCaptionsTypePreference = AMZNMediaPlayer.TextMimeType.TEXT_TTML;
                            LOGGER.d(
                                    "Close captioning is enabled & its format is TextTTML");
                        }
                    }
                }
            }

            // Opening is asynchronous; the OPENED state callback then calls prepare.
            mPlayer.open(setClosedCaptioningParameters(uriString, closeCaptionUrl, closedCaptionsTypePreference));
        }


    }

    private void launchHome() {
        // Builds an intent for the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK starts home as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            LOGGER.i("Release player");
            mPlayer.release();
        }

        // Session info is reset even when there was no player, so the manager never keeps a
        // released player.
        mMediaSessionManager.resetSessionInfo();
    }

    private AMZNMediaPlayer.ContentParameters setClosedCaptioningParameters(
            String uri, String closedCaptionsFile,
            AMZNMediaPlayer.TextMimeType closedCaptionsTypePreference) {
        // The MIME type is left unknown so the player detects it.
        AMZNMediaPlayer.ContentParameters contentParameters =
                new AMZNMediaPlayer.ContentParameters(uri,
                                                      AMZNMediaPlayer.ContentMimeType.CONTENT_TYPE_UNKNOWN);

        // isClosedCaptioningSupported returns false in this class, so unless it is overridden the
        // parameters carry no out-of-band text sources.
        if (isClosedCaptioningSupported()) {
            if (null != closedCaptionsFile) {
                // One caption source with the detected type and a fixed "en" language tag.
                contentParameters.oobTextSources =
                        new AMZNMediaPlayer.OutOfBandTextSource[]{
                                new AMZNMediaPlayer.OutOfBandTextSource(closedCaptionsFile,
                                                                        closedCaptionsTypePreference,
                                                                        "en")
                        };
            } else {
                // An empty array tells the player there are no out-of-band captions.
                contentParameters.oobTextSources = new AMZNMediaPlayer.OutOfBandTextSource[0];
            }

            LOGGER.i("Media player opened with close captioning support");
        } else {
            LOGGER.i(
                    "Media player opened without close captioning support");
        }

        return contentParameters;
    }

    @Override
    public void onPlayerStateChange(AMZNMediaPlayer.PlayerState oldState,
                                    AMZNMediaPlayer.PlayerState newState,
                                    Bundle bundle) {
        // Kept in fields so READY can tell whether it came from PREPARING or BUFFERING.
        mPrevState = oldState;
        mCurrentState = newState;

        LOGGER.i("State change event! " + "Old" + "state= " + oldState + " " + "New" + "State= " + newState);

        // Duplicates are only logged; the switch still runs for the repeated state.
        if (mPrevState == mCurrentState) {
            LOGGER.w("Duplicate state change message!!! ");
        }

        // Every transition is mirrored to the media session manager as state names.
        mMediaSessionManager.onPlayerStateChange(oldState.toString(), newState.toString());

        switch (newState) {
            // An idle player no longer keeps the screen on.
            case IDLE:
                mPlaybackState = PlaybackState.IDLE;
                ScreenHelper.keepScreenOn(mActivity, false);
                break;
            // Subscribers can show a waiting-for-camera state while the stream opens.
            case OPENING:
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_WAITING_FOR_CAMERA, mMediaID, mPlayDirectiveId));
                break;
            case OPENED:
                // Opening leads straight into prepare; the following PREPARING and READY states
                // carry on.
                if (mPlayer != null) {
                    mPlayer.prepare();
                }
                // Reaching OPENED ends a pending content change.
                mIsContentChangeRequested = false;
                break;
            case PREPARING:
                // The media session shows connecting while the player prepares.
                mMediaSessionHelper.setPlayerState(PlaybackStateCompat.STATE_CONNECTING,
                                                   getCurrentPosition());
                break;
            case READY:
                // READY is treated as paused until the player reports PLAYING.
                mPlaybackState = PlaybackState.PAUSED;
                mMediaSessionHelper.setPlayerState(PlaybackStateCompat.STATE_PAUSED,
                                                   getCurrentPosition());
                hideBuffering();
                // Screen wake changes only while resumed, based on one flag in mWakeLockControl.
                if (mIsActivityResumed) {
                    ScreenHelper.keepScreenOn(mActivity,
                                              FlagChecker.isFlagSet(mWakeLockControl, 4));
                }
                // First READY after preparing: activate the session, post PLAYBACK_READY and try
                // to play, honouring the user's paused choice.
                if (mPrevState == AMZNMediaPlayer.PlayerState.PREPARING) {
                    forceActivateMediaSession();

                    if ((mCurrentPlaybackPosition > 0) && (mCurrentPlaybackPosition < getDuration())) {
                        seekTo(mCurrentPlaybackPosition);
                    }
                    // Subscribers learn that the stream can play.
                    postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_READY, mMediaID, mPlayDirectiveId));

                    LOGGER.d("PLAYBACK_READY event posted");
                    // Playback starts unless the user's last action was a pause.
                    play(NOT_FROM_USER);
                }
                // Recovery from buffering at position 0 also re-activates the session and tries to
                // play.
                if (mPrevState == AMZNMediaPlayer.PlayerState.BUFFERING
                        && mCurrentPlaybackPosition == 0) {
                    forceActivateMediaSession();
                    play(NOT_FROM_USER);
                }
                break;
            case PLAYING:
                // Skipped in or entering picture-in-picture.
                forceActivateMediaSession();
                mPlaybackState = PlaybackState.PLAYING;

                hideBuffering();

                // Another flag in mWakeLockControl decides whether the screen stays on while
                // playing.
                if (mIsActivityResumed) {
                    ScreenHelper.keepScreenOn(mActivity,
                                              FlagChecker.isFlagSet(mWakeLockControl, 2));
                }

                mMediaSessionHelper.setPlayerState(PlaybackStateCompat.STATE_PLAYING,
                                                   getCurrentPosition());

                // Memory use is sampled each time playback reaches PLAYING.
                mMetricReporter.pushMemoryFootprintMetrics();
                break;
            case BUFFERING:
                // Each BUFFERING state adds one to the count; LOAD_STARTED after the first frame
                // adds another.
                showBuffering();
                mMediaSessionHelper.setPlayerState(PlaybackStateCompat.STATE_BUFFERING,
                                                   getCurrentPosition());
                // E.g. three rebuffers in a session push 3 when the session ends or content
                // changes.
                mNoOfBuffering++;
                break;
            case SEEKING:
                // Seeking shows buffering and reports fast-forwarding to the media session.
                showBuffering();
                mMediaSessionHelper.setPlayerState(PlaybackStateCompat.STATE_FAST_FORWARDING,
                                                   getCurrentPosition());
                break;
            case ENDED:
                hideBuffering();
                // A third wake-lock flag decides screen wake at the end of the stream.
                ScreenHelper.keepScreenOn(mActivity,
                                          FlagChecker.isFlagSet(mWakeLockControl, 8));
                mMetricReporter.incrementCounter(PLAYBACK_FINISHED, false);

                mMediaSessionHelper.setPlayerState(PlaybackStateCompat.STATE_STOPPED,
                                                   getCurrentPosition());

                LOGGER.i("Playback finished - Detaching SurfaceView");
                // The player is expected to exist here, since it is the one reporting ENDED.
                mPlayer.close();
                detachSurfaceView();

                LOGGER.i("Playback finished - Informing Cardinal to tear down the session");
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_FINISHED, mMediaID, mPlayDirectiveId));

                // The player is unhooked and dropped without release, and the exit runnable
                // follows after EXIT_DELAY_MS.
                clearPlayerCallbacks();
                // Later null-guarded calls become no-ops until a new player is made.
                mPlayer = null;

                // onResume cancels this exit if the fragment resumes within the second.
                mHandler.postDelayed(mDeferredOnExitCleanupRunnable, EXIT_DELAY_MS);
                break;
            case CLOSING:
                break;
            case ERROR:
                // Errors are only logged here; onPlayerError posts the error event.
                hideBuffering();
                if (mIsActivityResumed) {
                    ScreenHelper.keepScreenOn(mActivity, false);
                }
                LOGGER.e("Player encountered an error!");
                break;
            default:
                LOGGER.e("Unknown state in onPlayerStateChange !!!!!");
                break;
        }
    }

    @Override
    public void onInfo(AMZNMediaPlayer.Info info) {
        LOGGER.i("onInfo", info);
        // Handling notifications from RTCMediaPlayer
        if ("RTCMediaPlayer".equalsIgnoreCase(mCurrentPlayer)) {
            switch (info.mType) {
                case VIDEO_RESOLUTION_CHANGED:
                    try {
                        TraceUtils.traceBegin(SYSTRACE_TAG + ".onInfo.VIDEO_RESOLUTION_CHANGED", 2);
                        LOGGER.i("Video resolution changed.");
                        // Handles first frame rendered event.
                        if (!mFirstFrameRendered) {
                            mMediaSessionManager.onPlayerStateChange("", "FIRST_FRAME_RENDERED");
                            // E.g. prepare started at 1,000 ms and first frame at 3,500 ms gives
                            // 2500 ms, pushed as TIME_TO_PLAY.
                            mEndPrepareTime = System.currentTimeMillis();
                            LOGGER.i("First frame rendered in "
                                    + (mEndPrepareTime - mStartPrepareTime) + " ms");
                            postEvent(new ButtonEvent(EventTypes.ButtonType.MEDIA_INFO_VIDEO_RENDERING_START, mMediaID, mPlayDirectiveId));
                            // With a camera make, the timer carries the make as its label;
                            // otherwise the boolean overload is used.
                            if (mSecurityCameraMake != null && mSecurityCameraMake.length() != 0) {
                                mMetricReporter.pushTimer(TIME_TO_PLAY,
                                        Double.valueOf(mEndPrepareTime - mStartPrepareTime), mSecurityCameraMake);
                            } else {
                                mMetricReporter.pushTimer(TIME_TO_PLAY,
                                        Double.valueOf(mEndPrepareTime - mStartPrepareTime), true);
                            }
                            mFirstFrameRendered = true;
                            // Passing true routes through setInitialRemoteAudioState, which sets
                            // remote audio once the first frame has rendered.
                            updatePlayerState(isInAospPictureInPictureMode(), true);

                            // Full duplex talk needs the hands-free mic and full duplex, and not
                            // near-field on isFireTvFamily devices.
                            if (shouldEnableCommsHandsFreeMic()) {
                                LOGGER.i("Attempting to enable full duplex talk");
                                // Stays -1 if the read throws, and in that case talk is left
                                // unchanged.
                                int privacystatus = -1;
                                try {
                                    privacystatus =
                                            Settings.Global.getInt(mActivity.getContentResolver(),
                                                    PRIVACY_SETTING);
                                    // Any value other than PRIVACY_ON starts talking; privacy on
                                    // turns talk off and reports the mic button as muted.
                                    if (privacystatus != PRIVACY_ON) {
                                        LOGGER.i(
                                                "Privacy Mode is OFF - Enable full duplex talk");
                                        talk(true);
                                    } else {
                                        LOGGER.i("Privacy Mode is ON - NOT enable full duplex talk");
                                        // Talk is set off explicitly so the player and the
                                        // reported mic state agree.
                                        talk(false);
                                        mMediaSessionManager.onMicButtonStateChange(
                                                "MUTE_MIC_BUTTON");
                                    }
                                } catch (Settings.SettingNotFoundException e) {
                                    // A missing privacy setting leaves the microphone untouched.
                                    LOGGER.e(
                                            "Privacy Settings Not Found - NOT enable full duplex talk");
                                }
                            } else {
                                LOGGER.i(
                                        "Full duplex talk conditions not met - NOT enable full duplex talk");
                                // Without full duplex the local audio is turned off at first
                                // frame.
                                setLocalAudioState(false);
                            }
                        }


                    } finally {
                        TraceUtils.traceEnd(2);
                    }
                    break;
                case LOAD_STARTED:
                    LOGGER.i("Received Buffering Start.");
                    // Loads before the first frame are part of startup and are not counted as
                    // buffering.
                    if (mFirstFrameRendered) {
                        mNoOfBuffering++;
                    }
                    break;
                case LOAD_COMPLETED:
                    LOGGER.i("Received Buffering Complete.");
                    break;
                default:
            }
        }
    }

    public void onUserInteraction() {
        LOGGER.i("onUserInteraction");
        // Reports any user interaction to subscribers.
        postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaID, mPlayDirectiveId));
    }

    /**
     * Synchronized because it is reached from the UI thread and through triggerBackButtonAction.
     */
    public synchronized void onBackPressed() {
        LOGGER.d("onBackPressed mMultiViewSessionId: " + mMultiViewSessionId + ", mIsStreamTransitionedFromMvToSv: " + mIsStreamTransitionedFromMvToSv);


        // onBackPressed while in a transitioned state should clear the camera magnification by triggering an update stream to multi-view
        if (mIsStreamTransitionedFromMvToSv) {
            LOGGER.i("onBackPressed while in transitioned state. Updating stream to multi-view");
            clearCameraMagnification();
        } else {
            LOGGER.i("onBackPressed - Informing Cardinal of back button press");
            // Outside a magnified view, subscribers handle back navigation.
            postEvent(new ButtonEvent(EventTypes.ButtonType.BACK, mMediaID, mPlayDirectiveId));
        }
    }

    @Override
    public void onPlayerError(String error, String errorMessage) {
        ErrorEvent errorEvent;
        // Connectivity at the time of the error decides whether it is counted and posted as a
        // playback or a network error.
        if (Helpers.isConnectedToNetwork(mActivity)) {
            LOGGER.e("Media Player error during playback");
            mMetricReporter.incrementCounter(PLAYBACK_ERROR, true);
            errorEvent = new ErrorEvent(EventTypes.ErrorType.PLAYBACK, error, errorMessage, mMediaID, mPlayDirectiveId);
        } else {
            LOGGER.e("Network error during playback");
            mMetricReporter.incrementCounter(NETWORK_ERROR, true);
            errorEvent = new ErrorEvent(EventTypes.ErrorType.NETWORK, error, errorMessage, mMediaID, mPlayDirectiveId);
        }
        // Subscribers receive the player's error code and message unchanged.
        postEvent(errorEvent);

        mMediaSessionHelper.setPlayerState(PlaybackStateCompat.STATE_ERROR,
                                           getCurrentPosition());

        // The media session is released after it shows the error state.
        mMediaSessionHelper.release();

        // Set here and never cleared in this class.
        mIsInError = true;

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpdateViewerResponse(final UAMP.ViewState viewState) {
        LOGGER.i("onUpdateViewerResponse: " + viewState.name());
        // Other view states leave the flag unchanged.
        switch (viewState) {
            case SINGLE_VIEW:
                mIsStreamTransitionedFromMvToSv = true;
                break;
            case MULTI_VIEW:
                mIsStreamTransitionedFromMvToSv = false;
                break;
            default:
        }
    }

    @Override
    public void onDataMessageReceived(String data) {
        // Data-channel messages go straight to the media session manager.
        mMediaSessionManager.onReceiveDataChannelMessage(data);
    }

    private long lastTimestamp;
    private long lastTime;
    @Override
    public void onVideoFrameTimestampReceived(long timestamp) {
        // The first timestamp only seeds the baseline. The presentation delta is divided by
        // 1,000,000: timestamps 2,000,000,000 apart log 2000, next to the wall-clock milliseconds
        // between calls.
        if (lastTimestamp != 0) {
            LOGGER.i("onVideoFrameTimestampReceived: " + timestamp + " deltaPresentation "+ (timestamp - lastTimestamp)/(1000*1000) + " deltaSystemTime " + (System.currentTimeMillis() - lastTime));
        }
        // Baselines reset in start() so a new session does not log a delta against an old frame.
        lastTimestamp = timestamp;
        lastTime = System.currentTimeMillis();
        mMediaSessionManager.onVideoFrameTimestampReceived(timestamp);
    }

    @Override
    public void onDataChannelStateChange(OnDataReceivedListener.DataChannelState dataChannelState) {
        LOGGER.i("onDataChannelStateChange: " + dataChannelState);
        // E.g. a state named OPEN reaches the manager as "DATACHANNEL_OPEN".
        mMediaSessionManager.onPlayerStateChange("", DATACHANNEL_PREFIX + dataChannelState.name());
    }

    @Override
    public boolean sendDataMessage(String data) {
        // Needs a live player; there is no guard, so callers must not send after cleanup.
        return mPlayer.sendDataMessage(data);
    }

    public void sendToSignalChannel(final String key, final String data) {
            // Same requirement as sendDataMessage: a player must exist.
            mPlayer.sendSignalChannelMessage(key, data);
    }

    public void requestMultiview(final String endpointId) {
        LOGGER.i("Requesting Multiview - TargetEndpointId: " + endpointId);
        // The request goes to event subscribers with the target endpoint id; this fragment does
        // not change the stream itself.
        postEvent(new ButtonEvent(EventTypes.ButtonType.REQUEST_MULIVIEW, mMediaID, mPlayDirectiveId, endpointId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void magnifyCamera(final String endpointId) {
        LOGGER.i("Magnifying Camera - TargetEndpointId: " + endpointId);
        // Success or failure comes back through handleMagnifyCameraSucceeded or
        // handleMagnifyCameraFailed.
        postEvent(new ButtonEvent(EventTypes.ButtonType.MAGNIFY_CAMERA, mMediaID, mPlayDirectiveId, endpointId));
    }

    /**
     * Clear Camera Magnification
     */
    public void clearCameraMagnification() {
        LOGGER.i("Clearing Camera Magnification");
        postEvent(new ButtonEvent(EventTypes.ButtonType.CLEAR_CAMERA_MAGNIFICATION, mMediaID, mPlayDirectiveId));
    }

    /**
     * Set the initial speaker state on a SetInitialSpeakerState directive.
     */
    public void handleSetInitialSpeakerState() {
        boolean enableRemoteAudio;
        LOGGER.i("Handling SetInitialSpeakerState");

        final boolean inPip = isInAospPictureInPictureMode();

        // Remote audio is enabled unless shouldMuteRemoteAudio says otherwise for the current PiP
        // state.
        enableRemoteAudio = !shouldMuteRemoteAudio(inPip);
        setInitialRemoteAudioState(enableRemoteAudio);
    }

    /**
     * Handle failure to request to enter the main dialog screen
     */
    public void handleRequestSingleViewFailed(String endpointId) {
        LOGGER.i("Handling RequestSingleViewFailed");

    }

    /**
     * Handle failure to request to return to multi-view mode.
     */
    public void handleRequestMultiviewFailed(String endpointId) {
        LOGGER.i("Handling RequestMultiviewFailed");
    }

    /**
     * Handle failure to magnify a selected multi-view camera.
     */
    public void handleMagnifyCameraFailed(String endpointId) {
        LOGGER.i("Handling MagnifyCameraFailed - endpointId: " + endpointId);
    }

    /**
     * Handle failure to return to multi-view mode from a single-view mode stream.
     */
    public void handleClearCameraMagnificationFailed() {
        LOGGER.i("Handling ClearCameraMagnificationFailed");
    }

    /**
     * Handle success in magnifying a selected multi-view camera.
     *
     * @param endpointId used to find proper camera to update the stream to.
     */
    public void handleMagnifyCameraSucceeded(String endpointId) {
        LOGGER.i("Handling MagnifyCameraSucceeded - endpointId: " + endpointId);

        // Only cameras kept in the trimmed multi-view list can be found.
        ParcelableMultiViewCamera cameraToUpdateStreamTo = getCameraByEndpointId(endpointId);
        if (cameraToUpdateStreamTo != null) {
            setContentTitle(cameraToUpdateStreamTo.getSecurityCameraName());
            // Speaker and microphone follow the camera's reported states, and anything other than
            // UNMUTED is treated as muted.
            setRemoteAudioState(UNMUTED.equals(cameraToUpdateStreamTo.getSpeakerState()));
            setLocalAudioState(UNMUTED.equals(cameraToUpdateStreamTo.getMicrophoneState()));
            // Marks the transitioned state so back presses return to multi-view.
            onUpdateViewerResponse(UAMP.ViewState.SINGLE_VIEW);
        } else {
            LOGGER.e("No camera found with endpointId: " + endpointId);
        }
    }

    /**
     * Handle success in returning to multi-view from a single-view mode stream.
     */
    public void handleClearCameraMagnificationSucceeded() {
        LOGGER.i("Handling ClearCameraMagnificationSucceeded");

        // Restores the multi-view title saved in unpackBundle and mutes both directions, as in
        // multi-view.
        setContentTitle(mMultiViewTitle);
        setRemoteAudioState(false);
        setLocalAudioState(false);
        // Clears the transitioned state, so the next back press posts BACK.
        onUpdateViewerResponse(UAMP.ViewState.MULTI_VIEW);
    }

    /**
     * Retrieve a camera from {@link #mTruncatedMultiViewCamerasList} using its
     * endpointId
     * @param endpointId the endpointId of the camera to retrieve
     * @return the matching camera if found, otherwise null.
     */
    private ParcelableMultiViewCamera getCameraByEndpointId(final String endpointId) {
        // Null or empty ids return null without searching.
        if (TextUtils.isEmpty(endpointId)) {
            LOGGER.w("Could not find camera with empty endpointId!");
            return null;
        }
        // Linear search returning the first matching endpoint; the list must have been assigned by
        // the multi-view branch of unpackBundle.
        for (ParcelableMultiViewCamera cameraToCheck : mTruncatedMultiViewCamerasList) {
            if (endpointId.equals(cameraToCheck.getEndpointId())) {
                LOGGER.i("Camera found: " + cameraToCheck.getSecurityCameraName());
                return cameraToCheck;
            }
        }
        return null;
    }

    public void triggerPreviousButtonAction() {
        LOGGER.i("previous() callback invoked");
        // Skip buttons only post events; subscribers decide what to play next.
        postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_SKIPTOPREV, mMediaID, mPlayDirectiveId));
    }
    @Override
    public boolean isGotoPreviousSupported() {
        return true;
    }


    @Override
    public void rewind() {
    }

    @Override
    public void triggerRewindButtonAction() {
        // Rewind and fast-forward presses are posted as events, while rewind() and fastForward()
        // themselves do nothing.
        postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_REWIND, mMediaID, mPlayDirectiveId));
    }

    @Override
    public void fastForward() {
    }

    @Override
    public void triggerFastForwardButtonAction() {
        postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_FASTFORWARD, mMediaID, mPlayDirectiveId));
    }

    public void triggerNextButtonAction() {
        LOGGER.i("next() callback invoked");
        postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_SKIPTONEXT, mMediaID, mPlayDirectiveId));
    }

    @Override
    public void seekToLive(long seekTarget) {
    }

    @Override
    public void seekTo(long seekTarget) {
    }

    @Override
    public void triggerSeekBarAction() {
        postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_SEEKTO, mMediaID, mPlayDirectiveId));
    }

    public long getAvailableSeekPosition(long seekPointInMillis) {
        return 0;
    }

    @Override
    public boolean isFastForwardSupported() {
        return false;
    }

    @Override
    public boolean isDragSupported() {
        return false;
    }

    @Override
    public boolean isSeekSupported() {
        return false;
    }

    @Override
    public boolean isRewindSupported() {
        return false;
    }

    @Override
    public boolean isGoBackSupported() {
        return false;
    }

    @Override
    public boolean isPlayAndPauseSupported() {
        return false;
    }

    @Override
    public boolean isGotoNextSupported() {
        return true;
    }

    @Override
    public void triggerBackButtonAction() {
        // Posts onBackPressed to the UI thread, whichever thread the controller calls from.
        mActivity.runOnUiThread(this::onBackPressed);
    }

    @Override
    public boolean isLiveStream() {
        return false;
    }

    @Override
    public List<CameraPtzInstance> getCameraPtzInstances() {
        // The unmodifiable list built in unpackBundle.
        return mCameraPtzInstances;
    }

    /**
     * E.g. an LVC RTC camera stream, full screen on a device outside the Fire TV family, shows no
     * hint; non-camera content always does.
     */
    @Override
    public boolean displayHint() {
        // No hints are shown for camera streams outside of PiP, except on Fire TV.
        return !isCameraStream() || isInAospPictureInPictureMode() || mDeviceUtils.isFireTvFamily();
    }

    @Override
    public boolean isClosedCaptioningSupported() {
        return false;
    }

    @Override
    public boolean isClosedCaptioningAvailable() {
        return false;
    }

    public void setSeekSupported(boolean shouldShow) {
    }

    public void setClosedCaptionSupported(boolean shouldShow) {
    }

    public void setDragSupported(boolean isDragSupported) {
    }

    public void setGoToPreviousSupported(boolean shouldShow) {
    }

    public void setFastForwardSupported(boolean shouldShow) {
    }

    public void setGoToNextSupported(boolean shouldShow) {
    }

    public void setGoBackSupported(boolean shouldShow) {
    }

    public void setPlayAndPauseSupported(boolean shouldShow) {
    }

    public void setRewindSupported(boolean shouldShow) {
    }

    @Override
    public void triggerClosedCaptionAction(boolean enableCC) {
    }

    public void showVideoControllerView() {
    }

    public void resetVideoControllerViewTimeOut() {
    }

    void setAnchorView() {
    }

    public boolean isRtcStream() {
        return false;
    }

    public boolean isWebRTCStream() {
        return false;
    }

    public boolean isRtspStream() {
        return false;
    }

    @Override
    public void talk(boolean talk) {
        LOGGER.i("talk enabled? : " + talk);
        // Ignored when no player exists.
        if (mPlayer != null) {
            mPlayer.talk(talk);
        }
    }

    /**
     * Invoke the AMZNMediaPlayer API to set the initial remote audio state.
     *
     * @param enabled the enabled setting to use for the audio state.
     */
    private void setInitialRemoteAudioState(boolean enabled) {
        // One lock with setRemoteAudioState makes check-then-set atomic; Java locks are
        // re-entrant, so the nested call does not block.
        synchronized (mSetRemoteAudioStateLock) {
            LOGGER.i("Attempting to set initial remote audio state to %b", enabled);
            // The initial state waits for StartLiveView for this session, the first rendered
            // frame, and no earlier successful set; whichever call meets all three applies it.
            if (!UAMPManager.isStartLiveViewReceived(mMultiViewSessionId)) {
                LOGGER.w(
                        "Unable to set initial remote audio state - StartLiveView directive not received yet!");
            } else if (!mFirstFrameRendered) {
                LOGGER.w(
                        "Unable to set initial remote audio state - First frame not rendered yet!");
            } else if (mIsRemoteAudioStateSet) {
                LOGGER.w(
                        "Unable to set initial remote audio state - Remote audio state already set!");
            } else {
                LOGGER.i("Set initial remote audio state to %b", enabled);
                setRemoteAudioState(enabled);
            }
        }
    }

    private void setRemoteAudioState(boolean enabled) {
        synchronized (mSetRemoteAudioStateLock) {
            LOGGER.i("Set remote audio state to %b", enabled);
            // The flag is set only when the player confirms, so a failed call leaves the initial
            // state still pending.
            if (mPlayer != null && mPlayer.setRemoteAudioState(enabled)) {
                LOGGER.i("Successfully set remote audio state");
                mIsRemoteAudioStateSet = true;
            } else {
                LOGGER.e("Failed to set remote audio state");
            }
        }
    }

    private void setLocalAudioState(boolean enabled) {
        LOGGER.i("Set local audio state to %b", enabled);
        // Fails, and is logged as such, when there is no player.
        if (mPlayer != null && mPlayer.setLocalAudioState(enabled)) {
            LOGGER.i("Successfully set local audio state");
        } else {
            LOGGER.e("Failed to set local audio state");
        }
    }

    private void requestAudioFocus() {
        LOGGER.i("Request audio focus");
        if (mPlayer != null) {
            // Without a player nothing happens and nothing is logged beyond the request.
            if (mPlayer.requestAudioFocus()) {
                LOGGER.i("Successfully requested audio focus");
            } else {
                LOGGER.e("Failed to request audio focus");
            }
        }
    }

    private void releaseAudioFocus() {
        LOGGER.i("Release audio focus");
        if (mPlayer != null) {
            if (mPlayer.releaseAudioFocus()) {
                LOGGER.i("Successfully released audio focus");
            } else {
                LOGGER.e("Failed to release audio focus");
            }
        }
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public long getProgramOffset() {
        return 0;
    }

    @Override
    public long getProgramStartTime() {
        return mProgramStartTime;
    }

    @Override
    public long getProgramEndTime() {
        return mProgramEndTime;
    }

    @Override
    public long getSessionMaxSeekPosition() {
        return 0;
    }

    @Override
    public long getSessionMinSeekPosition() {
        return 0;
    }

    /**
     * Always false here, so mic press metrics are skipped and isNearfieldExperienceForCommsCamera
     * is false unless overridden.
     */
    @Override
    public boolean isCommsCameraSupported(){
        return false;
    }

    @Override
    public void onCommsStateChange(final UAMP.CommsState state) {}

    public void setRewindOrFastForwardSeekInMs(long milliSeconds){
    }

    public void seek(int duration){
    }

    public boolean setTrackFormat(final TrackType trackType, int index) {
        return false;
    }

    @Override
    public VideoControllerView.ZoomLevel zoomIn() {
        return VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;
    }

    public VideoControllerView.ZoomLevel zoomOut() {
        return VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;
    }

    @Override
    public void stop() {
        LOGGER.i("stop");
        // Frame timestamps are turned off before the player stops.
        if (mPlayer != null) {
            mPlayer.disableVideoFrameTimestampRetrievalCall();
            mPlayer.stop();
        }
    }

    public void exit() {
        LOGGER.i("exit");
        // Only stops the player; no release or event.
        stop();
    }

    @Override
    public String getContentTitle(){
        return mContentTitle;
    }

    public void setContentTitle(final String contentTitle) {
        mContentTitle = contentTitle;
    }

    public void setContentSubTitle(final String contentSubTitle) {
        mContentSubTitle = contentSubTitle;
    }

    @Override
    public String getContentSubTitle(){
        return mContentSubTitle;
    }

    @Override
    public RenderMode getRenderMode() {
        return mContentRenderMode;
    }

    public void setRenderMode(final RenderMode renderMode) {
        mContentRenderMode = renderMode;
    }

    public PipQuadrant getPipQuadrant() {
        return mContentPipQuadrant;
    }

    public void setPipQuadrant(final PipQuadrant pipQuadrant) {
        mContentPipQuadrant = pipQuadrant;
    }

    public boolean isSmartHomeEvent() {
        // Depends on the selected content's event type.
        return Helpers.isSmartHomeEvent(mSelectedContent.getEventType());
    }

    public void mute() {
        LOGGER.i("Mute speaker!");
        // Audio focus is given up before remote audio is muted; unmute does the reverse.
        releaseAudioFocus();
        setRemoteAudioState(false);
    }

    @Override
    public void unmute() {
        LOGGER.i("Unmute speaker!");
        requestAudioFocus();
        setRemoteAudioState(true);
    }

    public int getTrackFormatCount(TrackType type) {
        LOGGER.d("TrackType :" + type);
        return 0;
    }

    public boolean hasFirstFrameRendered() { return mFirstFrameRendered; }

    public MediaFormat getTrackFormat(TrackType type, int index) {
        LOGGER.d("getTrackFormat for index:" + index);
        // getTrackFormatCount returns 0 in this class, so any index of 0 or more returns null.
        if (index >= getTrackFormatCount(type)) {
            LOGGER.d("Invalid format selected:");
            return null;
        }
        return mPlayer.getTrackFormat(type, index);
    }

    public int getCurrentTrack(TrackType type) { return 0; }

    public void setClosedCaptionActive(int index) {
    }

    public void showBuffering(){
        LOGGER.d("showBuffering");
    }

    public void hideBuffering(){
        LOGGER.d("hideBuffering");
    }

    @Override
    public boolean disableAlexaHintService() {
        return mDisableAlexaHintService;
    }

    @Override
    public boolean isRecordedStream() {
        LOGGER.i("Is Recorded Stream: " + mRecordedStream);
        return mRecordedStream;
    }

    public boolean isLvcRtcStream() {
        // The URL scheme decides both the camera-stream checks and the volume stream chosen in
        // unpackBundle.
        return Uri.getInstance().hasLvcRtcScheme(mSelectedContent.getUrl());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCameraStream() {
        return isLvcRtcStream();
    }

    @Override
    public boolean isFullDuplex() {
        // A null experience counts as neither full nor half duplex.
        if (mCommsAudioExperience != null) {
            return mCommsAudioExperience.equalsIgnoreCase(FULL_DUPLEX);
        }
        LOGGER.w("mCommsAudioExperience is null");
        return false;
    }

    @Override
    public boolean isHalfDuplex() {
        if (mCommsAudioExperience != null) {
            return mCommsAudioExperience.equalsIgnoreCase(HALF_DUPLEX);
        }
        LOGGER.w("mCommsAudioExperience is null");
        return false;
    }

    private void teardown() {
        // Stops the player and tells subscribers; release waits for the lifecycle cleanup.
        stop();
        postEvent(new ButtonEvent(EventTypes.ButtonType.TEARDOWN_DIRECTIVE, mMediaID, mPlayDirectiveId));
    }

    public void finish() {
        // Logs only the session id's hash, 0 when it is null.
        LOGGER.i("Finishing ContentRendererFragment - sessionId: %s", Objects.hashCode(mMultiViewSessionId));
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".finish", 2);
            // Does nothing before onCreateView has created the handler.
            if (mHandler != null) {
                // Closing, detaching and releasing run later on the main thread, in that order.
                mHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            TraceUtils.traceBegin(SYSTRACE_TAG + ".finish.runOnUiThread", 2);
                            // The player reference is kept after release; onStop or onDestroy
                            // clear it.
                            if (mPlayer != null) {
                                LOGGER.i("Activity finishing: Player " + mPlayer.getPlayerState());
                                LOGGER.i("Activity finished - Closing player!");
                                mPlayer.close();

                                LOGGER.i("Activity finished - Detaching SurfaceView!");
                                detachSurfaceView();

                                LOGGER.i("Activity finished - Releasing player!");
                                releasePlayer();
                            }
                        } finally {
                            TraceUtils.traceEnd(2);
                        }
                    }
                });
            }
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    public void pushGUIMetrics(String metricName, Double value, boolean isPlayerSpecific) {
        // GUI click metrics go straight to the reporter.
        mMetricReporter.pushClickStreamMetric(metricName, value, isPlayerSpecific);
    }

    private void pushMicPressMetrics() {
    }

    private boolean showOverlayWhenRendered() {
        return false;
    }

    void unclickCurrentSelectedFab() {}

    void clickCurrentSelectedFab() {}

    void selectPreviousSelectableFloatingActionButton() {}

    void selectNextSelectableFloatingActionButton() {}

    boolean isMicrophoneFabCurrentlySelected() { return false; }

    private void pushBufferingMetrics() {
        // The same count is pushed as a bucket metric and added to the counter.
        mMetricReporter.pushBucketMetrics(NUM_BUFFER, mNoOfBuffering, true);
        mMetricReporter.incrementCounter(NUM_BUFFER, mNoOfBuffering, true);
    }

    private void pushZoomMetrics() {
        // Players without zoom support skip zoom metrics entirely.
        if (mCurrentZoomLevel != VideoControllerView.ZoomLevel.NO_ZOOM_SUPPORT) {
            mMetricReporter.pushBucketMetrics(NUM_ZOOM_CHANGES, mNoOfZoomChange, true);
            mMetricReporter.incrementCounter(NUM_ZOOM_CHANGES, mNoOfZoomChange, true);
            // Also counts the zoom level in use at the time of the push, by name.
            mMetricReporter.incrementCounter(mCurrentZoomLevel.name(), true);
        }
    }

    /**
     * Watches the global privacy setting while registered; every change is reported as user
     * activity, and privacy on also mutes the microphone.
     */
    class PrivacyModeContentObserver extends ContentObserver {
        /**
         * Null in normal use; the two-argument constructor sets a fixed value that replaces the
         * setting read.
         */
        private Boolean mPrivacyModeTestEnabled;

        public PrivacyModeContentObserver(Handler handler) {
            super(handler);
            this.mPrivacyModeTestEnabled = null;
        }

        /**
         * Package-private constructor taking a fixed privacy value instead of reading the setting.
         */
        PrivacyModeContentObserver(Handler handler, Boolean testPrivacyModeEnabled) {
            super(handler);
            this.mPrivacyModeTestEnabled = testPrivacyModeEnabled;
        }

        @Override
        public void onChange(boolean selfChange) {
            LOGGER.d("Sending USER_ACTIVITY event after privacy mode button push");
            super.onChange(selfChange);

            // Posted before the privacy check, so even a change to privacy off counts as user
            // activity.
            postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaID, mPlayDirectiveId));

                try {
                    // A fixed value wins; otherwise the setting is read and compared with
                    // PRIVACY_ON.
                    boolean privacyModeEnabled = (mPrivacyModeTestEnabled != null)
                            ? mPrivacyModeTestEnabled
                            : (Settings.Global.getInt(mActivity.getContentResolver(),
                            PRIVACY_SETTING)
                            == PRIVACY_ON);

                    // Only privacy on acts; turning privacy off does not restart talking.
                    if (privacyModeEnabled) {
                        LOGGER.i("Privacy Mode is enabled, so muting MicButton");
                        talk(false);
                        mMediaSessionManager.onMicButtonStateChange(
                                "MUTE_MIC_BUTTON");
                    }
                } catch (Settings.SettingNotFoundException e) {
                    LOGGER.e("Privacy Settings Not Found");
                }
        }
    }

    /**
     * Registered in onStart and unregistered in executeOnStop, or else at destroy. Only the
     * teardown action is handled.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null) {
                return;
            }
            // Teardown stops the player and posts TEARDOWN_DIRECTIVE; release waits for the
            // lifecycle cleanup.
            if (action.equals("com.amazon.intent.action.TEARDOWN_UAMP")) {
                teardown();
            }
        }
    }

    /**
     * Unwraps each parcelable into its PTZ instance; the list must not be null, since it is
     * iterated directly.
     */
    private List<CameraPtzInstance> getCameraPtzInstances(
            List<ParcelableCameraPtzInstance> parcelableCameraPtzInstances) {

        List<CameraPtzInstance> cameraPtzInstances = new ArrayList<>();
        for (ParcelableCameraPtzInstance parcelableCameraPtzInstance :
                parcelableCameraPtzInstances) {
            cameraPtzInstances.add(parcelableCameraPtzInstance.getPtzInstance());
        }
        // Wrapped so callers of getCameraPtzInstances cannot change the list.
        return Collections.unmodifiableList(cameraPtzInstances);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void switchViewForPtz() {
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onPictureInPictureModeChanged", 2);
            LOGGER.i("onPictureInPictureModeChanged - %s", inPictureInPictureMode ? "Entering PiP" : "Exiting PiP");

            // In some devices, this callback is invoked during onStop. We should return immediately
            // to make sure we don't restart the player.
            if (mIsOnStopCalled.get()) {
                LOGGER.e(
                        "onPictureInPictureModeChanged triggered during PiP teardown - No-Op!");
                return;
            }

            // Entering PiP gives up audio focus; returning to full screen takes it back.
            if (inPictureInPictureMode) {
                LOGGER.i("Full Screen to PiP transition - Release audio focus");
                releaseAudioFocus();
            } else {
                LOGGER.i("PiP to Full Screen transition - Request audio focus");
                requestAudioFocus();
            }

            if (mPlayer != null) {
                mPlayer.onPictureInPictureModeChanged(inPictureInPictureMode);
            }

            // The transition is finished, so forceActivateMediaSession works again.
            mIsTransitioningToAospPip.set(false);

            postEvent(inPictureInPictureMode
                    ? new ButtonEvent(EventTypes.ButtonType.ENTER_AOSP_PIP, mMediaID, mPlayDirectiveId)
                    : new ButtonEvent(EventTypes.ButtonType.EXIT_AOSP_PIP, mMediaID, mPlayDirectiveId));

            // These need to be invoked to apply the audio state changes under the hood.
            LOGGER.i("onPictureInPictureModeChanged - Update local and remote audio states");
            // Leaving PiP always stops talking; entering keeps the current talk state.
            if (!inPictureInPictureMode) {
                talk(false);
            }
            // false routes to setRemoteAudioState, so remote audio follows shouldMuteRemoteAudio
            // right away, without the one-time guard.
            updatePlayerState(inPictureInPictureMode, false);

            // The media session manager hears the PiP change as a state name.
            if (inPictureInPictureMode) {
                mMediaSessionManager.onPlayerStateChange("",
                                                         "PIP_MODE_ENTERED");
            } else {
                mMediaSessionManager.onPlayerStateChange("",
                                                         "PIP_MODE_EXITED");
            }

        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInAospPictureInPictureMode() {
        // Asks the hosting activity, so mActivity must be set.
        return mActivity.isInPictureInPictureMode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isTransitioningToAospPip() {
        return mIsTransitioningToAospPip.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAospPipSupported() {
        return mDeviceUtils.isOsPipSupportedDevice();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void switchFromFullScreenToPip() {
        // The activity performs the switch; prepareForAospPipTransition handles the fragment-side
        // preparation.
        mActivity.switchFromFullScreenToPip();
    }

    @Override
    public boolean isNearfieldExperienceForCommsCamera() {
        // False in this class because isCommsCameraSupported returns false.
        return isCommsCameraSupported() && mIsNearFieldCameraExperienceForTwoWayComms;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLocalAudioStreamDisabled() {
        return mLocalAudioStreamDisabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFireTVPTZSupported() {
        return mDeviceUtils.isFireTVPTZSupported();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInFireTVPTZMode() {
        // Both device support and the fragment flag are required.
        return isFireTVPTZSupported() && mIsInFireTVPTZMode;
    }

    public boolean shouldEnableCommsHandsFreeMic() {
        // E.g. hands-free on and FULL_DUPLEX give true off the Fire TV family, but on it
        // near-field must also be false; hands-free off or half duplex always give false.
        if (mDeviceUtils.isFireTvFamily()) {
            return mIsNearFieldCameraExperienceForTwoWayComms || !mCommsHandsFreeMic
                    || !isFullDuplex() ? false : true;
        } else {
            return !mCommsHandsFreeMic || !isFullDuplex() ? false : true;
        }
    }

    /**
     * Determines if we should handle audio focus stop and pause method calls.
     *
     * @return true if audio focus stop and pause calls should be handled, false otherwise.
     */
    boolean shouldHandleAudioFocusStopOrPause() {
        // A camera stream in PiP mode must not be stopped or paused.
        return !isInAospPictureInPictureMode() || !isCameraStream();
    }

    /**
     * Synchronized with onBackPressed on this fragment, so PiP and first-frame updates do not
     * interleave.
     */
    synchronized void updatePlayerState(final boolean isInPictureInPictureMode,
                                        final boolean firstFrameRendered) {
        LOGGER.i("updatePlayerState - In picture-in-picture mode: %b, Updated on first frame "
                + "rendered: %b", isInPictureInPictureMode, firstFrameRendered);

        if (mPlayer != null) {
            mPlayer.updatePlayerState(isInPictureInPictureMode);
        }

        // Render mode follows the PiP flag, replacing the content's original mode.
        setRenderMode(isInPictureInPictureMode
                ? RenderMode.PICTURE_IN_PICTURE
                : RenderMode.FULL_SCREEN);

        // The mute rule is the same for both paths; only the one-time guard differs.
        final boolean enabled = !shouldMuteRemoteAudio(isInPictureInPictureMode);
        // The first-frame path applies the state at most once; the PiP path always applies it.
        if (firstFrameRendered) {
            LOGGER.i("Player state updated due to first frame rendered - Set initial remote "
                    + "audio state to: %b", enabled);
            setInitialRemoteAudioState(enabled);
        } else {
            LOGGER.i("Player state updated NOT due to first time rendered - Set remote audio "
                    + "state to: %b", enabled);
            setRemoteAudioState(enabled);
        }
    }

    boolean isSelectButtonForCommsEnabled() {
        return mUseSelectButtonForPtt;
    }

    public void setTalking(boolean talking) {
        LOGGER.i("Talking set to: " + talking);
        mTalking = talking;
    }

    @Override
    public boolean isTalking() {
        LOGGER.i("Is talking? " + mTalking);
        return mTalking;
    }

    @Override
    public void launchSmartHomeDashboard() {
        throw new UnsupportedOperationException(
                "Not implemented yet, because launch smartHome dashboard for banyan entitlement "
                        + "users is not suppported");
    }

    /**
     * Handle the microphone press from the {@link VideoControllerView}
     *
     * @param talkEnabled       the next talk enabled state
     * @param remoteMicrophone  which microphone to use during the comms session
     */
    void onMicrophoneButtonPress(final boolean talkEnabled, final boolean remoteMicrophone) {

        // With the local audio stream disabled, presses are ignored; talkEnabled itself is only
        // logged.
        if (mLocalAudioStreamDisabled) {
            LOGGER.i("Microphone presses are disabled");
            return;
        }

        LOGGER.i("Updating UI - talkEnabled: " + talkEnabled
                + ", useRemoteMicrophone: " + remoteMicrophone);
        // Needs a player; only the choice of remote microphone is passed on.
        mPlayer.forceRemoteMicrophone(remoteMicrophone);
    }

    /**
     * Reads mMediaControllerHintFlags, so unpackBundle sets the flags before calling this.
     */
    public long getMediaSessionActionsByMediaControllerHints() {
        long mediaSessionActions;
        // Checked in order: flag 1 means no actions even if flag 2 is also present; flag 2 means
        // all seven; otherwise each flag adds one action.
        if (FlagChecker.isFlagSet(
                mMediaControllerHintFlags, 1L)) {
            // No controller
            mediaSessionActions = 0;
        } else if (FlagChecker.isFlagSet(
                mMediaControllerHintFlags, 2L)) {
            // All controllers
            mediaSessionActions =
                    PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_STOP |
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                            PlaybackStateCompat.ACTION_REWIND |
                            PlaybackStateCompat.ACTION_FAST_FORWARD |
                            PlaybackStateCompat.ACTION_SEEK_TO;
        } else {
            // E.g. when FlagChecker reports flags 4 and 16 set, and neither 1 nor 2, the result is
            // ACTION_PLAY_PAUSE | ACTION_FAST_FORWARD.
            mediaSessionActions = 0;
            if (FlagChecker.isFlagSet(
                    mMediaControllerHintFlags, 64L)) {
                mediaSessionActions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
            }

            if (FlagChecker.isFlagSet(
                    mMediaControllerHintFlags, 8L)) {
                mediaSessionActions |= PlaybackStateCompat.ACTION_REWIND;
            }

            if (FlagChecker.isFlagSet(
                    mMediaControllerHintFlags, 4L)) {
                mediaSessionActions |= PlaybackStateCompat.ACTION_PLAY_PAUSE;
            }

            if (FlagChecker.isFlagSet(
                    mMediaControllerHintFlags, 16L)) {
                mediaSessionActions |= PlaybackStateCompat.ACTION_FAST_FORWARD;
            }

            if (FlagChecker.isFlagSet(
                    mMediaControllerHintFlags, 128L)) {
                mediaSessionActions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
            }

            if (FlagChecker.isFlagSet(
                    mMediaControllerHintFlags, 32L)) {
                mediaSessionActions |= PlaybackStateCompat.ACTION_SEEK_TO;
            }

            if (FlagChecker.isFlagSet(
                    mMediaControllerHintFlags, 256L)) {
                mediaSessionActions |= PlaybackStateCompat.ACTION_STOP;
            }
        }

        return mediaSessionActions;
    }

    /**
     * Forcefully activate the media session, unless the device is in or transitioning to
     * picture-in-picture mode.
     */
    private void forceActivateMediaSession() {
        // A pending PiP transition blocks activation except on tablets, and being in PiP blocks it
        // on every device.
        if ((isTransitioningToAospPip() && !mDeviceUtils.isTabletsFamily())
                || isInAospPictureInPictureMode()) {
            return;
        }

        // On devices other than Fire TV, deactivate the session before activating it again.
        if (!mDeviceUtils.isFireTvFamily()) {
            mMediaSessionHelper.setActive(false);
        }

        mMediaSessionHelper.setActive(true);
    }

    /**
     * Prepare for AOSP Picture-In-Picture mode transition.
     */
    void prepareForAospPipTransition() {
        LOGGER.d("Preparing for AOSP transition");
        // Set before the event and the session deactivation so forceActivateMediaSession cannot
        // re-activate during the switch.
        mIsTransitioningToAospPip.set(true);
        postEvent(new ButtonEvent(EventTypes.ButtonType.TRANSITIONING_TO_PIP, mMediaID, mPlayDirectiveId));

        // Guarded because this can run before onCreate creates the helper.
        if (mMediaSessionHelper != null) {
            mMediaSessionHelper.setActive(false);
        }

        // While talking, the hands-free mic is turned off and the microphone press switches away
        // from the remote microphone.
        if (mTalking) {
            mCommsHandsFreeMic = false;
            onMicrophoneButtonPress(false, false);
        }
    }

    /**
     * Returns the mute status for remote audio of the {@link VideoFragment}.
     *
     * @param inPip set to true if the device is in picture-in-picture mode, otherwise set to
     *              false
     * @return true if remote audio should be muted, otherwise false.
     */
    boolean shouldMuteRemoteAudio(boolean inPip) {
        // On tablets, remote audio is muted only in picture-in-picture mode.
        if (mDeviceUtils.isTabletsFamily()) {
            // Tablets ignore smart-home, multi-view and speaker flags.
            return inPip;
        }

        // Otherwise mute for smart home events, in PiP, for multi-view initiated streams or when
        // the speaker is disabled.
            boolean result = isSmartHomeEvent() || inPip || mIsMultiViewInitiatedStream
                    || mShouldDisableSpeaker;

        // E.g. a multi-view stream in full screen on a phone returns true, while plain content in
        // full screen with the speaker enabled returns false.
        LOGGER.i("shouldMuteRemoteAudio: %b - isSmartHomeEvent: %b, isInPictureInPictureMode: %b, "
                        + "mIsMultiViewInitiatedStream: %b, mShouldDisableSpeaker: %b",
                result, isSmartHomeEvent(), inPip, mIsMultiViewInitiatedStream,
                mShouldDisableSpeaker);

        return result;
    }
}
