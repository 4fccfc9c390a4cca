/*
 * Hosts a media player in a fragment and ties it to an on-screen controller view, an EventBus,
 * local broadcasts, captioning and HDMI helpers and a metrics reporter. onCreate reads the
 * selected content from the activity intent. onCreateView picks a layout and calls unpackBundle,
 * which turns the fragment arguments into player extras and then builds the player and the
 * controller. onStart registers receivers and opens the content, after which onPlayerStateChange
 * drives prepare, the resume seek, zoom and autoplay, while user actions and player callbacks
 * mostly become events posted on the bus. Pause and stop cleanup can be put off by 500 ms while
 * the keyguard is locked and are cancelled by onResume; onDestroy unregisters everything, releases
 * the player and nulls the bus so later events are dropped.
 */
package com.amazon.android.uamp.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.android.module.ModuleManager;
import com.amazon.android.uamp.Logger;
import com.amazon.android.uamp.R;
import com.amazon.android.uamp.UAMP;
import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.communication.DataChannelConfig;
import com.amazon.android.uamp.communication.OnDataReceivedListener;
import com.amazon.android.uamp.communication.OnVideoframeStatsReceivedListener;
import com.amazon.android.uamp.events.ButtonEvent;
import com.amazon.android.uamp.events.CommsEvent;
import com.amazon.android.uamp.events.ErrorEvent;
import com.amazon.android.uamp.events.Event;
import com.amazon.android.uamp.events.EventTypes;
import com.amazon.android.uamp.events.ZoomLevelChangedEvent;
import com.amazon.android.uamp.helper.CaptioningHelper;
import com.amazon.android.uamp.helper.HDMIHelper;
import com.amazon.android.uamp.helper.ScreenHelper;
import com.amazon.android.uamp.model.Content;
import com.amazon.android.uamp.multiview.MultiViewLayoutConfig;
import com.amazon.android.uamp.multiview.MultiViewLayoutProvider;
import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.android.uamp.transformer.UriToBundle;
import com.amazon.android.uamp.ui.pip.PipActionSettings;
import com.amazon.android.uamp.utils.DeviceUtils;
import com.amazon.android.uamp.utils.FlagChecker;
import com.amazon.android.uamp.utils.Helpers;
import com.amazon.android.uamp.utils.MediaControllerBufferingUtils;
import com.amazon.android.uamp.utils.MetricReporter;
import com.amazon.android.uamp.utils.tracer.TraceUtils;
import com.amazon.android.uamp.validator.Uri;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.MediaPlaybackControl;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.custommediacontroller.buttons.microphone.FullDuplexMicButtonWrapper;
import com.amazon.custommediacontroller.buttons.microphone.HalfDuplexMicButtonWrapper;
import com.amazon.custommediacontroller.model.PipQuadrant;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.mediaplayer.playback.SeekRange;
import com.amazon.mediaplayer.tracks.MediaFormat;
import com.amazon.mediaplayer.tracks.TrackType;
import com.amazon.ptz.physical.ParcelableCameraPtzInstance;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Content renderer fragment hosting the media player and its video controller view.
 */
@SuppressWarnings({
        "PMD.TooManyFields",
        "PMD.BeanMembersShouldSerialize",
        "PMD.ExcessivePublicCount",
        "PMD.CyclomaticComplexity",
        "PMD.NPathComplexity",
        "PMD.PreserveStackTrace",
        "PMD.NcssCount"
})
public class ContentRendererFragment
        extends Fragment
        implements AMZNMediaPlayer.OnStateChangeListener,
        AMZNMediaPlayer.OnInfoListener,
        MediaPlaybackControl,
        PipActionSettings.LiveViewFragment,
        OnDataReceivedListener,
        OnVideoframeStatsReceivedListener,
        UAMP.OnCommsStateChangeListener,
        UAMP.UpdateViewerResponseListener,
        UAMP.OnPlayerErrorListener {

    private static final String CHANGE_PLAYER = "ChangingPlayer";
    private static final String CHANGE_CONTENT = "ChangingContent";

    // Metric names passed to MetricReporter: TIME_ON_SCREEN is pushed by executeOnStop, and
    // TIME_TO_PLAY is pushed when onInfo sees the first rendered frame.
    private static final String TIME_ON_SCREEN = "TimeOnScreen";
    private static final String TIME_TO_PLAY = "TimeToPlay";

    // Only one of these two counters rises per error; onPlayerError picks it by whether
    // Helpers.isConnectedToNetwork reports a connection.
    private static final String PLAYBACK_ERROR = "PlaybackError";
    private static final String NETWORK_ERROR = "NetworkError";

    // Counted each time the player reaches ENDED.
    private static final String PLAYBACK_FINISHED = "PlaybackFinished";

    // NUM_PLAYBACK is counted once per unpackBundle call, and NUM_BUFFER carries the session's
    // buffering count out of executeOnStop.
    private static final String NUM_PLAYBACK = "NumOfPlaybacks";
    private static final String NUM_BUFFER = "NumOfBuffering";

    // Reported with the count of zoomIn and zoomOut calls, and only when zoom is supported at stop
    // time.
    private static final String NUM_ZOOM_CHANGES = "NumOfZoomChanges";

    // pushMicPressMetrics buckets the controller's mic press count under one of these names,
    // chosen by the duplex mode in use.
    private static final String FULL_DUPLEX_NUM_MIC_PRESS = "FullDuplexNumOfMicPress";
    private static final String HALF_DUPLEX_NUM_MIC_PRESS = "HalfDuplexNumOfMicPress";

    // isFullDuplex and isHalfDuplex compare these with equalsIgnoreCase, so an argument spelled
    // "full_duplex" also matches.
    private static final String FULL_DUPLEX = "FULL_DUPLEX";
    private static final String HALF_DUPLEX = "HALF_DUPLEX";

    // Compared with equals against a multi-view camera's speaker and microphone state, so only
    // this exact spelling counts as unmuted.
    private static final String UNMUTED = "UNMUTED";

    private static final NiceLogger LOGGER = Logger.forClass(ContentRendererFragment.class);

    /** SystraceUtils tag for this class**/
    private static final String SYSTRACE_TAG = "TRACE_CRF";

    /**
     * Timeout value used to show the video controller overlay on Fire TV devices
     */
    private static final int FTV_VIDEO_CONTROLLER_OVERLAY_TIMEOUT = 0 ; // 0 means it will remain on UI until user closes it

    // Reset requests metric name.
    public static final String RESET_REQUESTS_METRIC = "ResetRequests";

    /** Amount of time to wait before cleaning up */
    private static final int CLEANUP_DELAY_MS = 500;

    /** Global setting key for the privacy status of this device */
    private static final String PRIVACY_SETTING = "privacy_status";

    /** Semantic meaning for the enabled // disabled values on the privacy setting */
    private static final int PRIVACY_ON = 1;

    /** This flag value indicates that a playback event was not from user interaction */
    private static final boolean NOT_FROM_USER = false;

    // MediaController Feature Support available via reflection using custom media control
    private long mMediaControllerHintFlags;

    // Wall-clock stamps from System.currentTimeMillis. The UAMP pair spans onStart to stop cleanup
    // for TIME_ON_SCREEN, and the prepare pair spans onCreate to the first rendered frame for
    // TIME_TO_PLAY: for example 10000 and 11500 report 1500 ms.
    private long mUAMPStartTime;
    private long mUAMPEndTime;
    private long mStartPrepareTime;
    private long mEndPrepareTime;
    // Set once by the first VIDEO_RESOLUTION_CHANGED info. setInitialRemoteAudioState requires it,
    // and LOAD_STARTED counts buffering only after it is set.
    private boolean mFirstFrameRendered;
    private String mContentTitle;
    private String mContentSubTitle;
    private Content mSelectedContent;
    // Sent with mMediaID on every ButtonEvent, ErrorEvent, CommsEvent and zoom event this fragment
    // posts.
    private String mPlayDirectiveId;
    // When false, showBuffering and hideBuffering leave the controller view untouched. It defaults
    // to true when the argument is missing.
    private boolean mCanShowBufferingBar;
    private boolean mFinishUampOnError;
    // Step used by rewind and fastForward: 10 s unless RWD_FF_SEEK_CONSTANT_IN_MS_INTENT_KEY
    // overrides it. unpackBundle also copies it onto the controller.
    private long mRewindOrFastForwardConstantSeekInMs = 10000;
    // Per-visible-session counters that onStart resets to zero and executeOnStop reports.
    private double mNoOfBuffering = 0;
    private double mNoOfZoomChange = 0;
    // Optional camera maker from the arguments. When it is non-empty, TIME_TO_PLAY is pushed
    // through the overload that takes this string instead of the one that takes a boolean.
    private String mSecurityCameraMake;

    /** The video container layout */
    private RelativeLayout mVideoViewContainer;

    /**
     * Utility class for managing device behaviors.
     */
    protected DeviceUtils mDeviceUtils;

    /**
     * Local broadcast manager instance.
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Local broadcast manager receiver for the fragment.
     */
    private LocalBroadcastReceiver mLocalBroadcastReceiver;

    /**
     * The root layout view.
     */
    private View mView;

    /**
     * Minerva metric reporter instance.
     */
    private MetricReporter mMetricReporter;

    /**
     * Audio/Video player instance.
     */
    private UAMP mPlayer;

    /**
     * Extras passed to the player on initialization.
     */
    private Bundle mPlayerExtras;

    /**
     * Playback state.
     */
    private PlaybackState mPlaybackState = PlaybackState.IDLE;

    /**
     * User action causes playback state.
     */
    private PlaybackState mUserActionCausedPlaybackState =  PlaybackState.PLAYING;

    /**
     * Current Playback position. Used for resuming playback.
     */
    private long mCurrentPlaybackPosition = 0;

    // Main-looper handler created in onCreateView. It carries the deferred cleanup runnables, the
    // controller enabling post and the finish sequence, so none of these can run before
    // onCreateView.
    private Handler mHandler;

    // Read-only list that unpackBundle builds from the CAMERA_PTZ_INSTANCES parcelables and that
    // getCameraPtzInstances() returns.
    private List<CameraPtzInstance> mCameraPtzInstances;

    private boolean mTearDownDuringOnPauseBehavior = false;

    private boolean mTearDownDuringOnStopBehavior = false;

    // With this option set, onPause and onStop post their cleanup CLEANUP_DELAY_MS later while the
    // keyguard is locked, instead of running it at once.
    private boolean mDeferCleanupWhileLockedBehavior = false;

    // Read from RECORDED_STREAM_INTENT_KEY and exposed through isRecordedStream; it keeps its
    // false default when the key is missing.
    private boolean mRecordedStream = false;

    private boolean mIsInError = false;

    private boolean mIsBlockedPlayback = false;

    // Flipped by switchViewForPtz. isInFireTVPTZMode reports it only while the device also reports
    // PTZ support.
    private boolean mIsInFireTVPTZMode = false;

    // Media id and type come from the fragment arguments; the id is attached to every posted
    // event.
    private String mMediaID;
    private String mMediaType;

    // The program window values are fixed at zero, so getProgramOffset equals the player position
    // and getSessionMaxSeekPosition equals the raw maximum seek position.
    private final long mProgramStartTime = 0;
    private final long mProgramEndTime = 0;
    // Set in onStart and returned by getStartTime.
    private long mStartTime = 0;
    private final long mProgramInitialOffset = 0;

    // Set at the end of onCreate. It is read only by the log line that unpackBundle writes when
    // both the arguments and the activity are missing.
    private boolean mOnCreateExecuted = false;

    /**
     * The video controller view instance.
     */
    private VideoControllerView mVideoControllerView;

    /**
     * The video view layout.
     */
    private AspectRatioFrameLayout mVideoView;

    // Requested zoom level. It starts at LETTERBOX_OR_PILLARBOX and may be replaced from the
    // arguments, from saved state or from the player at stop time. It is applied once the player
    // becomes ready.
    private VideoControllerView.ZoomLevel mCurrentZoomLevel = VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;

    // Updated by updatePlayerState to PICTURE_IN_PICTURE or FULL_SCREEN as the activity enters or
    // leaves system picture-in-picture.
    private RenderMode mContentRenderMode;

    private PipQuadrant mContentPipQuadrant;

    // Multiplier on the video width passed to the player's zoom. At 1.0 a 1920-pixel-wide video is
    // passed as 1920.
    private final float mPixelWidthAspectRatio = 1.0f;

    /**
     * The current player's playback state.
     */
    private AMZNMediaPlayer.PlayerState mCurrentState;

    /** Previous player's playback state. */
    private AMZNMediaPlayer.PlayerState mPrevState;

    /**
     * System wakelock control bit mask.
     *
     * 0x0F : all permissions
     * 0x01 : permission to modify system wake lock
     * 0x02 : permission to control wake lock when video starts playing
     * 0x04 : permission to control wake lock when video is paused / buffering
     * 0x08 : permission to control wake lock when video finished playing (playback complete)
     * 0x00 : wakelock modification not permitted.
     * Defaults to 0x0E.
     */
    private int mWakeLockControl;

    /**
     * Playback controller view FQCN needed for intent key.
     */
    private static final String MULTI_VIEW_CONTROLLER_VIEW_FQCN
            = "com.amazon.cardinal.ui.knight.MultiViewMediaControllerView";

    /**
     * Playback controller view FQCN needed for intent key.
     */
    private static final String TRANSITIONED_CONTROLLER_VIEW_FQCN
            = "com.amazon.cardinal.ui.knight.TransitionedKnightMediaControllerView";

    /**
     * Loading screen view handler.
     */
    private static final String MULTI_VIEW_LOADING_SCREEN_HANDLER_FQCN
            = "com.amazon.cardinal.loadingscreen.MultiViewLoadingScreenHandler";

    /**
     * Loading screen handler instance.
     */
    private LoadingScreenHandler mLoadingScreenHandler;

    // The cameras that remain after MultiViewLayoutProvider trims the directive's list for the
    // display size. The multi-view controller receives this list, and getCameraByEndpointId
    // searches it.
    private ArrayList<ParcelableMultiViewCamera> mTruncatedMultiViewCamerasList;

    // Forwarded into the player extras only when the arguments carry one.
    private DataChannelConfig mDataChannelConfig;

    // Read from IS_MULTI_VIEW_STREAM in both onCreateView and unpackBundle. It selects the layout
    // and the loading screen handler, and unpackBundle forces full duplex audio when it is set.
    private boolean mIsMultiViewInitiatedStream;
    private boolean mHasAdditionalCameras;
    private MultiViewLayoutProvider mMultiViewLayoutProvider;
    private MultiViewLayoutConfig mMultiViewLayoutConfig;

    // When true, the remote speaker starts muted and shouldEnableFullDuplexTalk returns false.
    private boolean mShouldDisableSpeaker;
    private String mMultiViewSessionId;
    private String mMultiViewTitle;
    // Host activity, cast to ContentRendererActivity in onCreate and again in unpackBundle.
    // Picture-in-picture switching and the PiP icon updates go through it.
    private ContentRendererActivity mActivity;

    // Privacy mode content observer that will be notified when the privacy button is toggled
    // to inform the talk button to disable.
    PrivacyModeContentObserver mPrivacyModeContentObserver;

    /** KeyguardManager instance */
    private KeyguardManager mKeyguardManager;

    // The observer is built up front with a main-looper handler, so its onChange runs on the main
    // thread whatever thread the settings change comes from. onStart registers it.
    public ContentRendererFragment() {
        super();

        mPrivacyModeContentObserver = new PrivacyModeContentObserver(new Handler(Looper.getMainLooper()));
    }

    /** Represents the last user interaction when a command is received. */
    public enum PlaybackState {
        /**
         * In mUserActionCausedPlaybackState, PLAYING means the user last chose to play;
         * play(false) reads this to decide whether to resume.
         */
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /**
     * The CaptioningChangeListener instance.
     */
    private CaptioningManager.CaptioningChangeListener mCaptioningChangeListener;

    /**
     * The {@link com.amazon.android.uamp.helper.CaptioningHelper} instance.
     */
    private CaptioningHelper mCaptioningHelper;

    /**
     * True if initial closed captioning settings are enabled, false otherwise.
     */
    private boolean  mIsClosedCaptionEnabled = false;

    /**
     * True if the content has out band cc
     */
    private boolean mIsContentHasOutbandCC = false;

    /**
     * Last CC track selected, 0 by default
     */
    private int mLastSelectedClosedCaptioningTrack = 0;

    /**
     * Keys to persist data.
     */
    private static final String STATE_CLOSED_CAPTIONING = "currentClosedCaptioning";
    // Keys shared by onSaveInstanceState and onActivityCreated; both must use the same key for
    // each value.
    private static final String STATE_CONTENT = "currentContent";
    private static final String STATE_PLAYING = "currentPlaying";
    private static final String STATE_POSITION = "currentPosition";
    private static final String STATE_ZOOM = "currentZoom";

    /**
     * Lock used to synchronize all set remote audio state operations.
     */
    private final Object mSetRemoteAudioStateLock = new Object();

    /**
     * HDMI Helper instance.
     */
    private HDMIHelper mHDMIHelper;

    // audio experience (full / half duplex) for comms audio
    String mCommsAudioExperience;
    // true when the hands free mic is used for comms audio
    private boolean mCommsHandsFreeMic;
    // true when local audio stream is disabled
    boolean mLocalAudioStreamDisabled;
    // true when we are using near-field talk experience for two-way communication
    private boolean mIsNearFieldCameraExperienceForTwoWayComms;

    // Read from USE_SELECT_BUTTON_FOR_PTT, default false, and returned by
    // isSelectButtonForCommsEnabled.
    private boolean mUseSelectButtonForPtt;

    // Hint-service flag read from the arguments, forwarded in the player extras and returned by
    // disableAlexaHintService.
    private boolean mDisableAlexaHintService;

    // With prewarming on, openContent also accepts a player that is already PLAYING, and
    // configureVideoControllerView proceeds even when the controller has no anchor.
    private boolean mIsPrewarmingEnabled;

    // Closed caption track ids that isClosedCaptioningAvailable ignores. Content whose only
    // caption tracks carry these ids counts as having no captions.
    private static final List<String> DUMMY_TRACK_IDS = Arrays.asList("1/8219", "1/16411");

    /** Keeps track of whether the stream is active or not. Used for audio focus handling */
    private boolean mIsActivityResumed;

    // Cleared when the player reaches OPENED and again during stop cleanup.
    private boolean mIsContentChangeRequested;

    /** Track the currently playing player to watch for it switching */
    private String mCurrentPlayer;

    /** Whether or not the user currently is talking. */
    private boolean mTalking;

    /** Whether or not the speaker is in the enabled or disabled state */
    private boolean mIsSpeakerEnabled;

    // Becomes true only after the player accepts a remote audio change. It blocks a second initial
    // set, and once it is set, picture-in-picture changes mute or unmute the speaker.
    private boolean mIsRemoteAudioStateSet;

    // Set by prepareForAospPipTransition and cleared by onPictureInPictureModeChanged. While it is
    // set, full duplex mic changes are applied as presses without the click animation.
    AtomicBoolean mIsTransitioningToAospPip = new AtomicBoolean(false);

    // True from onStop until the next onStart; picture-in-picture callbacks that arrive in that
    // window are ignored.
    private final AtomicBoolean mIsOnStopCalled = new AtomicBoolean(false); // A flag indicating if onStop was called or not

    // True while a multi-view session shows one magnified camera. In that state back clears the
    // magnification instead of posting BACK.
    private boolean mIsStreamTransitionedFromMvToSv;

    // Set to null in onDestroy, after which postEvent drops every event.
    private EventBus mEventBus = EventBus.getDefault();

    // The deferred bodies run exactly the same cleanup as the immediate path in onPause and
    // onStop, unless cancelCleanupRunnables removes them before CLEANUP_DELAY_MS has passed.
    private final Runnable mDeferredOnPauseCleanupRunnable = () -> {
        LOGGER.i("Running deferred onPause cleanup actions.");
        executeOnPause();
    };

    private final Runnable mDeferredOnStopCleanupRunnable = () -> {
        LOGGER.i("Running deferred onStop cleanup actions.");
        executeOnStop();
    };

    // Called from onResume so that a return within 500 ms keeps the player running. Removing
    // callbacks that were never posted has no effect on the handler.
    private void cancelCleanupRunnables() {
        LOGGER.i("Clearing deferred cleanup actions.");
        mHandler.removeCallbacks(mDeferredOnPauseCleanupRunnable);
        mHandler.removeCallbacks(mDeferredOnStopCleanupRunnable);
    }

    // Must run before onCreateView: it sets mActivity, mDeviceUtils, mSelectedContent and the
    // layout provider, which layout selection and unpackBundle read.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOGGER.i("onCreate called.");

        super.onCreate(savedInstanceState);
        mActivity = (ContentRendererActivity) getActivity();
        mKeyguardManager = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);

        mDeviceUtils = new DeviceUtils(mActivity);

        mFirstFrameRendered = false;
        // TIME_TO_PLAY is measured from this point, so it covers view creation, open and prepare
        // as well as the stream start.
        mStartPrepareTime = System.currentTimeMillis();

        UAMPManager.init(getActivity());

        // The content comes from the activity intent, keyed by the Content simple class name. A
        // missing object or an empty URL makes creation fail with IllegalArgumentException.
        mSelectedContent =
                (Content) getActivity().getIntent().getSerializableExtra(Content.class.getSimpleName());
        if (mSelectedContent == null || TextUtils.isEmpty(mSelectedContent.getUrl())) {
            throw new IllegalArgumentException("Invalid Selected Content!");
        }

        mPlayDirectiveId = mSelectedContent.getPlayDirectiveId();
        LOGGER.d("Play Directive ID: " + mPlayDirectiveId);

        Bundle args = getArguments();
        mMediaID = args != null ? args.getString("MEDIA_ID_INTENT_KEY") : null;
        LOGGER.d("Media ID: " + mMediaID);

        // unpackBundle needs this provider for camera truncation and the layout config, and
        // onConfigurationChanged needs it for orientation updates.
        mMultiViewLayoutProvider = new MultiViewLayoutProvider(mActivity);

        // uamp onCreate operation complete
        mOnCreateExecuted = true;

    }

    // Chooses the layout first, then lets unpackBundle create the player and controller for it. An
    // isRookDevice device always gets its own layout. Otherwise a multi-view stream gets the
    // multi-view layout, and a single view uses the full-screen layout only when the content's
    // render mode is FULL_SCREEN; a null render mode, for example, selects the PiP layout.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        LOGGER.i("onCreateView called.");

        int layoutId;

        mIsMultiViewInitiatedStream = getArguments().getBoolean(
                "IS_MULTI_VIEW_STREAM", false);
        if (mDeviceUtils.isRookDevice()) {
            mView = inflater.inflate(R.layout.content_renderer_activity_layout_rook, container, false);
        } else {
            if (mIsMultiViewInitiatedStream) {
                LOGGER.i("Showing multi-view layout");
                layoutId = R.layout.multi_view_content_renderer_activity_layout;
            } else {
                LOGGER.i("Showing single-view layout");

                layoutId = RenderMode.FULL_SCREEN.equals(mSelectedContent.getRenderMode())
                        ? R.layout.content_renderer_activity_layout
                        : R.layout.pip_content_renderer_activity_layout;
            }
            mView = inflater.inflate(layoutId, container, false);
        }
        // The video view takes no focus and no clicks itself, so keys and touches are left for the
        // controller and the root view.
        mVideoView = mView.findViewById(R.id.videoView);
        mVideoView.setFocusable(false);
        mVideoView.setFocusableInTouchMode(false);
        mVideoView.setClickable(false);
        // Needs mVideoView found just above and mSelectedContent from onCreate. It also fills
        // mPlayerExtras, which the multi-view loading handler below is given, so it must run
        // before that handler is built.
        unpackBundle();

        // Layouts without this container skip the margin setup. Portrait pins the video to the top
        // and any other orientation centers it vertically; onConfigurationChanged repeats the same
        // rule.
        mVideoViewContainer = mView.findViewById(R.id.videoViewContainer);
        if (mVideoViewContainer != null) {
            FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) mVideoViewContainer.getLayoutParams();
            lp.topMargin = (int) getResources().getDimension(R.dimen.video_margin_top);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.gravity = Gravity.TOP;
            } else {
                lp.gravity = Gravity.CENTER_VERTICAL;
            }
        }

        // Close captioning initialization.
        mCaptioningHelper = new CaptioningHelper(mActivity);

        // Close captioning state
        mIsClosedCaptionEnabled = mCaptioningHelper.isEnabled();

        LOGGER.i("Captioning enabled:" + mIsClosedCaptionEnabled);

        // Captioning events to update view
        mCaptioningChangeListener = new CaptioningManager.CaptioningChangeListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                LOGGER.i("onEnabledChanged: " + enabled);
                super.onEnabledChanged(enabled);

                // Tracks the system captioning toggle. The controller is updated only when the
                // hints enabled captions and the content has a real caption track.
                mIsClosedCaptionEnabled = enabled;
                if (mVideoControllerView != null &&
                        isClosedCaptioningSupported() &&
                        isClosedCaptioningAvailable()) {
                    mVideoControllerView.setCloseCaptioningStatus(enabled);
                }
            }

            @Override
            public void onUserStyleChanged(CaptioningManager.CaptionStyle userStyle) {
                LOGGER.i("onUserStyleChanged");
                // Both style callbacks push the new style to mPlayer, which unpackBundle created
                // before this listener was registered.
                super.onUserStyleChanged(userStyle);

                //update the player setting for CC
                mPlayer.setCaptionStyle(mCaptioningHelper.loadAndGetSystemStyleSettings());
            }

            @Override
            public void onLocaleChanged(Locale locale) {
                LOGGER.i("onLocaleChanged");
                super.onLocaleChanged(locale);
            }

            @Override
            public void onFontScaleChanged(float fontScale) {
                LOGGER.i("onFontScaleChanged");
                super.onFontScaleChanged(fontScale);

                mPlayer.setCaptionStyle(mCaptioningHelper.updateFontScale(fontScale));
            }
        };
        // onDestroy removes this listener through removeCaptioningManagerListener.
        mCaptioningHelper.setCaptioningManagerListener(mCaptioningChangeListener);

        // Initialize loading screen handler.
        if (!mIsMultiViewInitiatedStream) {
            // The single-view handler is built directly from the raw arguments. After its
            // animation ends, the overlay is shown only on devices where showOverlayWhenRendered
            // holds.
            mLoadingScreenHandler =
                    new SingleViewLoadingScreenHandler(
                            mActivity,
                            mView,
                            getArguments(),
                            new LoadingScreenHandler.LoadingScreenAnimationListener() {
                                @Override
                                public void onAnimationTransitionEnd() {
                                    if (showOverlayWhenRendered()) {
                                        showVideoControllerView();
                                    }
                                }
                            });
        } else {
            // The multi-view handler is loaded by class name and must expose a public (Context,
            // View, Bundle, listener) constructor. It receives mPlayerExtras rather than the raw
            // arguments. Any failure aborts view creation with a RuntimeException, and its
            // listener shows the controller on every device.
            try {
                Class<?> c = Class.forName(MULTI_VIEW_LOADING_SCREEN_HANDLER_FQCN);
                Constructor<?> ctor = c.getConstructor(
                        Context.class,
                        View.class,
                        Bundle.class,
                        LoadingScreenHandler.LoadingScreenAnimationListener.class);
                mLoadingScreenHandler = (LoadingScreenHandler) ctor.newInstance(
                        mActivity,
                        mView,
                        mPlayerExtras,
                        new LoadingScreenHandler.LoadingScreenAnimationListener() {
                            @Override
                            public void onAnimationTransitionEnd() {
                                showVideoControllerView();
                            }
                        });
            } catch (Exception e) {
                LOGGER.e("Error creating MultiViewLoadingScreenHandler constructor for multi-view loading screen", e);
                // If this fails then we should bail
                throw new RuntimeException("Could not create MultiViewLoadingScreenHandler constructor", e);
            }
        }

        // The receiver object is created here, but onStart registers it.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        mLocalBroadcastReceiver =  new LocalBroadcastReceiver();

        mHandler = new Handler(mActivity.getMainLooper());

        // Any touch shows the controller once loading is over. Returning false leaves the event
        // unconsumed.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // No propagation of motion event.
                if (!mLoadingScreenHandler.isLoading()) {
                    showVideoControllerView();
                }
                return false;
            }
        });
        return mView;
    }

    /**
     * Determine and set the media player capabilities.
     */
    private void setMediaPlayerCapabilities() {
        // Each control is enabled when its own hint bit or the shared bit 2 is set, as tested by
        // FlagChecker.isFlagSet. Captions also need a player whose canRenderCC is true. None of
        // the masks tested is 1, the default hint value in unpackBundle.
        // configureVideoControllerView calls this, so the capabilities are re-applied every time
        // the controller is reconfigured.
        boolean isGotoPreviousSupportedHint =
                FlagChecker.isFlagSet(mMediaControllerHintFlags, 64L)
                || FlagChecker.isFlagSet(mMediaControllerHintFlags, 2L);
        setGoToPreviousSupported(isGotoPreviousSupportedHint);

        boolean isRewindSupportedHint =
                FlagChecker.isFlagSet(mMediaControllerHintFlags, 8L)
                || FlagChecker.isFlagSet(mMediaControllerHintFlags, 2L);
        setRewindSupported(isRewindSupportedHint);

        boolean isPlayAndPauseSupportedHint =
                FlagChecker.isFlagSet(mMediaControllerHintFlags, 4L)
                || FlagChecker.isFlagSet(mMediaControllerHintFlags, 2L);
        setPlayAndPauseSupported(isPlayAndPauseSupportedHint);

        boolean isFastForwardSupportedHint =
                FlagChecker.isFlagSet(mMediaControllerHintFlags, 16L)
                || FlagChecker.isFlagSet(mMediaControllerHintFlags, 2L);
        setFastForwardSupported(isFastForwardSupportedHint);

        boolean isGotoNextSupportedHint =
                FlagChecker.isFlagSet(mMediaControllerHintFlags, 128L)
                || FlagChecker.isFlagSet(mMediaControllerHintFlags, 2L);
        setGoToNextSupported(isGotoNextSupportedHint);

        boolean isSeekSupportedHint =
                FlagChecker.isFlagSet(mMediaControllerHintFlags, 32L)
                || FlagChecker.isFlagSet(mMediaControllerHintFlags, 2L);
        setSeekSupported(isSeekSupportedHint);

        boolean isGoBackSupportedHint =
                FlagChecker.isFlagSet(mMediaControllerHintFlags, 256L)
                || FlagChecker.isFlagSet(mMediaControllerHintFlags, 2L);
        setGoBackSupported(isGoBackSupportedHint);

        boolean isClosedCaptionsSupportedHint =
                (FlagChecker.isFlagSet(mMediaControllerHintFlags, 512L)
                || FlagChecker.isFlagSet(mMediaControllerHintFlags, 2L))
                && mPlayer != null && mPlayer.canRenderCC();
        setClosedCaptionSupported(isClosedCaptionsSupportedHint);

        boolean isDragSupportedHint =
                FlagChecker.isFlagSet(mMediaControllerHintFlags, 1024L)
                || FlagChecker.isFlagSet(mMediaControllerHintFlags, 2L);
        setDragSupported(isDragSupportedHint);
    }

    /**
     * Unpack player initialization parameter bundle.
     */
    protected void unpackBundle() {
        // Reads every launch option from the arguments, copies the ones the player needs into
        // mPlayerExtras, then creates the player and the controller. Player-facing extras must
        // therefore be put before createPlayerAndInitializeListeners runs. A second call on an
        // instance that already has a player throws IllegalStateException there.
        LOGGER.i("---- begin unpacking bundle");

        Bundle args = getArguments();
        mActivity = (ContentRendererActivity)getActivity();

        // Null arguments are fatal while an activity is attached. With no activity it only logs
        // and returns, leaving the player and the controller uncreated.
        if (args == null) {
            LOGGER.e("Received an empty bundle");
            if (mActivity != null){
                throw new IllegalArgumentException("Invalid Bundle!");
            } else {
                LOGGER.wtf("Activity associated with ContentRendererFragment null when receiving null bundle, mOnCreateExecuted is " + mOnCreateExecuted);
                return;
            }
        }

        // Capabilities / hints corresponding to the active media controller
        mMediaControllerHintFlags = args.getLong(
                "MEDIA_CONTROLLER_HINT_FLAGS_INTENT_KEY",
                1L);
        // Both default to true when the key is absent.
        mCanShowBufferingBar = args.getBoolean("SHOW_BUFFERING_BAR_INTENT_KEY", true);
        mFinishUampOnError = args.getBoolean("FINISH_UAMP_ON_ERROR_INTENT_KEY", true);

        // Media metrics
        mMediaID = args.getString("MEDIA_ID_INTENT_KEY");
        LOGGER.d("Media ID: " + mMediaID);

        mMediaType = args.getString("MEDIA_TYPE_INTENT_KEY");
        LOGGER.d("Media Type: " + mMediaType);

        // The name must match a ZoomLevel constant exactly, because Enum.valueOf throws
        // IllegalArgumentException for any other string.
        String level = args.getString("ZOOM_LEVEL_INTENT_KEY");
        if (level != null) {
            mCurrentZoomLevel = VideoControllerView.ZoomLevel.valueOf(level);
        }

        // Retrieve the system wake-lock setting.
        mWakeLockControl = args.getInt("WAKE_LOCK_CONTROL_INTENT_KEY", (0x02 | 0x04 | 0x08));
        // The default mask 0x02 | 0x04 | 0x08 = 0x0E keeps the screen on while playing (0x2),
        // while ready (0x4) and after the end (0x8). A caller passing 0x02 keeps it on only while
        // playing.
        LOGGER.d("Wake Lock Control: " + mWakeLockControl);

        mTearDownDuringOnPauseBehavior = args.getBoolean(
                "TEARDOWN_DURING_ON_PAUSE_BEHAVIOR_INTENT_KEY",
                mTearDownDuringOnPauseBehavior);

        LOGGER.d("Teardown during onPause behavior: " + mTearDownDuringOnPauseBehavior);

        mTearDownDuringOnStopBehavior = args.getBoolean(
                "TEARDOWN_DURING_ON_STOP_BEHAVIOR_INTENT_KEY",
                mTearDownDuringOnStopBehavior);

        LOGGER.d("Teardown during onStop behavior: " + mTearDownDuringOnStopBehavior);

        mDeferCleanupWhileLockedBehavior = args.getBoolean(
                "DEFER_CLEANUP_WHILE_LOCKED_BEHAVIOR_INTENT_KEY",
                mDeferCleanupWhileLockedBehavior);

        LOGGER.d("Defer Cleanup while Locked behavior: " + mDeferCleanupWhileLockedBehavior);

        // Resume position (used by audio players).
        mCurrentPlaybackPosition = args.getLong("RESUME_POSITION_INTENT_KEY", 0);

        // The resume position read just above is used when the player first becomes READY after
        // PREPARING: a value strictly between 0 and the duration is seeked to.
        mDisableAlexaHintService = args.getBoolean("DISABLE_ALEXA_HINT_SERVICE", false);
        LOGGER.d("Disable AlexaHintService: " + mDisableAlexaHintService);

        // Two way communication configs
        mCommsAudioExperience = args.getString("COMMS_AUDIO_EXPERIENCE");
        LOGGER.d("Using audio experience? : " + mCommsAudioExperience);

        // Bundle.getBoolean without a default returns false for a missing key, so hands-free mic,
        // near-field experience and the disabled local stream all default to off.
        mCommsHandsFreeMic = args.getBoolean("COMMS_HANDS_FREE_MIC");
        LOGGER.d("Using hands free mic? : " + mCommsHandsFreeMic);

        mIsNearFieldCameraExperienceForTwoWayComms = args.getBoolean("SHOULD_BE_NEARFIELD_EXPERIENCE");
        LOGGER.d("Should be near-field experience? : " + mIsNearFieldCameraExperienceForTwoWayComms);

        mLocalAudioStreamDisabled = args.getBoolean("SHOULD_DISABLE_LOCAL_AUDIO_STREAM");
        LOGGER.d("Is local audio stream enabled? : " + mLocalAudioStreamDisabled);

        mUseSelectButtonForPtt = args.getBoolean("USE_SELECT_BUTTON_FOR_PTT", false);
        LOGGER.d("Use Select button for PTT? : " + mUseSelectButtonForPtt);

        // Player extras bundle setup, which will contain parameters used by UAMP
        mPlayerExtras = UriToBundle
                .getInstance()
                .getBundleFromUri(mSelectedContent.getUrl());
        // The comms settings are repeated in the player extras so the player sees the same values;
        // a multi-view stream later overwrites the audio experience with FULL_DUPLEX in both
        // places.
        mPlayerExtras.putString("COMMS_AUDIO_EXPERIENCE", mCommsAudioExperience);
        mPlayerExtras.putBoolean("COMMS_HANDS_FREE_MIC", mCommsHandsFreeMic);
        mPlayerExtras.putBoolean("SHOULD_BE_NEARFIELD_EXPERIENCE", mIsNearFieldCameraExperienceForTwoWayComms);
        mPlayerExtras.putBoolean("SHOULD_DISABLE_LOCAL_AUDIO_STREAM", mLocalAudioStreamDisabled);

        mPlayerExtras.putString("LOADING_IDENTIFIER_INTENT_KEY",
                args.getString("LOADING_IDENTIFIER_INTENT_KEY"));

        String uid = args.getString("UID_INTENT_KEY");
        mPlayerExtras.putString("UID_INTENT_KEY", uid);
        // True only when the content's render mode is PICTURE_IN_PICTURE; a null render mode gives
        // false.
        mPlayerExtras.putBoolean("PICTURE_IN_PICTURE_INTENT_KEY",
                RenderMode.PICTURE_IN_PICTURE.equals(mSelectedContent.getRenderMode()));

        mPlayerExtras.putBoolean("DISABLE_ALEXA_HINT_SERVICE", mDisableAlexaHintService);
        mPlayerExtras.putBoolean("IS_SMARTHOME_EVENT", isSmartHomeEvent());

        // Missing key reads as false, and the same value is handed to the player.
        mIsPrewarmingEnabled = args.getBoolean("IS_PREWARMING_ENABLED");
        mPlayerExtras.putBoolean("IS_PREWARMING_ENABLED", mIsPrewarmingEnabled);

        LOGGER.i("mIsPrewarmingEnabled value is " + mIsPrewarmingEnabled);

        // Keep track if the content is a recording or not
        mRecordedStream = args.getBoolean("RECORDED_STREAM_INTENT_KEY", mRecordedStream);

        // Keep track if playback is blocked or not
        mIsBlockedPlayback = args.getBoolean("IS_BLOCKED_PLAYBACK", mIsBlockedPlayback);

        // PTZ controller instances
        mCameraPtzInstances = getCameraPtzInstances(args.getParcelableArrayList(
                "CAMERA_PTZ_INSTANCES"));

        // The data channel config reaches the player only when the arguments carry one.
        mDataChannelConfig = args.getParcelable("DATA_CHANNEL_CONFIG");
        if (mDataChannelConfig != null) {
            LOGGER.d("dataChannelConfig: " + mDataChannelConfig.toString());
            mPlayerExtras.putParcelable("DATA_CHANNEL_CONFIG", mDataChannelConfig);
        }

        mShouldDisableSpeaker = args.getBoolean("SHOULD_DISABLE_SPEAKER", false);
        mPlayerExtras.putBoolean("SHOULD_DISABLE_SPEAKER", mShouldDisableSpeaker);
        LOGGER.d("shouldDisableSpeaker: " + mShouldDisableSpeaker);

        // Multi-view details
        mIsMultiViewInitiatedStream = args.getBoolean("IS_MULTI_VIEW_STREAM", false);
        mPlayerExtras.putBoolean("IS_MULTI_VIEW_STREAM", mIsMultiViewInitiatedStream);
        LOGGER.d("Is multi-view Camera Stream: " + mIsMultiViewInitiatedStream);

        mMultiViewSessionId = args.getString("MULTI_VIEW_SESSION_ID");
        mPlayerExtras.putString("MULTI_VIEW_SESSION_ID", mMultiViewSessionId);
        LOGGER.d("Live View Session ID: " + mMultiViewSessionId);
        // The list is truncated first, so the player and the multi-view controller receive the
        // same cameras. hasAdditionalCameras and the layout config are derived from the full,
        // untruncated list. Every multi-view stream is forced to FULL_DUPLEX audio.
        if (mIsMultiViewInitiatedStream) {
            ArrayList<ParcelableMultiViewCamera> multiViewCamerasList = args.getParcelableArrayList(
                        "MULTI_VIEW_CAMERAS");
            LOGGER.d("Multi-view cameras list from Play directive: " + multiViewCamerasList);
            // Compute the truncated cameras list and send it to the video controller view
            mTruncatedMultiViewCamerasList = mMultiViewLayoutProvider.truncateCamerasListForDisplaySize(multiViewCamerasList);
            mPlayerExtras.putParcelableArrayList(
                    "MULTI_VIEW_CAMERAS", mTruncatedMultiViewCamerasList);
            LOGGER.d(
                    "Multi-view truncated cameras list: " + mTruncatedMultiViewCamerasList
                            + " based on display size type: "
                            + mMultiViewLayoutProvider.getDisplaySizeType());

            boolean hasAdditionalCameras = args.getBoolean("HAS_ADDITIONAL_CAMERAS", false);
            mHasAdditionalCameras = mMultiViewLayoutProvider.hasAdditionalCameras(hasAdditionalCameras, multiViewCamerasList);
            mPlayerExtras.putBoolean("HAS_ADDITIONAL_CAMERAS", mHasAdditionalCameras);
            LOGGER.d("Customer has additional cameras from multi-view: " + mHasAdditionalCameras);

            // Send layout config info
            mMultiViewLayoutConfig =
            mMultiViewLayoutProvider != null
                    ? mMultiViewLayoutProvider.getMultiViewLayoutConfig(multiViewCamerasList)
                    : null;
            mPlayerExtras.putParcelable("MULTI_VIEW_LAYOUT_CONFIG", mMultiViewLayoutConfig);
            LOGGER.d("Multi-view layout config: " + mMultiViewLayoutConfig);

            // Send multi-view title
            mMultiViewTitle = mSelectedContent.getTitle();
            mPlayerExtras.putString("MULTI_VIEW_TITLE", mMultiViewTitle);
            LOGGER.d("Multi-view title: " + mMultiViewTitle);

            mCommsAudioExperience = FULL_DUPLEX;
            mPlayerExtras.putString("COMMS_AUDIO_EXPERIENCE", FULL_DUPLEX);
        }

        // Set the audio stream only for RTC stream and not for other streams
        if(isLvcRtcStream()) {
            // Only URLs with the LVC RTC scheme use the voice-call stream, so the hardware volume
            // keys adjust call volume for those streams and music volume for the rest.
            LOGGER.i("Set volume control stream to STREAM_VOICE_CALL");
            mActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        } else {
            LOGGER.i("Set volume control stream to STREAM_MUSIC");
            mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        // The helper is created once, and its listener is replaced on each call. The listener
        // turns HDMI audio plug changes into ButtonEvents; onDestroy clears it.
        if (mHDMIHelper == null) {
            mHDMIHelper = new HDMIHelper(mActivity);
        }

        mHDMIHelper.setHDMIListener(new HDMIHelper.HDMIListener() {
            @Override
            public void onAudioStatePlugged() {
                LOGGER.v("onAudioStatePlugged");
                postEvent(new ButtonEvent(
                        EventTypes.ButtonType.HDMI_PLUGGED, mMediaID, mPlayDirectiveId));
            }

            @Override
            public void onAudioStateUnPlugged() {
                LOGGER.v("onAudioStateUnPlugged");
                postEvent(new ButtonEvent(
                        EventTypes.ButtonType.HDMI_UNPLUGGED, mMediaID, mPlayDirectiveId));
            }
        });

        // Title, subtitle, quadrant and render mode are copied before the controller exists,
        // because the multi-view controller constructor takes mContentTitle.
        setContentTitle(mSelectedContent.getTitle());
        setContentSubTitle(mSelectedContent.getSubtitle());
        setPipQuadrant(mSelectedContent.getPipQuadrant());
        setRenderMode(mSelectedContent.getRenderMode());

        String controllerViewFqcn = args.getString(
                "MEDIA_CONTROLLER_VIEW_FQCN_INTENT_KEY");
        // Creates the player and controller here; the seek-step setter below writes onto the
        // controller, so it must come after this call.
        createPlayerAndInitializeListeners(controllerViewFqcn);

        // Metric reporter for this session
        mMetricReporter = new MetricReporter(mActivity.getApplicationContext());
        // The reporter is created after the player so that it can be tagged with the chosen player
        // name.
        mMetricReporter.setPlayerName(mCurrentPlayer);

        mRewindOrFastForwardConstantSeekInMs =
                args.getLong("RWD_FF_SEEK_CONSTANT_IN_MS_INTENT_KEY",
                        mRewindOrFastForwardConstantSeekInMs);
        LOGGER.d("RWD or FF constant seek in ms:" + mRewindOrFastForwardConstantSeekInMs);
        setRewindOrFastForwardSeekInMs(mRewindOrFastForwardConstantSeekInMs);

        mSecurityCameraMake = args.getString("SECURITY_CAMERA_MAKE_INTENT_KEY");
        if (mSecurityCameraMake != null && mSecurityCameraMake.length() != 0) {
            LOGGER.d("Manufacturer of security camera:" + mSecurityCameraMake);
        }

        // Counted on every unpackBundle call, that is, once per view creation.
        mMetricReporter.incrementCounter(NUM_PLAYBACK, true);

        mMetricReporter.incrementCounter("000.009.046", false);
        LOGGER.i("---- end unpacking bundle");
    }

    // Restores state only when the saved content equals the current content, so a fragment
    // launched for other content starts fresh. The restored values feed the READY handler: the
    // position is seeked to, and play(false) resumes only if the saved choice was playing.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LOGGER.i("onActivityCreated called.");
        // Restore the state based on the saved bundle.
        if (savedInstanceState != null) {
            Content savedContent =
                    (Content) savedInstanceState.getSerializable(STATE_CONTENT);
            // only restore state if it belongs to the currently selected content.
            if (mSelectedContent.equals(savedContent)) {
                mCurrentPlaybackPosition =
                        savedInstanceState.getLong(STATE_POSITION);
                mCurrentZoomLevel =
                        (VideoControllerView.ZoomLevel) savedInstanceState.getSerializable(STATE_ZOOM);
                Boolean isPlaying =
                        savedInstanceState.getBoolean(STATE_PLAYING);
                if (isPlaying) {
                    LOGGER.i("User Playback State: Playing");
                    mUserActionCausedPlaybackState = PlaybackState.PLAYING;
                } else {
                    LOGGER.i("User Playback State: Paused");
                    mUserActionCausedPlaybackState = PlaybackState.PAUSED;
                }
                mIsClosedCaptionEnabled =
                        savedInstanceState.getBoolean(STATE_CLOSED_CAPTIONING);

                LOGGER.i("Captioning enabled:" + mIsClosedCaptionEnabled);
            }
        }
    }

    // Clears mIsOnStopCalled so picture-in-picture callbacks are honored again, registers the
    // receivers, then attaches the surface and opens the content, in that order.
    @Override
    public void onStart() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onStart", 2);
            LOGGER.i("onStart called. Current state is: " + mCurrentState);

            super.onStart();

            mIsOnStopCalled.set(false);

            mUAMPStartTime = System.currentTimeMillis();
            mStartTime = System.currentTimeMillis();
            // Counters are reset for each visible session, because executeOnStop reports them.
            mNoOfBuffering = 0;
            mNoOfZoomChange = 0;

            if (mVideoControllerView != null) {
                mVideoControllerView.resetNoOfMicPress();
            }

            // The HDMI broadcast is unregistered in onStop. The local receiver and the privacy
            // observer are unregistered when stop cleanup runs, or else at destroy.
            mHDMIHelper.registerHDMIUnpluggedStateChangeBroadcast();

            // Register to receive local teardown and dashboard broadcasts
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.amazon.intent.action.TEARDOWN_UAMP");
            intentFilter.addAction("com.amazon.intent.action.LAUNCH_SH_DASHBOARD");
            mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, intentFilter);

            // Watches the global privacy setting, including descendant URIs. The observer's
            // onChange refreshes the controller's private mode.
            mActivity.getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.Global.getUriFor(PRIVACY_SETTING),
                    true,
                    mPrivacyModeContentObserver);

            LOGGER.i("onStart - Attaching SurfaceView and opening content");
            // openContent proceeds only for an IDLE player, or for a PLAYING one with prewarming,
            // so a restart after stop reopens the same content.
            attachSurfaceView();
            openContent(mSelectedContent);

        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    // Cancels any deferred cleanup first, then binds the controller to this fragment again and
    // anchors it if a new controller was built. Configuration waits for a non-IDLE state, since
    // the READY callback configures the controller otherwise.
    @Override
    public void onResume() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onResume", 2);
            LOGGER.i("onResume called. Current state is: " + mCurrentState);

            super.onResume();
            cancelCleanupRunnables();

            mIsActivityResumed = true;
            mVideoControllerView.setMediaPlayer(this);

            if (!mVideoControllerView.hasAnchor()) {
                setAnchorView();
            }

            mVideoControllerView.setAccessibilityDelegate(true);

            if (mPlaybackState != PlaybackState.IDLE) {
                configureVideoControllerView();
            }
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    // In system picture-in-picture nothing is cleaned up, so playback continues in the small
    // window. With the locked-defer option and a locked keyguard, cleanup runs 500 ms later unless
    // onResume cancels it.
    @Override
    public void onPause() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onPause", 2);
            final boolean isInAospPipMode = isInAospPictureInPictureMode();
            LOGGER.i("onPause called. Current state is: " + mCurrentState + ", In PiP mode?: " + isInAospPipMode);
            if (!isInAospPipMode) {
                if (mDeferCleanupWhileLockedBehavior && mKeyguardManager.isKeyguardLocked()) {
                    LOGGER.i("Posting deferred onPause cleanup actions.");
                    mHandler.postDelayed(mDeferredOnPauseCleanupRunnable, CLEANUP_DELAY_MS);
                } else {
                    LOGGER.i("Executing onPause");
                    executeOnPause();
                }
            } else {
                LOGGER.i("onPause invoked in PiP mode - No-Op!");
            }
            super.onPause();
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    // On non-tablet devices the controller overlay is removed and playback is paused as not from
    // the user, which keeps the user's saved choice, unless the activity is finishing. Every
    // device then stops the player and marks the controller not ready, so the next onStart opens
    // from IDLE again.
    private void executeOnPause() {
        mIsActivityResumed = false;

        if (!mDeviceUtils.isTabletsFamily()) {
            if (mVideoControllerView != null) {
                mVideoControllerView.removeViewController();
            }

            final boolean isActivityFinishing = mActivity.isFinishing();
            if (!isActivityFinishing) {
                LOGGER.i("Activity not finishing - Pausing player!");
                pause(NOT_FROM_USER);
            } else {
                LOGGER.i("Activity finishing - No-op!");
            }
        }

        if (mVideoControllerView != null) {
            mVideoControllerView.setAccessibilityDelegate(false);
        }

        LOGGER.i("onPause - Stopping player!");
        stop();

        if (mVideoControllerView != null) {
            mVideoControllerView.setViewReady(false);
        }
    }

    // The HDMI broadcast is unregistered unconditionally, even in picture-in-picture. The rest of
    // the cleanup follows the same picture-in-picture and keyguard rules as onPause.
    @Override
    public void onStop() {
        final boolean isInAospPipMode = isInAospPictureInPictureMode();

        LOGGER.i("onStop called. Current state is: " + mCurrentState + ", In PiP mode?: " + isInAospPipMode);
        mIsOnStopCalled.set(true);

        mHDMIHelper.unregisterHDMIUnpluggedStateChangeBroadcast();

        if (!isInAospPipMode) {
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

    // Unregisters the receiver and observer that onStart registered. Position and zoom are read
    // before mPlayer.stop so a later restart can resume from them. TIME_ON_SCREEN is the end time
    // minus the onStart time, for example 61000 - 1000 = 60000 ms. Mic press metrics are pushed
    // only when a duplex mode is configured.
    private void executeOnStop() {
        mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
        mActivity.getApplicationContext().getContentResolver().unregisterContentObserver(mPrivacyModeContentObserver);
        mIsContentChangeRequested = false;

        if (mPlayer != null) {
            LOGGER.i("onStop - Stopping player!");

            mCurrentPlaybackPosition = getCurrentPosition();
            mCurrentZoomLevel = getCurrentZoomLevel();
            mPlayer.stop();
        }

        mUAMPEndTime = System.currentTimeMillis();
        mMetricReporter.pushTimer(
                TIME_ON_SCREEN,
                mUAMPEndTime - mUAMPStartTime,
                false);
        pushBufferingMetrics();
        pushZoomMetrics();
        if (isCommsCameraSupported()) {
            pushMicPressMetrics();
        }
    }

    @Override
    public void onDestroy() {
        LOGGER.i("onDestroy called. Current state is: " + mCurrentState);
        LOGGER.i("onDestroy - Clearing player callbacks and relesing player!");
        // Listeners are removed before release, so no player callback reaches this fragment while
        // the player is torn down.
        clearPlayerCallbacks();

        releasePlayer();
        mPlayer = null;

        // From here on postEvent drops events, including any fired by the teardown below.
        mEventBus = null;
        mHDMIHelper.setHDMIListener(null);
        // A stop in picture-in-picture skips the stop cleanup, so the receiver and the observer
        // that onStart registered are let go here. Neither call fails when nothing is registered.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
        }
        mActivity.getApplicationContext().getContentResolver().unregisterContentObserver(mPrivacyModeContentObserver);

        mCaptioningHelper.removeCaptioningManagerListener(mCaptioningChangeListener);

        // The metrics client is shut down after every push, and the controller is torn down last.
        mMetricReporter.shutdownMinervaClient();
        if (mVideoControllerView != null) {
            mVideoControllerView.tearDown();
            mVideoControllerView = null;
        }
        super.onDestroy();
    }

    // Saves what onActivityCreated restores. STATE_PLAYING records the user's last choice through
    // userWasPlaying, not the player's current state.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        LOGGER.i("onSaveInstanceState called. Current state is: " + mCurrentState);
        // Save current state.
        outState.putLong(STATE_POSITION, getCurrentPosition());
        outState.putSerializable(STATE_CONTENT, mSelectedContent);
        outState.putBoolean(STATE_PLAYING, userWasPlaying());
        outState.putBoolean(STATE_CLOSED_CAPTIONING, mIsClosedCaptionEnabled);
        outState.putSerializable(STATE_ZOOM, mCurrentZoomLevel);
        super.onSaveInstanceState(outState);
    }

    // Passes the new orientation and dp size to the layout provider and re-applies the container
    // margin and gravity. While loading it hides the background image, and it then tells the
    // player about the orientation change.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LOGGER.i("onConfigurationChanged called");
        super.onConfigurationChanged(newConfig);
        mMultiViewLayoutProvider.handleOrientationChange(newConfig.orientation,
                newConfig.screenWidthDp, newConfig.screenHeightDp);
        if (mVideoViewContainer != null) {
            FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) mVideoViewContainer.getLayoutParams();
            lp.topMargin = (int) getResources().getDimension(R.dimen.video_margin_top);
            // Get the view params according to orientation
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.gravity = Gravity.TOP;
            } else {
                lp.gravity = Gravity.CENTER_VERTICAL;
            }
        }
        if (mLoadingScreenHandler.isLoading()) {
            mLoadingScreenHandler.showBackgroundImage(false);
        }

        // Notify UAMP that the screen orientation has changed so it can adjust the UI as needed
        if (mPlayer != null) {
            mPlayer.screenOrientationChanged();
        }
    }

    /**
     * Conveys event objects across to its subscribers
     * @param event The specific event object to be posted to the event topic
     */
    public void postEvent(Event<?> event) {
        // Null events, and any calls after onDestroy, are ignored.
        if (mEventBus == null || event == null) {
            return;
        }
        LOGGER.d("Sending event for " + event.getEventType());
        mEventBus.post(event);
    }

    // Plays when the user asked to, or when the user's last choice was playing, so a system call
    // after a user pause does nothing. The player must be READY, SEEKING, BUFFERING or PLAYING; an
    // OPENING player, for example, ignores the call. mPlaybackState is left for the PLAYING
    // callback to set.
    @Override
    public void play(boolean userTriggeredAction) {
        LOGGER.i("play");
        if (userTriggeredAction || userWasPlaying()) {
            if (mPlayer != null) {
                AMZNMediaPlayer.PlayerState playerState = mPlayer.getPlayerState();
                if (playerState == AMZNMediaPlayer.PlayerState.READY ||
                        playerState == AMZNMediaPlayer.PlayerState.SEEKING ||
                        playerState == AMZNMediaPlayer.PlayerState.BUFFERING ||
                        playerState == AMZNMediaPlayer.PlayerState.PLAYING) {
                    mPlayer.play();
                    mVideoControllerView.setToPauseButton();
                    if (userTriggeredAction) {
                        LOGGER.i("User Playback State: Playing");
                        mUserActionCausedPlaybackState = PlaybackState.PLAYING;
                    }
                    postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_STARTED, mMediaID, mPlayDirectiveId));
                }
            }
        }
    }

    // Always marks mPlaybackState as PAUSED and posts an event, even without a player. Only user
    // pauses change the saved user choice, and the event type tells listeners which kind of pause
    // it was.
    @Override
    public void pause(boolean userTriggeredAction) {
        LOGGER.i("pause");
        if (mPlayer != null) {
            mPlayer.pause();
            mVideoControllerView.setToPlayButton();
            if (userTriggeredAction) {
                LOGGER.i("User Playback State: Paused");
                mUserActionCausedPlaybackState = PlaybackState.PAUSED;
            }
        }
        mPlaybackState = PlaybackState.PAUSED;
        if (userTriggeredAction) {
            postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_PAUSED, mMediaID, mPlayDirectiveId));
        } else {
            postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_PAUSED_NOT_FROM_USER, mMediaID, mPlayDirectiveId));
        }
    }

    // Reflects the last state callback or pause, not what the user asked for.
    @Override
    public boolean isPlaying() {
        return mPlaybackState == PlaybackState.PLAYING;
    }

    // Reflects the last user play or pause. It defaults to PLAYING, so the first READY starts
    // playback automatically.
    @Override
    public boolean userWasPlaying() {
        return mUserActionCausedPlaybackState == PlaybackState.PLAYING;
    }

    // Returns 0 when no player exists.
    @Override
    public long getCurrentPosition() {
        long position = 0;
        if (mPlayer != null) {
            position = mPlayer.getCurrentPosition();
        }
        return position;
    }

    // Each call fills a new SeekRange from the player; without a player the result is 0.
    public long getMinSeekPosition() {
        long position = 0;
        if (mPlayer != null) {
            SeekRange seekRange = new SeekRange();
            mPlayer.getCurrentSeekRange(seekRange);
            position = seekRange.getMinSeekPosition();
        }
        return position;
    }

    public long getMaxSeekPosition() {
        long position = 0;
        if (mPlayer != null) {
            SeekRange seekRange = new SeekRange();
            mPlayer.getCurrentSeekRange(seekRange);
            position = seekRange.getMaxSeekPosition();
        }
        return position;
    }

    /**
     * @return Current zoom level
     */
    public VideoControllerView.ZoomLevel getCurrentZoomLevel() {
        // Without a player this returns NO_ZOOM_SUPPORT, which stop cleanup then stores and which
        // makes pushZoomMetrics skip its metrics.
        return mPlayer == null
                ? VideoControllerView.ZoomLevel.NO_ZOOM_SUPPORT
                : mPlayer.getCurrentZoomLevel();
    }

    // Resets both tracked states to IDLE and builds the controller. It then gets a UAMP
    // implementation by player name from the module registry, initializes it with the video view
    // and extras, and registers this fragment for the seven callback kinds that
    // clearPlayerCallbacks removes. The name comes from the URL through UAMPManager and is stored
    // for onInfo's player check and the metrics tag.
    private void createPlayerAndInitializeListeners(String controllerViewFqcn) {
        LOGGER.i("Create Player and Initialize Listeners");
        String url = mSelectedContent.getUrl();
        mCurrentState = mPrevState = AMZNMediaPlayer.PlayerState.IDLE;

        String playerName = UAMPManager.getPlayerNameFromUrl(url);
        LOGGER.d("playerName : " + playerName);

        // Player creation happens once per fragment; an existing player stops it here.
        if (mPlayer != null) {
            throw new IllegalStateException("Changing player not supported!");
        }

        // Instantiate / re-instantiate the media controller widget if (and as necessary).
        instantiateMediaControllerWidget(controllerViewFqcn);

        // Only create player & listeners if we have a new content / player change request
        if (mPlayer != null && mCurrentPlayer.equalsIgnoreCase(playerName)) {
            LOGGER.i("Reusing player");
        } else {
            LOGGER.i("Creating new player");
            String moduleName = UAMP.class.getSimpleName();
            mPlayer = (UAMP) ModuleManager.getInstance().getModule(moduleName).createImpl(playerName);
            mPlayer.init(mActivity, mVideoView, mPlayerExtras);
            mPlayer.setUserAgent(System.getProperty("http.agent"));
            mPlayer.addInfoListener(this);
            mPlayer.addPlayerErrorListener(this);
            mPlayer.addStateChangeListener(this);
            mPlayer.addCommsStateListener(this);
            mPlayer.addOnDataReceivedListener(this);
            mPlayer.addOnVideoframeStatsReceivedListener(this);
            mPlayer.addUpdateViewerResponseListener(this);
            mCurrentPlayer = playerName;
        }
    }

    // The container is set again on each attach, because ENDED and finish detach the surface.
    private void attachSurfaceView() {
        if (mPlayer != null) {
            LOGGER.i("attachSurfaceView");
            mPlayer.setContainerLayout(mVideoView);
            mPlayer.attachSurfaceView();
        }
    }

    private void detachSurfaceView() {
        if (mPlayer != null) {
            // Detach surfaceview since player is being released.
            LOGGER.i("Detaching SurfaceView!");
            mPlayer.detachSurfaceView();
        }
    }

    // Replaces any existing controller; the old one is unbound from the player, its listeners,
    // anchor and overlay before it is dropped. A named class is loaded by reflection: only the
    // multi-view name uses the (Context, List, String, boolean) constructor with the truncated
    // cameras, title and additional-camera flag, and every other name needs a (Context)
    // constructor. Any failure falls back to the default VideoControllerView, so the field is
    // never null on return.
    private void instantiateMediaControllerWidget(String controllerViewFqcn) {
        LOGGER.i("instantiate media controller widget");
        if (mVideoControllerView != null) {
            // Detach the media player from the replaced instance.
            mVideoControllerView.setMediaPlayer(null);

            // Don't forget to unbind the next previous listeners from the replaced instance.
            mVideoControllerView.setPrevNextListeners(null, null);
            // Always null out the anchorView both for the replaced instance to avoid
            // dragging the memory leak across instances.
            mVideoControllerView.removeAnchorView();
            // Remove any viewController view attached
            mVideoControllerView.removeViewController();
            mVideoControllerView = null;
        }
        // If fqcn has been provided through the bundle parameters, then need to invoke a ctor
        // with context to do an inflater inflate and register this overlay as a viewcontroller.
        if (controllerViewFqcn != null && ! controllerViewFqcn.trim().isEmpty()) {
            try {
                Class<?> c = Class.forName(controllerViewFqcn);
                if (MULTI_VIEW_CONTROLLER_VIEW_FQCN.equals(controllerViewFqcn)) {
                    Constructor<?> ctor = c.getConstructor(
                            Context.class,
                            List.class,
                            String.class,
                            boolean.class
                    );
                    mVideoControllerView = (VideoControllerView) ctor.newInstance(
                            mActivity,
                            mTruncatedMultiViewCamerasList,
                            mContentTitle,
                            mHasAdditionalCameras);
                } else {
                    Constructor<?> ctor = c.getConstructor(Context.class);
                    mVideoControllerView = (VideoControllerView) ctor.newInstance(mActivity);
                }
            } catch (Exception e) {
                LOGGER.e("Error instantiating transport controls using custom media control ", e);
            }
        }
        // If a custom media control widget couldn't be instantiated and added, then add
        // the default one before returning.

        if (mVideoControllerView == null) {
            mVideoControllerView = new VideoControllerView(mActivity);
        }

        // These callbacks only post skip events. The listeners are passed next first, then
        // previous.
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerNextButtonAction();
            }
        };

        View.OnClickListener prev = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerPreviousButtonAction();
            }
        };

        if (mVideoControllerView != null) {
            mVideoControllerView.setPrevNextListeners(next, prev);
            mVideoControllerView.setMediaPlayer(this);
            mVideoControllerView.setVideoView(mVideoView);
        }
    }

    // Mirrors the seven registrations in createPlayerAndInitializeListeners, one for one.
    private void clearPlayerCallbacks() {
        if (mPlayer != null) {
            LOGGER.i("Clear playback callbacks");
            mPlayer.removeInfoListener(this);
            mPlayer.removePlayerErrorListener(this);
            mPlayer.removeStateChangeListener(this);
            mPlayer.removeCommsStateListener(this);
            mPlayer.removeOnDataReceivedListener(this);
            mPlayer.removeOnVideoframeStatsReceivedListener(this);
            mPlayer.removeUpdateViewerResponseListener(this);
        }
    }

    /**
     * Open the content uri using media player.
     * @param content Content to be played.
     */
    private void openContent(Content content) {
        // Only an IDLE player, or a PLAYING one with prewarming, is opened, and in any other state
        // the call does nothing. Captions use the first URL when the content has captions, and the
        // text after the last dot picks the type: "vtt" keeps TEXT_WTT and "xml" switches to
        // TEXT_TTML, so "cc.xml" gives TTML. Any other extension still passes the URL as TEXT_WTT
        // but leaves mIsContentHasOutbandCC false.
        boolean contentHasOutbandCC = false;
        LOGGER.i("Open content");

        LOGGER.i("openContent(): PlayerState is " + mPlayer.getPlayerState() +
                " mIsPrewarmingEnabled value is " + mIsPrewarmingEnabled);

        // We need to check the player status in idle state or playing state
        // when prewarming is enabled
        if (mPlayer != null && (
                (mIsPrewarmingEnabled && mPlayer.getPlayerState() == AMZNMediaPlayer.PlayerState.PLAYING) ||
                mPlayer.getPlayerState() == AMZNMediaPlayer.PlayerState.IDLE)) {


            String url = content.getUrl();
            if (TextUtils.isEmpty(url)) {
                LOGGER.e("Content URL is either null or empty");
                return;
            }

            mIsContentHasOutbandCC = false;

            AMZNMediaPlayer.TextMimeType closeCaptionType =
                    AMZNMediaPlayer.TextMimeType.TEXT_WTT;

            String closeCaptionUrl = null;
            List<String> closeCaptionUrls = content.getCloseCaptionUrls();
            if (content.hasCloseCaption() && closeCaptionUrls.size() > 0) {
                closeCaptionUrl = closeCaptionUrls.get(0);
            }

            // The length check keeps strings of four characters or fewer, such as ".vtt", out of
            // the extension test.
            if (content.hasCloseCaption() && closeCaptionUrl != null && closeCaptionUrl.length() > 4) {
                int idx = closeCaptionUrl.lastIndexOf('.');
                if (idx > 0) {
                    String ext = closeCaptionUrl.substring(idx + 1);
                    if ("vtt".equals(ext)) {
                        contentHasOutbandCC = true;
                        LOGGER.d("Close captioning is enabled & its format is TextWTT");
                    } else if ("xml".equals(ext)) {
                        contentHasOutbandCC = true;
                        closeCaptionType = AMZNMediaPlayer.TextMimeType.TEXT_TTML;
                        LOGGER.d("Close captioning is enabled & its format is TextTTML");
                    }
                }
            }

            mIsContentHasOutbandCC = contentHasOutbandCC;

            AMZNMediaPlayer.ContentParameters contentParameters =
                    setClosedCaptioningParameters(url, closeCaptionUrl, closeCaptionType);
            // After open, the state callbacks in onPlayerStateChange carry on, calling prepare
            // when OPENED arrives.
            mPlayer.open(contentParameters);
        }
    }

    /**
     * Releases the player.
     */
    private void releasePlayer() {
        // Releases only; onDestroy nulls the reference afterwards.
        if (mPlayer != null) {
            LOGGER.i("Release player");
            // Release player.
            mPlayer.release();
        }
    }

    /**
     * Sets up the closed captioning url and its type.
     *
     * @param url                Stream url.
     * @param closedCaptionUrl   Close captioning url.
     * @param captioningMimeType Close captioning type.
     * @return Content parameters.
     */
    private AMZNMediaPlayer.ContentParameters setClosedCaptioningParameters(
            String url, String closedCaptionUrl,
            AMZNMediaPlayer.TextMimeType captioningMimeType) {
        // When the controller reports caption support, the caption URL becomes the single
        // out-of-band source with language "en", or an empty array is set when there is no URL.
        // Without support no sources are set at all.
        AMZNMediaPlayer.ContentParameters contentParameters =
                new AMZNMediaPlayer.ContentParameters(
                        url, AMZNMediaPlayer.ContentMimeType.CONTENT_TYPE_UNKNOWN);
        if (isClosedCaptioningSupported()) {
            // if a close captioning url is available then add it as the
            // out-of-band text source.
            if (closedCaptionUrl != null) {
                contentParameters.oobTextSources =
                        new AMZNMediaPlayer.OutOfBandTextSource[]{
                                new AMZNMediaPlayer.OutOfBandTextSource(closedCaptionUrl,
                                        captioningMimeType, "en")
                        };
            } else {
                // No external captioning sources exist
                contentParameters.oobTextSources =
                        new AMZNMediaPlayer.OutOfBandTextSource[]{};
            }
            LOGGER.i("Media player opened with close captioning support");
        } else {
            LOGGER.i("Media player opened without close captioning support");
        }

        return contentParameters;
    }

    /*------------------------- START: Player callbacks -------------------------*/

    @Override
    public void onPlayerStateChange(
            AMZNMediaPlayer.PlayerState prevState,
            AMZNMediaPlayer.PlayerState currentState,
            Bundle bundle) {
        // Records both states, then moves the session along. OPENED prepares the player. READY
        // configures the controller; on the first READY after PREPARING it also seeks to the
        // resume position, applies zoom, posts PLAYBACK_READY and calls play(false). PLAYING,
        // READY and ENDED set keep-screen-on from the wake-lock mask, and ENDED also detaches the
        // surface and posts PLAYBACK_FINISHED. A duplicate state is logged and still handled.
        mPrevState = prevState;
        mCurrentState = currentState;

        LOGGER.i("State change event! Oldstate= " + prevState + " NewState= " + currentState);

        if (mPrevState == mCurrentState) {
            LOGGER.w("Duplicate state change message!!! ");
        }

        AMZNMediaPlayer.PlayerState state = mCurrentState;
        switch (state) {
            case IDLE:
                mPlaybackState = PlaybackState.IDLE;
                // IDLE clears keep-screen-on whether or not the fragment is resumed.
                ScreenHelper.keepScreenOn(mActivity, false);
                break;
            case OPENED:
                if (mPlayer != null) {
                    mPlayer.prepare();
                }

                // Preparing right after OPENED moves the player through PREPARING toward READY.
                mIsContentChangeRequested = false;
                break;
            case OPENING:
                // The loading animation starts when opening begins, and listeners are told that
                // playback is waiting for the camera.
                mLoadingScreenHandler.showLoadingAnimation(true);
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_WAITING_FOR_CAMERA, mMediaID, mPlayDirectiveId));
                break;
            case PREPARING:
                break;
            case READY:
                // READY means loaded but not yet playing, so it counts as PAUSED until PLAYING
                // arrives.
                mPlaybackState = PlaybackState.PAUSED;
                hideBuffering();
                configureVideoControllerView();
                // The screen flag changes only while resumed. With the default mask 0x0E, bit 0x4
                // is set, so the screen stays on while ready.
                if (mIsActivityResumed) {
                    ScreenHelper.keepScreenOn(
                            mActivity,
                            FlagChecker.isFlagSet(mWakeLockControl, 0x4));
                }

                // The resume position applies only strictly inside the content. For example 30000
                // with a 120000 duration seeks, while 0, or a position at or past the end, starts
                // from the beginning.
                if (mPrevState == AMZNMediaPlayer.PlayerState.PREPARING) {
                    // Resume playback from the current playback position
                    if (mCurrentPlaybackPosition > 0
                            && mCurrentPlaybackPosition < getDuration()) {
                        seekTo(mCurrentPlaybackPosition);
                    }

                    if (mCurrentZoomLevel != VideoControllerView.ZoomLevel.NO_ZOOM_SUPPORT) {
                        applyZoomLevel();
                    }

                    postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_READY, mMediaID, mPlayDirectiveId));
                    LOGGER.d("PLAYBACK_READY event posted");
                    // play(false) starts playback only if the user's last choice was playing, so a
                    // session saved while paused stays paused.
                    play(NOT_FROM_USER);
                }

                // Handle the ready callback coming as a result of the initial seek held back till
                // this time before playback can be started.
                if (mPrevState == AMZNMediaPlayer.PlayerState.BUFFERING
                        && mCurrentPlaybackPosition == 0) {
                    // This path, READY after BUFFERING at position 0, also applies zoom and starts
                    // playback, again only if the user's last choice was playing.
                    if (mCurrentZoomLevel != VideoControllerView.ZoomLevel.NO_ZOOM_SUPPORT) {
                        applyZoomLevel();
                    }

                    play(NOT_FROM_USER);
                }
                if (mPrevState == AMZNMediaPlayer.PlayerState.BUFFERING ||
                        mPrevState == AMZNMediaPlayer.PlayerState.SEEKING) {
                    // The loading animation is hidden only when leaving BUFFERING or SEEKING; a
                    // READY straight after PREPARING leaves it to onInfo.
                    mLoadingScreenHandler.hideLoadingAnimation();
                }

                break;
            case PLAYING:
                mPlaybackState = PlaybackState.PLAYING;
                hideBuffering();

                configureVideoControllerView();

                if (mIsActivityResumed){
                    // PLAYING uses bit 0x2 of the wake-lock mask.
                    ScreenHelper.keepScreenOn(mActivity, FlagChecker.isFlagSet(mWakeLockControl, 0x2));
                }

                // Memory footprint metrics are pushed on every transition into PLAYING.
                mMetricReporter.pushMemoryFootprintMetrics();
                break;
            case BUFFERING:
                // Each BUFFERING callback counts toward NUM_BUFFER.
                showBuffering();

                // Increment the number of buffering events.
                mNoOfBuffering++;
                break;
            case SEEKING:
                showBuffering();
                if (mVideoControllerView != null) {
                    // A seek clears the finished indicator that ENDED shows.
                    mVideoControllerView.showPlayFinished(false);
                }
                break;
            case ERROR:
                hideBuffering();
                // The error itself reaches listeners through onPlayerError. This branch only hides
                // buffering and, while resumed, clears keep-screen-on.
                if (mIsActivityResumed) {
                    ScreenHelper.keepScreenOn(mActivity, false);
                }
                LOGGER.e("Player encountered an error!");
                break;
            case ENDED:
                hideBuffering();
                // ENDED uses bit 0x08, so the default mask keeps the screen on after playback
                // finishes.
                ScreenHelper.keepScreenOn(mActivity, FlagChecker.isFlagSet(mWakeLockControl, 0x08));
                mMetricReporter.incrementCounter(PLAYBACK_FINISHED, NOT_FROM_USER);
                if (mVideoControllerView != null) {
                    mVideoControllerView.showPlayFinished(true);
                }

                // Detach surfaceview before notifying that playback has finished.
                LOGGER.i("Playback finished - Detaching SurfaceView");
                // The surface is detached before the finished event, so listeners that react to
                // the event find it already released from the player.
                detachSurfaceView();

                // Components listening to UAMP events (cardinal) can decide on the specific action to be
                // taken depending upon the current model
                LOGGER.i("Playback finished - Informing Cardinal to tear down the session");
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_FINISHED, mMediaID, mPlayDirectiveId));
                break;
            case CLOSING:
                // The controller stays not ready until configureVideoControllerView enables it
                // again.
                if (mVideoControllerView != null) {
                    mVideoControllerView.setViewReady(false);
                }
                break;
            default:
                LOGGER.e("Unknown state in onPlayerStateChange !!!!!");
                break;
        }
    }

    /**
     * Callback for events that need to be handled by the application.
     */
    @Override
    public void onInfo(AMZNMediaPlayer.Info info) {
        // Handled only when the current player name equals "RTCMediaPlayer", ignoring case. The
        // first VIDEO_RESOLUTION_CHANGED counts as the first rendered frame: it posts the
        // rendering-start event, pushes TIME_TO_PLAY, notifies the loading screen, updates the
        // player state and sets up talk. Every resolution change hides the loading animation on
        // the UI thread.
        if ("RTCMediaPlayer".equalsIgnoreCase(mCurrentPlayer)) {
            switch (info.mType) {
                case VIDEO_RESOLUTION_CHANGED:
                    try {
                        TraceUtils.traceBegin(SYSTRACE_TAG + ".onInfo.VIDEO_RESOLUTION_CHANGED", 2);
                        LOGGER.i("Video resolution changed.");

                        if (!mFirstFrameRendered) {
                            LOGGER.i("First frame rendered");
                            postEvent(new ButtonEvent(EventTypes.ButtonType.MEDIA_INFO_VIDEO_RENDERING_START, mMediaID, mPlayDirectiveId));
                            // TIME_TO_PLAY is this time minus the onCreate stamp; for example
                            // 11500 - 10000 = 1500 ms.
                            mEndPrepareTime = System.currentTimeMillis();
                            // Manufacturer of security camera only available during two-way comms
                            if (mSecurityCameraMake != null && mSecurityCameraMake.length() != 0) {
                                mMetricReporter.pushTimer(
                                        TIME_TO_PLAY,
                                        mEndPrepareTime - mStartPrepareTime,
                                        mSecurityCameraMake);
                            } else {
                                mMetricReporter.pushTimer(
                                        TIME_TO_PLAY,
                                        mEndPrepareTime - mStartPrepareTime,
                                        true);
                            }
                            // The flag is set before updatePlayerState, so the first-frame check
                            // in setInitialRemoteAudioState passes.
                            mFirstFrameRendered = true;
                            mLoadingScreenHandler.onFirstFrameRendered();

                            // Update player init state depending on whether activity is in PIP mode
                            updatePlayerState(isInAospPictureInPictureMode(), true);

                            // NOTE: Manipulation of privacy mode needs to run on main thread
                            if (shouldEnableFullDuplexTalk()) {
                                LOGGER.i("Attempting to enable full duplex talk");
                                mActivity.runOnUiThread(() -> {
                                    // Get privacy mode state, enable talk if it is currently OFF
                                    int privacyStatusSetting = 0;
                                    boolean isPrivacyModeOn = false;
                                    try {
                                        // A setting value of 1 means privacy is on. Talk is
                                        // enabled only when it is off, and the controller's
                                        // private mode is set either way; a missing setting skips
                                        // both.
                                        privacyStatusSetting = Settings.Global.getInt(mActivity.getContentResolver(), PRIVACY_SETTING);
                                        isPrivacyModeOn = privacyStatusSetting == PRIVACY_ON;

                                        if (!isPrivacyModeOn) {
                                            LOGGER.i("Privacy Mode OFF - Enable full duplex talk");
                                            mVideoControllerView.setEnableFullDuplexTalk();
                                        } else {
                                            LOGGER.i("Privacy Mode ON - NOT enable full duplex talk");
                                        }
                                        // Ensure FAB and privacy button are in correct state for privacy mode ON or OFF
                                        mVideoControllerView.setPrivateMode(mActivity.getApplicationContext(), isPrivacyModeOn);

                                    } catch (Settings.SettingNotFoundException e) {
                                        LOGGER.e("Privacy Settings Not Found - NOT enable full duplex talk");
                                    }
                                });
                            } else {
                                LOGGER.i("Full duplex talk conditions not met - NOT enable full duplex talk");
                                // When full duplex talk is not set up, local audio is turned off.
                                setLocalAudioState(false);
                            }
                        }

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingScreenHandler.hideLoadingAnimation();
                            }
                        });
                    } finally {
                        TraceUtils.traceEnd(2);
                    }
                    break;
                case LOAD_STARTED:
                    LOGGER.i("Received Buffering Start.");

                    // Buffering before the first frame is part of startup and is not counted.
                    if (mFirstFrameRendered) {
                        // Increment the number of buffering events.
                        mNoOfBuffering++;
                    }

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingScreenHandler.showLoadingAnimation(false);
                        }
                    });
                    break;
                case LOAD_COMPLETED:
                    LOGGER.i("Received Buffering Complete.");

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The animation is hidden only after the first frame, so the startup
                            // loading screen stays up until video is shown.
                            if (mFirstFrameRendered) {
                                mLoadingScreenHandler.hideLoadingAnimation();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    // Posts USER_ACTIVITY for each interaction the activity forwards.
    public void onUserInteraction() {
        LOGGER.i("onUserInteraction");
        postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaID, mPlayDirectiveId));
    }

    // Synchronized on the fragment, as updatePlayerState is. While one multi-view camera is
    // magnified, back clears the magnification instead of leaving.
    public synchronized void onBackPressed() {
        LOGGER.d("onBackPressed mMultiViewSessionId: " + mMultiViewSessionId
                + ", mIsStreamTransitionedFromMvToSv: " + mIsStreamTransitionedFromMvToSv);
        if (mIsStreamTransitionedFromMvToSv) {
            LOGGER.i("onBackPressed while in transitioned state. Updating stream to multi-view");
            clearCameraMagnification();
        } else {
            LOGGER.i("onBackPressed - Informing Cardinal of back button press");
            postEvent(new ButtonEvent(EventTypes.ButtonType.BACK, mMediaID, mPlayDirectiveId));
        }
    }

    @Override
    public void onPlayerError(String errorCode, String errorDesc) {
        // Shows the loading animation on the UI thread, then classifies the error by connectivity:
        // with a connection it is a PLAYBACK error, and without one a NETWORK error. Both carry
        // the player's code and description and set mIsInError.
        mActivity.runOnUiThread(() ->
                mLoadingScreenHandler.showLoadingAnimation(false));
        ErrorEvent errorEvent;
        if (Helpers.isConnectedToNetwork(mActivity)) {
            LOGGER.e("Media Player error during playback");
            mMetricReporter.incrementCounter(PLAYBACK_ERROR, true);
            errorEvent =
                    new ErrorEvent(EventTypes.ErrorType.PLAYBACK, errorCode, errorDesc, mMediaID, mPlayDirectiveId);
        } else {
            LOGGER.e("Network error during playback");
            mMetricReporter.incrementCounter(NETWORK_ERROR, true);
            errorEvent =
                    new ErrorEvent(EventTypes.ErrorType.NETWORK, errorCode, errorDesc, mMediaID, mPlayDirectiveId);
        }
        postEvent(errorEvent);
        mIsInError = true;
    }

    @Override
    public void onCommsStateChange(UAMP.CommsState state) {
        // All UI work runs on the UI thread. Mic states update mTalking and the duplex wrapper: on
        // isFireTvFamily devices half duplex only animates, and full duplex only animates unless a
        // picture-in-picture transition is under way, in which case the full state is set. Speaker
        // states update mIsSpeakerEnabled and the PiP icon. Every state, including others, ends
        // with a CommsEvent.
        LOGGER.i("onCommsStateChange: " + state.name());
        // Update the UX (at the activity level) for mic/speaker changed by external means.
        mActivity.runOnUiThread(() -> {
            if (state == UAMP.CommsState.MIC_ENABLED || state == UAMP.CommsState.MIC_DISABLED) {
                // Update UX for lifecycle changed for the microphone
                boolean micEnabled = state == UAMP.CommsState.MIC_ENABLED;
                setTalking(micEnabled);
                if (isHalfDuplex()) {
                    LOGGER.i("Half duplex microphone - setMicState: %b", mTalking);
                    HalfDuplexMicButtonWrapper halfDuplexWrapper =
                            mVideoControllerView.mHalfDuplexWrapper;
                    if (halfDuplexWrapper != null) {
                        if (mDeviceUtils.isFireTvFamily()) {
                            halfDuplexWrapper.setMicStateAnimateOnly(mTalking);
                        } else {
                            halfDuplexWrapper.setMicState(mTalking);
                        }
                    }
                } else if (isFullDuplex()) {
                    LOGGER.i("Full duplex microphone - setMicState: %b", mTalking);
                    FullDuplexMicButtonWrapper fullDuplexWrapper =
                            mVideoControllerView.mFullDuplexWrapper;
                    if (fullDuplexWrapper != null) {
                        if (mDeviceUtils.isFireTvFamily() && !mIsTransitioningToAospPip.get()) {
                            fullDuplexWrapper.setMicStateAnimateOnly(mTalking);
                        } else {
                            fullDuplexWrapper.setMicState(mTalking);
                        }
                    }
                }
                LOGGER.i("Update PiP mic button to %b", mTalking);
                mActivity.getPipActionSettings().updatePiPMicIcon();
                EventTypes.ButtonType eventType =
                        mTalking ? EventTypes.ButtonType.MIC_UNMUTED
                                : EventTypes.ButtonType.MIC_MUTED;
                postEvent(new ButtonEvent(eventType, mMediaID, mPlayDirectiveId));
            } else if (state == UAMP.CommsState.SPEAKER_ENABLED || state == UAMP.CommsState.SPEAKER_DISABLED) {
                // Update UX for lifecycle changed for the speaker
                boolean speakerEnabled = state == UAMP.CommsState.SPEAKER_ENABLED;
                setSpeakerEnabled(speakerEnabled);
                LOGGER.i("Update PiP speaker button to %b", mIsSpeakerEnabled);
                mActivity.getPipActionSettings().updatePiPSpeakerIcon();
            }
            postEvent(new CommsEvent(state, mMediaID, mPlayDirectiveId));
        });
    }

    // The flag is set on the calling thread before the UI runnable, so the new controller is built
    // for the right view. SINGLE_VIEW selects the transitioned controller class and MULTI_VIEW the
    // multi-view one; any other state keeps the flag and rebuilds whichever class matches it. A
    // return to multi-view also posts show(), so the controls appear at once.
    public void onUpdateViewerResponse(UAMP.ViewState state) {
        LOGGER.i("onUpdateViewerResponse: " + state.name());

        // Set flag before instantiateMediaControllerWidget so that the correct hints are
        // set on it
        switch (state) {
            case SINGLE_VIEW:
                mIsStreamTransitionedFromMvToSv = true;
                break;
            case MULTI_VIEW:
                mIsStreamTransitionedFromMvToSv = false;
                break;
            default:
                break;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Instantiate / re-instantiate the media controller widget if (and as necessary).
                String controllerViewFqcn = mIsStreamTransitionedFromMvToSv
                        ? TRANSITIONED_CONTROLLER_VIEW_FQCN
                        : MULTI_VIEW_CONTROLLER_VIEW_FQCN;
                instantiateMediaControllerWidget(controllerViewFqcn);
                if (!mVideoControllerView.hasAnchor()) {
                    setAnchorView();
                }
                // The rebuilt controller starts without capabilities, so it is configured right
                // after anchoring.
                configureVideoControllerView();

                // If we are transitioning to the unimagnified stream state,
                // immediately show the video controller view
                if (!mIsStreamTransitionedFromMvToSv) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoControllerView != null) {
                                mVideoControllerView.show();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDataMessageReceived(String data) { // receiving from player
        LOGGER.i("onDataMessageReceived");
        // Player data messages are handed straight to the controller.
        mVideoControllerView.handleDataMessage(data);
    }

    @Override
    public void onDataChannelStateChange(OnDataReceivedListener.DataChannelState dataChannelState) {
        LOGGER.i("onDataChannelStateChange: " + dataChannelState);
    }

    @Override
    public void onVideoFrameTimestampReceived(long videoFrameTimestamp) {
        LOGGER.i("onVideoFrameTimestampReceived: " + videoFrameTimestamp);
    }

    @Override
    public boolean sendDataMessage(String data) { // sending to player
        LOGGER.i("sendDataMessage");
        // Returns the player's own result for the send.
        return mPlayer.sendDataMessage(data);
    }

    // Sends Signal to the signal Channel
    public void sendToSignalChannel(String signalChannelMessageType, String message) {
        // Passes the type and message to the player's signal channel unchanged.
        mPlayer.sendSignalChannelMessage(signalChannelMessageType, message);
    }

    public void requestMultiview(String targetEndpointId) {
        LOGGER.i("Requesting Multiview");
        // Posts the request with the target endpoint id; this method does not change the view.
        postEvent(new ButtonEvent(EventTypes.ButtonType.REQUEST_MULIVIEW, mMediaID, mPlayDirectiveId, targetEndpointId));
    }

    @Override
    public void magnifyCamera(String endpointId) {
        // Look up the camera locally; logs if the endpointId is invalid
        getCameraByEndpointId(endpointId);

        LOGGER.i("Magnifying Camera");
        // The camera lookup above only logs a bad endpoint id. The view changes only when
        // handleMagnifyCameraSucceeded is later called.
        postEvent(new ButtonEvent(EventTypes.ButtonType.MAGNIFY_CAMERA, mMediaID, mPlayDirectiveId, endpointId));
    }

    public void clearCameraMagnification() {
        LOGGER.i("Clearing Camera Magnification");
        postEvent(new ButtonEvent(EventTypes.ButtonType.CLEAR_CAMERA_MAGNIFICATION, mMediaID, mPlayDirectiveId));
    }

    @Override
    public void launchSmartHomeDashboard() {
        LOGGER.i("Launching Smart Home Dashboard");
        postEvent(new ButtonEvent(EventTypes.ButtonType.LAUNCH_SH_DASHBOARD, mMediaID, mPlayDirectiveId));
    }

    /************ BEGIN MultiView Related Handling ************/
    public void handleSetInitialSpeakerState() {
        LOGGER.i("Handling SetInitialSpeakerState");
        // The speaker starts unmuted unless SHOULD_DISABLE_SPEAKER was set.
        // setInitialRemoteAudioState ignores the attempt before the first frame or StartLiveView
        // for this session, and after any successful set.
        setInitialRemoteAudioState(!mShouldDisableSpeaker);
    }

    public void handleRequestSingleViewFailed(String endpointId) {
        LOGGER.i("Handling RequestSingleViewFailed");
        // do nothing
    }

    public void handleRequestMultiviewFailed(String endpointId) {
        LOGGER.i("Handling RequestMultiviewFailed");
        // do nothing
    }

    public void handleMagnifyCameraFailed(String endpointId) {
        // Look up the camera locally; logs if the endpointId is invalid
        getCameraByEndpointId(endpointId);

        LOGGER.i("Handling MagnifyCameraFailed");
        // do nothing
    }

    public void handleClearCameraMagnificationFailed() {
        LOGGER.i("Handling ClearCameraMagnificationFailed");
        // do nothing
    }

    // An unknown or empty endpoint id stops here with nothing changed. Otherwise the title becomes
    // the camera name, the speaker and mic follow the camera's saved states (only the exact
    // "UNMUTED" means on), and the controller is rebuilt for single view.
    public void handleMagnifyCameraSucceeded(String endpointId) {
        ParcelableMultiViewCamera camera = getCameraByEndpointId(endpointId);

        LOGGER.i("Handling MagnifyCameraSucceeded");

        if (camera == null) {
            LOGGER.e("No camera found with the given endpointId");
            return;
        }

        String name = camera.getSecurityCameraName();
        boolean speakerStateUnmuted = UNMUTED.equals(camera.getSpeakerState());
        boolean micStateUnmuted = UNMUTED.equals(camera.getMicrophoneState());

        // Set New Title
        setContentTitle(name);

        // Speaker Unmuted?
        if (speakerStateUnmuted) {
            // unmute requests audio focus before unmuting the remote side, and mute releases focus
            // before muting it.
            unmute();
        } else {
            mute();
        }

        // Mic Unmuted?
        setLocalAudioState(micStateUnmuted);

        onUpdateViewerResponse(UAMP.ViewState.SINGLE_VIEW);
    }

    public void handleClearCameraMagnificationSucceeded() {
        // Restores the multi-view title, sets the speaker from SHOULD_DISABLE_SPEAKER and local
        // audio from the hands-free setting, then rebuilds the multi-view controller.
        LOGGER.i("Handling ClearCameraMagnificationSucceeded");

        setContentTitle(mMultiViewTitle);

        // Speaker Unmuted?
        if (!mShouldDisableSpeaker) {
            unmute();
        } else {
            mute();
        }

        // Mic Unmuted?
        setLocalAudioState(mCommsHandsFreeMic);

        onUpdateViewerResponse(UAMP.ViewState.MULTI_VIEW);
    }

    /**
     * Retrieve a camera with a matching targetEndpointId from the truncated list of cameras.
     * @param targetEndpointId The endpointId to use as a search parameter.
     * @return The camera with a matching targetEndpointId, or null if none were found.
     */
    private ParcelableMultiViewCamera getCameraByEndpointId(String targetEndpointId) {
        // Searches the truncated list in order and returns the first match. It returns null for an
        // empty id, a missing list or no match, so cameras trimmed off for the display size are
        // never found.
        if (TextUtils.isEmpty(targetEndpointId)) {
            // Nothing to do here
            LOGGER.w("Could not find camera with empty endpointId!");
            return null;
        }

        if (mTruncatedMultiViewCamerasList == null) {
            LOGGER.e("Null TruncatedMultiViewCamerasList!");
            return null;
        }

        ParcelableMultiViewCamera foundCamera = null;

        for (ParcelableMultiViewCamera camera : mTruncatedMultiViewCamerasList) {
            if (targetEndpointId.equals(camera.getEndpointId())) {
                // We have a match
                foundCamera = camera;
                break;
            }
        }

        return foundCamera;
    }

    /************ END MultiView Related Handling ************/

    /************ BEGIN Playback controls Related Handling ************/
    /** set goto previous enabled/disabled */
    public void setGoToPreviousSupported(boolean isSupported) {
        // These setters write capability fields directly on the controller, so they need
        // mVideoControllerView to exist. setMediaPlayerCapabilities calls all of them on each
        // configuration.
        mVideoControllerView.mIsSkipToPreviousEnabled = isSupported;
    }

    /** true if goto Previous is supported in this view */
    public boolean isGotoPreviousSupported() {
        return mVideoControllerView.mIsSkipToPreviousEnabled;
    }

    /** triggered when previous is clicked in the view */
    public void triggerPreviousButtonAction() {
        // The trigger methods only post events; listeners on the bus handle the actual action.
        postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_SKIPTOPREV, mMediaID, mPlayDirectiveId));
    }

    /** set Rewind enabled/disabled */
    public void setRewindSupported(boolean isSupported) {
        mVideoControllerView.mIsRewindEnabled = isSupported;
    }

    /** true if rewind is supported in this view */
    public boolean isRewindSupported() {
        return mVideoControllerView.mIsRewindEnabled;
    }

    /** triggered when rewind is clicked in the view */
    public void triggerRewindButtonAction() {
        postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_REWIND, mMediaID, mPlayDirectiveId));
    }

    /** set Play & pause enabled/disabled */
    public void setPlayAndPauseSupported(boolean isSupported) {
        mVideoControllerView.mIsPlayAndPauseEnabled = isSupported;
    }

    /** true if play & pause is supported in this view */
    public boolean isPlayAndPauseSupported() {
        return mVideoControllerView.mIsPlayAndPauseEnabled;
    }

    /** set FastForward enabled/disabled */
    public void setFastForwardSupported(boolean isSupported) {
        mVideoControllerView.mIsFastForwardEnabled = isSupported;
    }

    /** true if FastForward is supported in this view */
    public boolean isFastForwardSupported() {
        return mVideoControllerView.mIsFastForwardEnabled;
    }

    /** triggered when FastForward is clicked in the view */
    public void triggerFastForwardButtonAction() {
        postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_FASTFORWARD, mMediaID, mPlayDirectiveId));
    }

    /** set goto enabled/diabled */
    public void setGoToNextSupported(boolean isSupported) {
        mVideoControllerView.mIsSkipToNextEnabled = isSupported;
    }

    /** true if goto next is supported in this view */
    public boolean isGotoNextSupported() {
        return mVideoControllerView.mIsSkipToNextEnabled;
    }

    /** triggered when next is clicked in the view */
    public void triggerNextButtonAction() {
        postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_SKIPTONEXT, mMediaID, mPlayDirectiveId));
    }

    /** set seek enabled/diabled */
    public void setSeekSupported(boolean isSupported) {
        mVideoControllerView.mIsSeekEnabled = isSupported;
    }

    /** true if seek is supported in this view */
    public boolean isSeekSupported() {
        return mVideoControllerView.mIsSeekEnabled;
    }

    /** triggered when seek bar is clicked in the view */
    public void triggerSeekBarAction() {
        postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_SEEKTO, mMediaID, mPlayDirectiveId));
    }

    /** set go back enabled/disabled */
    public void setGoBackSupported(boolean isSupported) {
        mVideoControllerView.mIsGoBackEnabled = isSupported;
    }

    /** true if go back is supported in this view */
    public boolean isGoBackSupported() {
        return mVideoControllerView.mIsGoBackEnabled;
    }

    /** triggered when back is clicked in the view */
    public void triggerBackButtonAction() {
        // The controller's back button goes through the same path as the hardware back key.
        onBackPressed();
    }

    /** set drag enabled/disabled */
    public void setDragSupported(boolean isSupported) {
        mVideoControllerView.mIsDragEnabled = isSupported;
    }

    /** true if Drag is supported in this view */
    public boolean isDragSupported() {
        return mVideoControllerView.mIsDragEnabled;
    }

    /** set closedcaption enabled/disabled */
    public void setClosedCaptionSupported(boolean isSupported) {
        mVideoControllerView.mIsCCEnabled = isSupported;
    }
    /** Get the list of cameras PTZ Instances */
    public List<CameraPtzInstance> getCameraPtzInstances() {
        return mCameraPtzInstances;
    }

    public boolean displayHint() {
        // False only for a camera stream shown outside picture-in-picture on a device where
        // isFireTvFamily is false; a non-camera stream, for example, always shows the hint.
        return !isCameraStream() || isInAospPictureInPictureMode() || mDeviceUtils.isFireTvFamily();
    }

    /**
     * @return True if close captioning is enabled, false otherwise.
     */
    public boolean isClosedCaptioningSupported() {
        // Reads the flag that setMediaPlayerCapabilities derives from the hints and canRenderCC.
        return mVideoControllerView.mIsCCEnabled;
    }

    /**
     * Allow a track to be selected programmatically
     */
    public void setClosedCaptionActive(int ccTrack) {
        // Selects the track first, which also records it as the last caption track. It then
        // requires real captions, an accepted index and a controller before turning captions on in
        // the controller, and mIsClosedCaptionEnabled follows only when the controller reports a
        // change. With 2 caption tracks, for example, index 2 is refused and nothing changes.
        LOGGER.d("setClosedCaptionActive to track: " + ccTrack);
        final boolean isTrackFormatSet = setTrackFormat(TrackType.CLOSED_CAPTION, ccTrack);

        if (!isClosedCaptioningAvailable() || !isTrackFormatSet || mVideoControllerView == null) {
            LOGGER.i("setClosedCaptionActive failed. isClosedCaptioningAvailable= " +
                    isClosedCaptioningAvailable() + " isTrackFormatSet= " + isTrackFormatSet);
            return;
        }

        final boolean updatedClosedCaptionTrack = mVideoControllerView.setCloseCaptioningStatus(true);
        if (updatedClosedCaptionTrack) {
            mIsClosedCaptionEnabled = true;
        }
    }

    /**
     * Enable/disable talking.
     */
    @Override
    public void talk(boolean talkEnabled) {
        LOGGER.i("talk enabled? : " + talkEnabled);
        // Without a player the request is dropped.
        if (mPlayer != null) {
            mPlayer.talk(talkEnabled);
        }
    }

    /**
     * Set the initial state for speaker muted / unmuted. The state is only set once the
     * StartLiveView directive is received, the first frame is rendered and no remote audio
     * state has been set yet.
     *
     * @param unmute the initial state for speaker muted / unmuted
     */
    private void setInitialRemoteAudioState(boolean unmute) {
        // The lock keeps handleSetInitialSpeakerState and the first-frame path from both passing
        // these checks. Whichever runs once all three hold sets the state, and
        // mIsRemoteAudioStateSet stops any repeat. If the player refuses, the flag stays false and
        // a later call can try again.
        synchronized (mSetRemoteAudioStateLock) {
            LOGGER.i("Attempting to set initial remote audio state to %b", unmute);

            if (!UAMPManager.isStartLiveViewReceived(mMultiViewSessionId)) {
                LOGGER.w("Unable to set initial remote audio state - StartLiveView "
                        + "directive not received yet!");
                return;
            }

            if (!mFirstFrameRendered) {
                LOGGER.w("Unable to set initial remote audio state - First frame not "
                        + "rendered yet!");
                return;
            }

            if (mIsRemoteAudioStateSet) {
                LOGGER.w("Unable to set initial remote audio state - Remote audio state "
                        + "already set!");
                return;
            }

            LOGGER.i("Set initial remote audio state to %b", unmute);
            setRemoteAudioState(unmute);
        }
    }

    /**
     * Set the remote audio state and update mIsRemoteAudioStateSet.
     *
     * @param unmute The state to set remote audio to (unmuted / muted)
     */
    private void setRemoteAudioState(boolean unmute) {
        // Java monitors are reentrant, so entering this lock while setInitialRemoteAudioState
        // already holds it does not block. The flag becomes true only when the player accepts.
        synchronized (mSetRemoteAudioStateLock) {
            LOGGER.i("Set remote audio state to %b", unmute);

            if (null != mPlayer && mPlayer.setRemoteAudioState(unmute)) {
                LOGGER.i("Successfully set remote audio state");
                mIsRemoteAudioStateSet = true;
            } else {
                LOGGER.e("Failed to set remote audio state");
            }
        }
    }

    /**
     * Enable or disable local audio.
     *
     * @param enabled True if local audio should be enabled; false otherwise.
     */
    private void setLocalAudioState(boolean enabled) {
        LOGGER.i("Set local audio state to %b", enabled);

        // A missing player and a player refusal are logged the same way.
        if (null != mPlayer && mPlayer.setLocalAudioState(enabled)) {
            LOGGER.i("Successfully set local audio state");
        } else {
            LOGGER.e("Failed to set local audio state");
        }
    }

    /**
     * Request audio focus on the player.
     */
    private void requestAudioFocus() {
        LOGGER.i("Request audio focus");

        if (null != mPlayer) {
            // The focus result is only logged; the remote audio change in unmute happens either
            // way.
            if (mPlayer.requestAudioFocus()) {
                LOGGER.i("Successfully requested audio focus");
            } else {
                LOGGER.e("Failed to request audio focus");
            }
        }
    }

    /**
     * Release audio focus on the player.
     */
    private void releaseAudioFocus() {
        LOGGER.i("Release audio focus");

        if (null != mPlayer) {
            if (mPlayer.releaseAudioFocus()) {
                LOGGER.i("Successfully released audio focus");
            } else {
                LOGGER.e("Failed to release audio focus");
            }
        }
    }

    /**
     * @return True if closed captioning is available, false otherwise.
     */
    public boolean isClosedCaptioningAvailable() {
        if (mPlayer == null) {
            LOGGER.i("Unable to determine if closed captioning is available since player is not yet initialized");
            return false;
        }

        // Returns true as soon as any caption track has an id outside DUMMY_TRACK_IDS. Zero
        // tracks, or only ids from that list, give false.
        int numTracks = mPlayer.getTrackCount(TrackType.CLOSED_CAPTION);
        for (int i = 0; i < numTracks; i++) {
            MediaFormat mediaFormat = mPlayer.getTrackFormat(TrackType.CLOSED_CAPTION, i);

            // Known dummy track IDs indicate that the content does not have intrinsic closed captions.
            if (!DUMMY_TRACK_IDS.contains(mediaFormat.mTrackId)) {
                // Content has intrinsic closed captions
                return true;
            }
        }

        // Content does not have intrinsic closed captions
        return false;
    }

    /**
     * @param enable True to enable the closed captioning, false otherwise.
     */
    @Override
    public void triggerClosedCaptionAction(boolean enable) {
        LOGGER.i("Closed Captioning Triggered. State: " + enable);

        // Index -1 deselects captions. Enabling selects again the last track recorded by
        // setTrackFormat, or 0 if none was recorded.
        if (enable) {
            mPlayer.setSelectedTrack(TrackType.CLOSED_CAPTION, mLastSelectedClosedCaptioningTrack);
            mIsClosedCaptionEnabled = true;
        } else {
            mPlayer.setSelectedTrack(TrackType.CLOSED_CAPTION, -1);
            mIsClosedCaptionEnabled = false;
        }

        LOGGER.i("Captioning enabled:" + mIsClosedCaptionEnabled);
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getDuration() {
        // Returns 0 when no player exists.
        long position = 0;
        if (mPlayer != null) {
            position = mPlayer.getDuration();
        }
        return position;
    }

    public void rewind() {
        if (mPlayer != null) {
            // With a 10000 step, a position of 5000 asks for -5000, which getAvailableSeekPosition
            // clamps to 0. play(false) then resumes only if the user's last choice was playing.
            long position = mPlayer.getCurrentPosition();
            seekTo(position - mRewindOrFastForwardConstantSeekInMs);
            play(NOT_FROM_USER);
        }
    }

    public void fastForward() {
        if (mPlayer != null) {
            // With a 60000 duration, a position of 55000 asks for 65000, which is clamped to
            // 60000.
            long position = mPlayer.getCurrentPosition();
            seekTo(position + mRewindOrFastForwardConstantSeekInMs);
            play(NOT_FROM_USER);
        }
    }

    public long getProgramEndTime() {
        // Both program bounds are constant zero here.
        return 0;
    }

    public long getProgramStartTime() {
        return 0;
    }

    public long getProgramOffset() {
        long offset = 0;

        if (mPlayer != null) {
            // Because the initial offset is zero, the result equals the player position.
            offset = mPlayer.getCurrentPosition() - mProgramInitialOffset;
        }

        return offset;
    }

    /**
     * Returns the session's minimum seek position.
     */
    @Override
    public long getSessionMinSeekPosition() {
        // The session always starts at 0.
        return 0;
    }

    /**
     * Return the session's maximum seek position.
     */
    @Override
    public long getSessionMaxSeekPosition() {
        // Without a player getMaxSeekPosition already returns 0, and the offset subtraction is
        // skipped.
        long position = getMaxSeekPosition();

        if (mPlayer != null) {
            position -= mProgramInitialOffset;
        }

        return position;
    }

    /**
     * Ensures the seek position is valid.
     *
     * @param seekPosition The position to convert to a valid seek pos.
     * @return A valid seek position.
     */
    public long getAvailableSeekPosition(long seekPosition) {
        long seekPos = seekPosition;

        // Clamps into the range 0 to duration only when a player exists; without one the input is
        // returned unchanged.
        if ( mPlayer != null ) {
            if (seekPosition > mPlayer.getDuration()) {
                seekPos = mPlayer.getDuration();
            } else if (seekPosition < 0) {
                seekPos = 0;
            }
        }

        return seekPos;
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            long nextSeekPosition = getAvailableSeekPosition(position);

            mPlayer.seekTo(nextSeekPosition);
        }
    }

    @Override
    public void seekToLive(long position) {
        if (mPlayer != null) {
            // Unlike seekTo, no clamping is done, so any position reaches the player as given.
            mPlayer.seekTo(position);
        }
    }

    /**
     * Moves to the next zoom level when zooming out.
     */
    public VideoControllerView.ZoomLevel zoomOut() {
        // Non-rook devices toggle between FILL_SCREEN and LETTERBOX_OR_PILLARBOX. isRookDevice
        // devices cycle LETTERBOX_OR_PILLARBOX to LETTERBOX_AND_PILLARBOX to FILL_SCREEN and back.
        // Any other level becomes NO_ZOOM_SUPPORT. The change counter rises on every call, even
        // when the level stays NO_ZOOM_SUPPORT.
        switch (mCurrentZoomLevel) {
            case FILL_SCREEN:
                mCurrentZoomLevel = VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;
                break;
            case LETTERBOX_OR_PILLARBOX:
                mCurrentZoomLevel = mDeviceUtils.isRookDevice()
                        ? VideoControllerView.ZoomLevel.LETTERBOX_AND_PILLARBOX
                        : VideoControllerView.ZoomLevel.FILL_SCREEN;
                break;
            case LETTERBOX_AND_PILLARBOX:
                mCurrentZoomLevel = VideoControllerView.ZoomLevel.FILL_SCREEN;
                break;
            default:
                mCurrentZoomLevel = VideoControllerView.ZoomLevel.NO_ZOOM_SUPPORT;
                break;
        }
        applyZoomLevel();
        mNoOfZoomChange++;
        return mCurrentZoomLevel;
    }

    /**
     * Moves to the next zoom level when zooming in.
     */
    @Override
    public VideoControllerView.ZoomLevel zoomIn() {
        // The reverse order: on rook devices FILL_SCREEN goes to LETTERBOX_AND_PILLARBOX, then
        // LETTERBOX_OR_PILLARBOX, then FILL_SCREEN again. Elsewhere it is the same two-level
        // toggle as zoomOut.
        switch (mCurrentZoomLevel) {
            case FILL_SCREEN:
                mCurrentZoomLevel = mDeviceUtils.isRookDevice()
                        ? VideoControllerView.ZoomLevel.LETTERBOX_AND_PILLARBOX
                        : VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;
                break;
            case LETTERBOX_OR_PILLARBOX:
                mCurrentZoomLevel = VideoControllerView.ZoomLevel.FILL_SCREEN;
                break;
            case LETTERBOX_AND_PILLARBOX:
                mCurrentZoomLevel = VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;
                break;
            default:
                mCurrentZoomLevel = VideoControllerView.ZoomLevel.NO_ZOOM_SUPPORT;
                break;
        }
        applyZoomLevel();
        mNoOfZoomChange++;
        return mCurrentZoomLevel;
    }

    /**
     * Applies the current zoom level to the player and updates the zoom UI.
     */
    private void applyZoomLevel() {
        // Without a player nothing is applied, no event is posted and the UI is not updated. The
        // level stays in mCurrentZoomLevel for the READY handler to apply later.
        if (mPlayer != null) {
            LOGGER.d(String.format("Zoom player: %s, current: %s",
                    mPlayer.getCurrentZoomLevel(), mCurrentZoomLevel.name()));
            mPlayer.zoom((int) (mPlayer.getCurrentVideoWidth() * mPixelWidthAspectRatio),
                    mPlayer.getCurrentVideoHeight(),
                    mCurrentZoomLevel);
            postEvent(new ZoomLevelChangedEvent(mCurrentZoomLevel, mMediaID, mPlayDirectiveId));
            mVideoControllerView.updateZoomUI(mCurrentZoomLevel);
        }
    }

    @Override
    public void stop() {
        LOGGER.i("stop");
        if (mPlayer != null) {
            // Stops without releasing; openContent can open the content again from IDLE.
            mPlayer.stop();
        }
    }

    public void exit() {
        // Exiting only stops the player; release is left to finish or onDestroy.
        LOGGER.i("exit");
        stop();
    }

    @Override
    public String getContentTitle() {
        return mContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        mContentTitle = contentTitle;
    }

    public void setContentSubTitle(String contentSubTitle) {
        mContentSubTitle = contentSubTitle;
    }

    @Override
    public String getContentSubTitle() {
        return mContentSubTitle;
    }

    @Override
    public RenderMode getRenderMode() {
        return mContentRenderMode;
    }

    public void setRenderMode(RenderMode renderMode) {
        mContentRenderMode = renderMode;
    }

    public PipQuadrant getPipQuadrant() {
        return mContentPipQuadrant;
    }

    public void setPipQuadrant(PipQuadrant pipQuadrant) {
        mContentPipQuadrant = pipQuadrant;
    }

    public boolean isSmartHomeEvent() {
        // Decided by the content's event type through Helpers.isSmartHomeEvent.
        return Helpers.isSmartHomeEvent(mSelectedContent.getEventType());
    }

    public void mute() {
        // Releases focus, then mutes the remote side. A successful change sets
        // mIsRemoteAudioStateSet, so an explicit mute also counts as the initial state.
        LOGGER.i("Mute speaker!");
        releaseAudioFocus();
        setRemoteAudioState(false);
    }

    @Override
    public void unmute() {
        LOGGER.i("Unmute speaker!");
        requestAudioFocus();
        setRemoteAudioState(true);
    }

    public void setRewindOrFastForwardSeekInMs(long seekInMs) {
        // Copies the step onto the controller that exists at the time of the call.
        mVideoControllerView.mRewindOrFastForwardSeekInMs = seekInMs;
    }

    @Override
    public boolean isLiveStream() {
        // Fixed false for all four stream kinds; camera detection uses isLvcRtcStream instead.
        return false;
    }

    public boolean isRtcStream() {
        return false;
    }

    public boolean isRtspStream() {
        return false;
    }

    public boolean isWebRTCStream() {
        return false;
    }

    /**
     * Seeks relative to the current position by the given number of seconds.
     */
    public void seek(int seekInSeconds) {
        if (mPlayer != null) {
            // Converts seconds to milliseconds: -5 at position 20000 asks for 15000, which is then
            // clamped by seekTo. Playback resumes only if the user's last choice was playing.
            seekTo(mPlayer.getCurrentPosition() + (seekInSeconds * 1000));
            play(NOT_FROM_USER);
        }
    }

    /**
     * get the current track format count of the given type.
     */
    public int getTrackFormatCount(TrackType trackType) {
        // The player must exist; the count is logged for each call.
        int count = mPlayer.getTrackCount(trackType);
        LOGGER.d("TrackType :" + trackType + " Count:" + count);
        return count;
    }


    public int getCurrentTrack(TrackType trackType) {
        int index = mPlayer.getSelectedTrack(trackType);
        LOGGER.d("getCurrentTrack:" + index);
        return index;
    }

    /**
     * Set current track format result of the given type.
     */
    public boolean setTrackFormat(TrackType trackType, int index) {
        // With 3 tracks, for example, index 3 is refused and index 2 is selected. Only
        // CLOSED_CAPTION selections are remembered for triggerClosedCaptionAction.
        int count = getTrackFormatCount(trackType);
        if(index >= count) {
            LOGGER.d("Invalid format selected:");
            return false;
        }

        LOGGER.d("Setting track format :" + index);
        mPlayer.setSelectedTrack(trackType, index);
        // keep track for CC so that we can apply the same track when CC is turned on again
        if(trackType == TrackType.CLOSED_CAPTION) {
            LOGGER.d("cc track previous: " + mLastSelectedClosedCaptioningTrack
                    + " new: " + index);
            mLastSelectedClosedCaptioningTrack = index;
        }

        return true;
    }

    /**
     * Checks if the player has rendered its first frame.
     */
    public boolean hasFirstFrameRendered() {
        return mFirstFrameRendered;
    }

    /**
     * get the current track format result of the given type.
     */
    public MediaFormat getTrackFormat(TrackType trackType, int index) {
        LOGGER.d("getTrackFormat for index:" + index);
        // Returns null for an index at or above the track count.
        int count = getTrackFormatCount(trackType);
        if(index >= count) {
            LOGGER.d("Invalid format selected:");
            return null;
        }

        return mPlayer.getTrackFormat(trackType, index);
    }

    /**
     * Set buffering visual cues.
     */
    public void showBuffering() {
        LOGGER.d("showBuffering");
        // mPlaybackState becomes BUFFERING even when there is no controller or the bar is
        // disabled. On non-tablets a separate progress bar, if present, replaces the seek bar;
        // otherwise the seek bar turns indeterminate, and the position text is hidden. Tablets
        // hand the seek bar to MediaControllerBufferingUtils.
        mPlaybackState = PlaybackState.BUFFERING;
        if (mVideoControllerView != null && mCanShowBufferingBar) {
            if (!mDeviceUtils.isTabletsFamily()) {
                if (mVideoControllerView.getPlaybackProgressBar() != null) {
                    mVideoControllerView.getPlaybackSeekBar().setVisibility(View.GONE);
                    mVideoControllerView.getPlaybackProgressBar().setVisibility(View.VISIBLE);
                } else {
                    mVideoControllerView.getPlaybackSeekBar().setIndeterminate(true);
                }
                if(mVideoControllerView.getMediaPlaybackSeekbarText() != null) {
                    mVideoControllerView.getMediaPlaybackSeekbarText().setVisibility(View.INVISIBLE);
                }
            } else {
                MediaControllerBufferingUtils.setBuffering(mVideoControllerView.getPlaybackSeekBar(), true);
            }
        }
    }

    /**
     * Hide buffering visual cues
     */
    public void hideBuffering() {
        LOGGER.d("hideBuffering");
        // Undoes showBuffering the same way. The indeterminate path also refreshes the progress
        // through setProgress; mPlaybackState is left to the caller.
        if (mVideoControllerView != null && mCanShowBufferingBar) {
            if (!mDeviceUtils.isTabletsFamily()) {
                if (mVideoControllerView.getPlaybackProgressBar() != null) {
                    mVideoControllerView.getPlaybackProgressBar().setVisibility(View.GONE);
                    mVideoControllerView.getPlaybackSeekBar().setVisibility(View.VISIBLE);
                } else if (mVideoControllerView.getPlaybackSeekBar() != null) {
                    mVideoControllerView.getPlaybackSeekBar().setIndeterminate(false);
                    mVideoControllerView.setProgress();
                }
                if(mVideoControllerView.getMediaPlaybackSeekbarText() != null) {
                    mVideoControllerView.getMediaPlaybackSeekbarText().setVisibility(View.VISIBLE);
                }
            } else {
                MediaControllerBufferingUtils.setBuffering(mVideoControllerView.getPlaybackSeekBar(), false);
            }
        }
    }

    /**
     * @return TRUE if the Alexa Hint service is not allowed to update the playback button
     * hint UI. FALSE otherwise.
     */
    public boolean disableAlexaHintService() {
        return mDisableAlexaHintService;
    }

    /**
     * @return TRUE if the Recorded stream UI display is to be used. FALSE otherwise.
     */
    public boolean isRecordedStream() {
        // Logged on every call, then returned.
        LOGGER.i("Is Recorded Stream: " + mRecordedStream);
        return mRecordedStream;
    }

    /**
     * @return TRUE if a camera stream. FALSE otherwise.
     */
    public boolean isCameraStream() {
        // Camera streams are exactly those with the LVC RTC scheme, the same test that selects the
        // voice-call volume stream.
        return isLvcRtcStream();
    }

    /**
     * @return TRUE if the two-way communications is full duplex. FALSE otherwise.
     */
    public boolean isFullDuplex() {
        // A missing audio experience logs a warning and counts as not full duplex.
        if (mCommsAudioExperience != null) {
            return mCommsAudioExperience.equalsIgnoreCase(FULL_DUPLEX);
        } else {
            LOGGER.w("mCommsAudioExperience is null");
            return false;
        }
    }

    /**
     * @return TRUE if the two-way communications is half duplex. FALSE otherwise.
     */
    public boolean isHalfDuplex() {
        // A missing audio experience logs a warning and counts as not half duplex.
        if (mCommsAudioExperience != null) {
            return mCommsAudioExperience.equalsIgnoreCase(HALF_DUPLEX);
        } else {
            LOGGER.w("mCommsAudioExperience is null");
            return false;
        }
    }

    /**
     *
     * @return TRUE if the stream has the LVC RTC scheme. FALSE otherwise
     */
    public boolean isLvcRtcStream() {
        // The test looks only at the selected content's URL scheme.
        return Uri.getInstance().hasLvcRtcScheme(mSelectedContent.getUrl());
    }

    private boolean showOverlayWhenRendered() {
        // Decides whether the single-view loading handler shows the controller when its animation
        // ends.
        return mDeviceUtils.isMultiModalFamily() || mDeviceUtils.isFireTvFamily();
    }

    private void teardown() {
        // Stops the player and posts TEARDOWN_DIRECTIVE; the player is not released here.
        stop();
        postEvent(new ButtonEvent(EventTypes.ButtonType.TEARDOWN_DIRECTIVE, mMediaID, mPlayDirectiveId));
    }

    /**
     * Local broadcast receiver handling teardown and smart home dashboard actions.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        LocalBroadcastReceiver() {
            // Required.
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The actions match the two added to the filter in onStart. Null or other actions are
            // ignored.
            final String action = intent.getAction();

            if (action == null) {
                return;
            }

            switch (action) {
                case "com.amazon.intent.action.TEARDOWN_UAMP":
                    teardown();
                break;
                case "com.amazon.intent.action.LAUNCH_SH_DASHBOARD":
                    launchSmartHomeDashboard();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closes, detaches and releases the player on the main thread.
     */
    public void finish() {
        // Logs a hash of the session id rather than the id itself. The close, detach and release
        // sequence is posted to the main-looper handler, so it runs after this call returns, and
        // only if onCreateView created the handler.
        LOGGER.i("Finishing ContentRendererFragment - sessionId: %s", Objects.hashCode(mMultiViewSessionId));
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".finish", 2);
            if (mHandler != null) {
                mHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    TraceUtils.traceBegin(SYSTRACE_TAG + ".finish.runOnUiThread", 2);
                                    if (mPlayer != null) {
                                        LOGGER.i("Activity finishing: Player " + mPlayer.getPlayerState());
                                        LOGGER.i("Activity finished - Closing player!");
                                        mPlayer.close();

                                        // Detach surfaceview since player is being released.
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

    public void pushGUIMetrics(String metricName, Double value, boolean isPlayerSpecific) {
        // Forwards the click-stream value to the reporter unchanged.
        mMetricReporter.pushClickStreamMetric(metricName, value, isPlayerSpecific);
    }

    private void pushBufferingMetrics() {
        // The count is pushed both as a bucket metric and as a counter increased by that amount,
        // for example 3 buffering events add 3.
        mMetricReporter.pushBucketMetrics(NUM_BUFFER, mNoOfBuffering, true);
        mMetricReporter.incrementCounter(NUM_BUFFER, mNoOfBuffering, true);
    }

    private void pushZoomMetrics() {
        // Skipped when zoom is unsupported. It also counts the final level under its enum name,
        // such as FILL_SCREEN.
        if (mCurrentZoomLevel != VideoControllerView.ZoomLevel.NO_ZOOM_SUPPORT) {
            mMetricReporter.pushBucketMetrics(NUM_ZOOM_CHANGES, mNoOfZoomChange, true);
            mMetricReporter.incrementCounter(NUM_ZOOM_CHANGES, mNoOfZoomChange, true);
            mMetricReporter.incrementCounter(
                    mCurrentZoomLevel.name(), true);
        }
    }

    private void pushMicPressMetrics() {
        // A negative press count means unavailable. Otherwise the count is bucketed under the
        // duplex mode in use, and neither name is used when no duplex mode is configured.
        if (mVideoControllerView != null &&
                mVideoControllerView.getNoOfMicPress() > -1) {
            if (isHalfDuplex()) {
                mMetricReporter.pushBucketMetrics(HALF_DUPLEX_NUM_MIC_PRESS,
                        mVideoControllerView.getNoOfMicPress(), true);
            } else if (isFullDuplex()) {
                mMetricReporter.pushBucketMetrics(FULL_DUPLEX_NUM_MIC_PRESS,
                        mVideoControllerView.getNoOfMicPress(), true);
            }
        } else {
            LOGGER.d("Failed to get NoOfMicPress in pushMicPressMetrics");
        }
    }

    private List<CameraPtzInstance> getCameraPtzInstances(List<ParcelableCameraPtzInstance> ptzList) {
        // Unwraps each parcelable into its PTZ instance and returns a read-only list, so callers
        // of the public getter cannot change it.
        List<CameraPtzInstance> instancesList = new ArrayList<>();
        for (ParcelableCameraPtzInstance ptz: ptzList) {
            instancesList.add(ptz.getPtzInstance());
        }
        return Collections.unmodifiableList(instancesList);
    }

    public void showVideoControllerView() {
        // Does nothing while loading or before the controller and handler exist. On isFireTvFamily
        // devices it passes the zero timeout; elsewhere show() uses the controller's own default.
        if (mVideoControllerView == null
                || mLoadingScreenHandler == null
                || mLoadingScreenHandler.isLoading())
        {
            return;
        }

        if (mDeviceUtils.isFireTvFamily()) {
            mVideoControllerView.show(FTV_VIDEO_CONTROLLER_OVERLAY_TIMEOUT);
        } else {
            mVideoControllerView.show();
        }
    }

    public void resetVideoControllerViewTimeOut() {
        // Acts only while the controller is already showing; showing it again restarts its
        // timeout.
        if (mVideoControllerView == null || !mVideoControllerView.isShowing()) {
            return;
        }

        if(mDeviceUtils.isFireTvFamily()) {
            mVideoControllerView.show(FTV_VIDEO_CONTROLLER_OVERLAY_TIMEOUT);
        } else {
            mVideoControllerView.show();
        }
    }

    public void configureVideoControllerView() {
        LOGGER.i("configureVideoControllerView(): mVideoControllerView.hasAnchor() is "
                + mVideoControllerView.hasAnchor()
                + " mIsPrewarmingEnabled value is " + mIsPrewarmingEnabled);

        // Proceeds with prewarming or an anchored controller. Capabilities are set at once, but
        // enabling and marking ready are posted to the handler, which checks the controller again
        // because it may be replaced or nulled before the post runs.
        if (null != mVideoControllerView &&
                (mIsPrewarmingEnabled || mVideoControllerView.hasAnchor())) {
            // Update capabilities of VideoControllerView
            setMediaPlayerCapabilities();

            // enable MediaControllerView
            mHandler.post(new Runnable() {
                public void run() {
                    if (mVideoControllerView != null) {
                        mVideoControllerView.setEnabled(true);
                        mVideoControllerView.setViewReady(true);
                    }
                }
            });
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Forwards to the single-argument overload, which does all the work.
        LOGGER.i("onPictureInPictureModeChanged - isInPictureInPictureMode: %b", isInPictureInPictureMode);
        onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onPictureInPictureModeChanged", 2);
            LOGGER.i("onPictureInPictureModeChanged - %s", isInPictureInPictureMode ? "Entering PiP" : "Exiting PiP");
            // Callbacks after onStop belong to teardown and must not change audio or player state.
            if (mIsOnStopCalled.get()) {
                LOGGER.e("onPictureInPictureModeChanged triggered during PiP teardown - No-Op!");
                return;
            }

            if (mPlayer != null) {
                // The player is told first, then the transition flag is cleared so later mic
                // changes animate normally again.
                mPlayer.onPictureInPictureModeChanged(isInPictureInPictureMode);
            }

            // Update flag for transition to AOSP PiP complete
            mIsTransitioningToAospPip.set(false);

            // Send message for EVENT transition to AOSP Pip
            EventTypes.ButtonType buttonType;
            if (isInPictureInPictureMode) {
                buttonType = EventTypes.ButtonType.ENTER_AOSP_PIP;
            } else {
                buttonType = EventTypes.ButtonType.EXIT_AOSP_PIP;
            }
            postEvent(new ButtonEvent(buttonType, mMediaID, mPlayDirectiveId));

            // Local and remote audio states should be updated after player state
            LOGGER.i("onPictureInPictureModeChanged - Update local and remote audio states");
            // The mic is turned off in both directions, and the speaker follows the mode: muted in
            // picture-in-picture, unmuted in full screen. Before any remote audio set nothing
            // changes, leaving the choice to setInitialRemoteAudioState.
            if (mIsRemoteAudioStateSet) {
                // This is an update to an existing view
                LOGGER.i("Remote audio state already set - Update audio states!");
                if (isInPictureInPictureMode) {
                    LOGGER.i("Live view transitioned from full screen to PiP - Disable Mic / Disable Speaker!");
                    talk(false);
                    mute();
                } else {
                    LOGGER.i("Live view transitioned from PiP to full screen - Disable Mic / Enable speaker!");
                    talk(false);
                    unmute();
                }
            } else {
                LOGGER.i("Remote audio state not set yet - No-op!");
            }

            // With playbackHasStarted false no initial audio attempt is made, but the render mode
            // and the controller are refreshed.
            updatePlayerState(isInPictureInPictureMode, false);
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    public boolean isInAospPictureInPictureMode() {
        // Reads the live activity state, so onPause and onStop get the mode current at the call.
        return mActivity.isInPictureInPictureMode();
    }

    @Override
    public boolean isTransitioningToAospPip() {
        return mIsTransitioningToAospPip.get();
    }

    @Override
    public boolean isAospPipSupported() {
        return mDeviceUtils.isOsPipSupportedDevice();
    }

    @Override
    public void switchFromFullScreenToPip() {
        mActivity.switchFromFullScreenToPip();
    }

    @Override
    public void switchViewForPtz(){
        // Toggles PTZ mode and reconfigures the controller; it does nothing on devices without PTZ
        // support.
        if(isFireTVPTZSupported()) {
            mIsInFireTVPTZMode = !isInFireTVPTZMode();
            configureVideoControllerView();
        }
    }

    @Override
    public boolean isCommsCameraSupported() {
        return isHalfDuplex() || isFullDuplex();
    }

    @Override
    public boolean isNearfieldExperienceForCommsCamera() {
        // Near-field counts only when a duplex mode is configured.
        return isCommsCameraSupported() && mIsNearFieldCameraExperienceForTwoWayComms;
    }

    @Override
    public boolean isLocalAudioStreamDisabled() {
        return mLocalAudioStreamDisabled;
    }

    @Override
    public boolean isFireTVPTZSupported() {
        return mDeviceUtils.isFireTVPTZSupported();
    }

    @Override
    public boolean isInFireTVPTZMode() {
        return isFireTVPTZSupported() && mIsInFireTVPTZMode;
    }

    public boolean shouldEnableFullDuplexTalk() {
        // Needs a hands-free mic, a speaker that is not disabled, full duplex and a controller;
        // isFireTvFamily devices also need near-field off. A full duplex hands-free session with
        // SHOULD_DISABLE_SPEAKER set, for example, returns false, and onInfo then disables local
        // audio.
        boolean ret = false;
        if (mDeviceUtils.isFireTvFamily()) {
            ret = !mIsNearFieldCameraExperienceForTwoWayComms
                    && mCommsHandsFreeMic
                    && !mShouldDisableSpeaker
                    && isFullDuplex()
                    && mVideoControllerView != null;
            LOGGER.i("shouldEnableFullDuplexTalk: %b - "
                            + "!mIsNearFieldCameraExperienceForTwoWayComms: %b, mCommsHandsFreeMic: %b, "
                            + "!mShouldDisableSpeaker: %b, isFullDuplex: %b, mVideoControllerView != null: %b",
                    ret,
                    !mIsNearFieldCameraExperienceForTwoWayComms,
                    mCommsHandsFreeMic,
                    mShouldDisableSpeaker,
                    isFullDuplex(),
                    mVideoControllerView != null);
        } else {
            ret = mCommsHandsFreeMic
                    && !mShouldDisableSpeaker
                    && isFullDuplex()
                    && mVideoControllerView != null;
            LOGGER.i("shouldEnableFullDuplexTalk: %b - mCommsHandsFreeMic: %b, !mShouldDisableSpeaker: %b, isFullDuplex: %b, mVideoControllerView != null: %b",
                    ret,
                    mCommsHandsFreeMic,
                    !mShouldDisableSpeaker,
                    isFullDuplex(),
                    mVideoControllerView != null);
        }
        return ret;
    }

    // Synchronized on the fragment, shared with onBackPressed. Tells the player the mode, sets the
    // render mode, tries the initial speaker state only from the first-frame path, and
    // reconfigures the controller.
    synchronized void updatePlayerState(boolean isInPipMode, boolean playbackHasStarted) {
        LOGGER.i("updatePlayerState - In picture-in-picture mode: %b, Updated on first "
                + "frame rendered: %b", isInPipMode, playbackHasStarted);

        if (mPlayer != null) {
            mPlayer.updatePlayerState(isInPipMode);
        }

        setRenderMode(isInPipMode ? RenderMode.PICTURE_IN_PICTURE : RenderMode.FULL_SCREEN);

        // Set initial "remote audio" state (enable / disable speaker)
        // If first frame has rendered
        if (playbackHasStarted) {
            LOGGER.i("Player state updated due to first frame rendered - Set "
                    + "initial remote audio state to: %b", !mShouldDisableSpeaker);
            setInitialRemoteAudioState(!mShouldDisableSpeaker);
        }
        configureVideoControllerView();
    }

    /**
     * Handle receiving NextFab command
     */
    void selectNextSelectableFloatingActionButton() {
        // Remote-control navigation of the floating buttons is forwarded only when a controller
        // exists; the next three methods follow the same rule.
        if (mVideoControllerView != null) {
            mVideoControllerView.onSelectNextFab();
        }
    }

    /**
     * Handle receiving PreviousFab command
     */
    void selectPreviousSelectableFloatingActionButton() {
        if (mVideoControllerView != null) {
            mVideoControllerView.onSelectPreviousFab();
        }
    }

    /**
     * Handle receiving ClickFab command
     */
    void clickCurrentSelectedFab() {
        if (mVideoControllerView != null) {
            mVideoControllerView.onCurrentSelectedFabClicked();
        }
    }

    /**
     * Handle receiving UnClickFab command
     */
    void unclickCurrentSelectedFab() {
        if (mVideoControllerView != null) {
            mVideoControllerView.onCurrentSelectedFabUnClicked();
        }
    }

    boolean isMicrophoneFabCurrentlySelected() {
        // False when no controller exists.
        return mVideoControllerView != null && mVideoControllerView.isMicrophoneFabCurrentlySelected();
    }

    boolean isSelectButtonForCommsEnabled() {
        // Returns the USE_SELECT_BUTTON_FOR_PTT argument as read.
        return mUseSelectButtonForPtt;
    }

    public void setTalking(boolean talking) {
        // Set from onCommsStateChange when the player reports a mic change; it also decides the
        // MIC_MUTED or MIC_UNMUTED event.
        LOGGER.i("Talking set to: " + talking);
        mTalking = talking;
    }

    @Override
    public boolean isTalking() {
        LOGGER.i("Is talking? " + mTalking);
        return mTalking;
    }

    public void setSpeakerEnabled(boolean enabled) {
        LOGGER.i("Speaker set to: " + enabled);
        mIsSpeakerEnabled = enabled;
    }

    public boolean isSpeakerEnabled() {
        return mIsSpeakerEnabled;
    }

    // Acts only on isFireTvFamily devices while the local audio stream is enabled, and sets the
    // remote microphone choice on the player before touching the wrapper. Half duplex maps a press
    // to reactToClick and a release to reactToUnClick. A full duplex hands-free mic outside
    // near-field makes the first press only clear the hands-free flag, so the next press reaches
    // the wrapper.
    void onMicrophoneButtonPress(boolean talkEnabled, boolean useRemoteMicrophone) {
        LOGGER.i("onMicrophoneButtonPress - talkEnabled: %b, useRemoteMicrophone: %b",
                talkEnabled, useRemoteMicrophone);
        if (!mDeviceUtils.isFireTvFamily()) {
            LOGGER.i("Non FTV device - No-Op!");
            return;
        }
        if (mLocalAudioStreamDisabled) {
            LOGGER.i("Microphone presses are disabled");
            return;
        }

        LOGGER.i("Updating UI - talkEnabled: " + talkEnabled + ", useRemoteMicrophone: "
                + useRemoteMicrophone);
        mPlayer.forceRemoteMicrophone(useRemoteMicrophone);
        if (isHalfDuplex()) {
            HalfDuplexMicButtonWrapper halfDuplexWrapper = mVideoControllerView.mHalfDuplexWrapper;
            if (halfDuplexWrapper == null) {
                LOGGER.w("mHalfDuplexWrapper is null. Push-to-talk is not supported");
                return;
            }
            if (talkEnabled) {
                halfDuplexWrapper.reactToClick();
            } else {
                halfDuplexWrapper.reactToUnClick();
            }
        } else if (isFullDuplex()) {
            FullDuplexMicButtonWrapper fullDuplexWrapper = mVideoControllerView.mFullDuplexWrapper;
            if (fullDuplexWrapper == null) {
                LOGGER.w("mFullDuplexWrapper is null. Push-to-talk is not supported");
                return;
            }
            if (mCommsHandsFreeMic && !mIsNearFieldCameraExperienceForTwoWayComms) {
                mCommsHandsFreeMic = false;
                return;
            }
            // If this was triggered due to an AOSP PiP transition, we just need to "press" the
            // button but not animate anything
            if (mIsTransitioningToAospPip.get()) {
                fullDuplexWrapper.reactToPress();
            } else { // Otherwise, if user triggered, do the click animation
                fullDuplexWrapper.reactToClick();
            }
        }
    }

    void prepareForAospPipTransition() {
        // The flag is set first, so mic changes that follow are treated as presses without
        // animation. Clearing hands-free before the mic press lets that press pass the hands-free
        // branch and reach reactToPress. onPictureInPictureModeChanged clears the flag.
        LOGGER.i("Preparing for AOSP transition");
        mIsTransitioningToAospPip.set(true);

        postEvent(new ButtonEvent(EventTypes.ButtonType.TRANSITIONING_TO_PIP, mMediaID, mPlayDirectiveId));

        // If mic is on, turn it (and hands free mic) off
        if (mTalking) {
            mCommsHandsFreeMic = false;
            onMicrophoneButtonPress(false, false);
        }

        // Refresh the media controller view
        configureVideoControllerView();
    }

    void setAnchorView() {
        // Prefers the video container. Layouts without it fall back to the view with id
        // video_container, which must be a FrameLayout.
        LOGGER.d("Setting Anchor View");
        if (mVideoViewContainer != null) {
            mVideoControllerView.setAnchorView(mVideoViewContainer);
        } else {
            mVideoControllerView.setAnchorView((FrameLayout) mView.findViewById(R.id.video_container));
        }
    }

    // Watches the global privacy setting for the fragment and pushes its state to the controller
    // on every change.
    class PrivacyModeContentObserver extends ContentObserver {
        /**
         * Null means the real setting is read; a non-null value replaces it.
         */
        private Boolean mPrivacyModeTestEnabled;

        public PrivacyModeContentObserver(Handler handler) {
            super(handler);
            mPrivacyModeTestEnabled = null;
        }

        /** Used only for testing purposes */
        PrivacyModeContentObserver(Handler handler, Boolean testEnabled) {
            super(handler);
            mPrivacyModeTestEnabled = testEnabled;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Every change first posts USER_ACTIVITY, then reads the setting, where 1 means on,
            // unless a test value is present; a missing setting counts as off. The finally block
            // pushes the result to the controller whenever one exists, so the controller is
            // updated even after the exception path.
            LOGGER.d("Sending USER_ACTIVITY event after privacy mode button push");
            super.onChange(selfChange);
            postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaID, mPlayDirectiveId));

            boolean privacyModeEnabled = false;

            try {
                // Defer to testing state if present
                privacyModeEnabled =
                     (mPrivacyModeTestEnabled == null)
                        ? Settings.Global.getInt(mActivity.getContentResolver(), PRIVACY_SETTING) == PRIVACY_ON
                        : mPrivacyModeTestEnabled;
            } catch (Settings.SettingNotFoundException e) {
                LOGGER.e("Privacy Settings Not Found");
                privacyModeEnabled = false;
            } finally {
                if (mVideoControllerView != null) {
                    LOGGER.d("Setting privacy mode in video view to " + privacyModeEnabled);
                    mVideoControllerView.setPrivateMode(
                            mActivity.getApplicationContext(),
                            privacyModeEnabled);
                }
            }
        }
    }
}
