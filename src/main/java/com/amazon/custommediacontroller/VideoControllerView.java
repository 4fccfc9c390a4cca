/*
 * An overlay of playback controls that sits over a video view inside an anchor ViewGroup and turns
 * every button press, seek-bar drag and media key into calls on a MediaPlaybackControl callback.
 * Setup runs in order: setMediaPlayer, then setAnchorView, which inflates the layout and wires the
 * widgets through initCommonControls, then setViewReady(true), which adds this view to the anchor
 * while still GONE. show() makes it visible and posts a delayed FADE_OUT plus a SHOW_PROGRESS
 * message; SHOW_PROGRESS reposts itself about once a second and refreshes the seek bar through
 * setProgress. updateControlsView hides or disables widgets from the callback's capability,
 * picture-in-picture, PTZ and camera-stream flags. Seek-bar touches and D-pad keys share the same
 * start, progress and stop helpers: live streams map onto the program window and other content
 * maps onto the duration.
 */
package com.amazon.custommediacontroller;

import amazon.fluid.widget.ToggleImageButton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.buttons.FloatingActionButtonWrapper;
import com.amazon.custommediacontroller.buttons.SelectableFloatingActionButtonList;
import com.amazon.custommediacontroller.buttons.microphone.FullDuplexMicButtonWrapper;
import com.amazon.custommediacontroller.buttons.microphone.HalfDuplexMicButtonWrapper;
import com.amazon.custommediacontroller.buttons.pip.PipMinimizeButtonWrapper;
import com.amazon.custommediacontroller.buttons.ptz.PtzButtonWrapper;
import com.amazon.custommediacontroller.buttons.zoom.ZoomButtonWrapper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * VideoControllerView houses the play/pause button, seek bar, rewind, fast-forward button.
 * This view is purely a visual element that calls functions on the callback interface it's provided.
 *
 * The way this class should be used in most cases is:
 * - It should be within a framelayout, on top of whatever view is displaying the video
 * - It should call setAnchorView(view) so the controller can show over whatever is currently playing,
 *    and setViewReady(true) / setViewReady(false) to attach / detach the controller.
 *
 * In addition to the visual elements:
 * - The callback interface also informs what buttons need to be enabled/disabled/visible/gone
 * - Text describing the program (such as title, hints, or subtitles) should be set within this class.
 */

public class VideoControllerView extends FrameLayout {
    private static final NiceLogger LOGGER = Logger.forClass(VideoControllerView.class);

    /**
     * Unit factors used by stringForTime and getTimeStringForContentDescription to split a
     * millisecond count into hours, minutes and seconds.
     */
    private static final int MILLISECONDS_IN_SECOND = 1000;
    private static final int SECONDS_IN_MINUTE = 60;
    private static final int MINUTES_IN_HOUR = 60;

    // Holds the view weakly so that pending messages do not keep it alive.
    private static class MessageHandler extends Handler {
        /**
         * The handler reads the view through this reference on every message, so a collected view
         * simply makes later messages no-ops.
         */
        private final WeakReference<VideoControllerView> mView;

        MessageHandler(VideoControllerView view) {
            mView = new WeakReference<>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            VideoControllerView view = mView.get();
            // Dropping the message here also ends the SHOW_PROGRESS chain, because it is
            // rescheduled only further down this method.
            if (view == null || view.mMediaPlaybackControl == null) return;

            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    // Posted by show() with the chosen timeout; hiding also removes pending
                    // SHOW_PROGRESS messages, which stops the refresh loop.
                    view.hide();
                    break;
                case SHOW_PROGRESS:
                    pos = view.setProgress();
                    // A live stream without program start and end times returns the sentinel;
                    // stopping here keeps a -1 from reaching the modulo below, where it would give
                    // a delay of 1001 ms.
                    if (pos == SEEK_NOT_AVAILABLE) return;
                    // The loop continues only while the overlay is visible and no drag is in
                    // progress; seekBarOnStopTrackingSeek and show() restart it by sending a fresh
                    // SHOW_PROGRESS.
                    if (!view.mDragging && view.mShowing) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Aligns the next refresh with the next whole second of playback: at
                        // position 12,300 ms the delay is 1000 - 300 = 700 ms, so the displayed
                        // seconds tick close to when they change.
                        sendMessageDelayed(msg, MILLISECONDS_IN_SECOND - (pos % MILLISECONDS_IN_SECOND));
                    }
                    break;
            }
        }
    }

    /**
     * Empty text written into hint views and the seek-bar text to clear them when they are hidden
     * or when no program info exists.
     */
    private static final String SEEK_BAR_TEXT_NO_INFO = "";

    /**
     * True from the first show() that makes the view visible until removeViewController; read by
     * the handler, touch handling and the FAB navigation methods.
     */
    protected boolean mShowing;
    /**
     * Set while the user drags the seek bar or holds a D-pad key on it; setProgress returns early
     * while it is set, so the thumb is not pulled back by playback updates.
     */
    protected boolean mDragging;
    /**
     * Set by setPrevNextListeners.
     */
    protected boolean mListenersSet;

    /**
     * Pixel bounds applied to the live progress drawable in setLiveProgress; only the right edge
     * is taken from the drawable's own width there.
     */
    protected static final int SEEK_BAR_LEFT_POS = 0;
    protected static final int SEEK_BAR_RIGHT_POS = 880;
    protected static final int SEEK_BAR_TOP_POS = 31;
    protected static final int SEEK_BAR_BOTTOM_POS  = 41;

    /**
     * Returned by setProgress for a live, non-recorded stream whose program start or end time is
     * still zero; MessageHandler stops refreshing when it sees it.
     */
    public static final int SEEK_NOT_AVAILABLE = -1;

    protected View.OnClickListener mNextListener;
    protected View.OnClickListener mPrevListener;
    protected StringBuilder mFormatBuilder;
    protected Formatter mFormatter;
    public ToggleImageButton mPlayPauseButton;
    protected ImageButton mFfwdButton;
    protected ImageButton mRewButton;
    protected ImageButton mNextButton;
    protected ImageButton mPrevButton;
    protected ImageButton mZoomButton;
    protected ImageView mVolumeMutedButtonView;

    protected TextView mContentTitleText;
    protected TextView mContentSubTitleText;
    /**
     * Auto-hide delays in milliseconds; show() uses the longer one whenever the accessibility
     * manager reports it is enabled.
     */
    protected static final int sDefaultTimeout = 5000;
    protected static final int sDefaultAccessibilityTimeout = 15000;

    public long mRewindOrFastForwardSeekInMs;
    protected Context mContext;
    protected Handler mHandler;

    protected TextView mHintTextBottomLeft;
    protected TextView mRotatingHintTextTopRight;
    protected TextView mRotatingHintPtzText;
    protected TextView mRotatingHintPipText;
    /**
     * Holds text such as "01:05/02:00" for on-demand content, or a clock range such as "1:00PM -
     * 2:00PM" for live programs.
     */
    protected TextView mMediaPlaybackSeekbarText;      //Replacement for mPositionText, mDurationText, mLiveStreamingTimestamp
    protected SeekBar mSeekBar;
    protected ProgressBar mProgressBar;
    /**
     * Container this view is added to in setViewReady(true) and removed from in
     * setViewReady(false) and removeAnchorView; null means no anchor, and show() then keeps the
     * overlay hidden.
     */
    protected ViewGroup mAnchor;
    protected View mVideoView;
    protected AccessibilityManager mAccessibilityManager;
    /**
     * Every user action and every capability check goes through this callback; it is null before
     * setMediaPlayer and after tearDown, and most handlers return early in that case.
     */
    protected MediaPlaybackControl mMediaPlaybackControl;
    public LinearLayout mLiveViewLeftControlsLayout;
    public LinearLayout mLiveViewCenterControlsLayout;
    protected View mSeekBarLayout;
    protected ImageView mBackButtonView;
    protected ToggleImageButton mCcButton;
    public boolean mIsGoBackEnabled;
    public boolean mIsCCEnabled;
    public boolean mIsSkipToNextEnabled;
    public boolean mIsSkipToPreviousEnabled;
    public boolean mIsPlayAndPauseEnabled;
    public boolean mIsRewindEnabled;
    public boolean mIsFastForwardEnabled;
    public boolean mIsSeekEnabled;
    public boolean mIsDragEnabled;
    public boolean mIsUnmuted = false;
    public boolean mIsPlaybackFinished = false;
    protected View mVideoFilterView;
    protected View mCameraFilterView;

    public PtzButtonWrapper mPtzWrapper;
    public HalfDuplexMicButtonWrapper mHalfDuplexWrapper;
    public FullDuplexMicButtonWrapper mFullDuplexWrapper;
    public PipMinimizeButtonWrapper mPipMinimizeWrapper;
    public ZoomButtonWrapper mZoomWrapper;

    public LinearLayout mPtzFAB;
    public LinearLayout mHalfDuplexFAB;
    public LinearLayout mFullDuplexFAB;
    public LinearLayout mPipMinimizeFAB;
    public LinearLayout mZoomFAB;

    /**
     * Upper and lower bounds, in seek-bar units of 0 to 1000, that seekBarOnProgressChanged clamps
     * a live drag to; the maximum only grows until updateProgramInfo resets both.
     */
    private long mMaxProgramSeekablePosition = 0;
    private long mMinProgramSeekablePosition = 0;
    /**
     * Offset in milliseconds added to a dragged live position so that seek-bar unit 0 maps onto
     * the session's minimum seekable position.
     */
    private long mProgramStartPosition = 0;                      /* the smallest value in millisecond to be shown in the progress bar during actual timeshifting. */
    /**
     * Root of the inflated controller layout; null until makeControllerView runs, and
     * setPrevNextListeners and setAccessibilityDelegate only apply their changes once it is set.
     */
    protected View mRoot = null;

    /**
     * Focus ring of floating action buttons that the remote navigates with onSelectNextFab and
     * onSelectPreviousFab; it is recreated on every initCommonControls, so buttons must be
     * registered again after each inflation.
     */
    SelectableFloatingActionButtonList mSelectableFabList;

    /**
     * True between setViewReady(true) and setViewReady(false) or tearDown; show() does nothing
     * while it is false.
     */
    public boolean mViewReadyState;

    /**
     * Message codes for MessageHandler: FADE_OUT hides the overlay, SHOW_PROGRESS refreshes the
     * seek bar and reschedules itself.
     */
    protected static final int FADE_OUT = 1;
    protected static final int SHOW_PROGRESS = 2;

    /**
     * The handler is created with the no-argument Handler constructor, which binds it to the
     * Looper of the thread that builds this view, so every delayed hide and progress refresh runs
     * on that thread.
     */
    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mHandler = new MessageHandler(this);
        mViewReadyState = false;
        LOGGER.i("VideoControllerView created");
    }

    public VideoControllerView(Context context) {
        this(context, null);
    }

    @Override
    public void onFinishInflate() {
        // After XML inflation mRoot is normally still null, so the controls are wired only when
        // setAnchorView inflates the controller layout; an existing root is wired again here.
        if (mRoot != null) {
            initControllerView(mRoot);
        }
        super.onFinishInflate();
    }

    /**
     * Layout Id of the view; needs to be overriden by subclasses for a custom layout.
     * @return layout ID of the view
     */
    protected int getLayoutResourceId() {
        // Subclasses return their own layout; the ids looked up in initCommonControls may be
        // missing from it, which is why every widget is null-checked before use.
        return R.layout.uamp_media_controller;
    }

    public void setMediaPlayer(MediaPlaybackControl player) {
        mMediaPlaybackControl = player;
    }

    public void setVideoView(View view) {
        mVideoView = view;
    }

    public MediaPlaybackControl getMediaPlayer() {
        return mMediaPlaybackControl;
    }

    /**
     * Sets the anchor view and inflates the controller layout into this view.
     */
    public synchronized void setAnchorView(ViewGroup view) {
        // Only stores the anchor; this view is not added to it until setViewReady(true).
        mAnchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );

        // Clears any layout from an earlier call so that repeated anchoring does not stack copies
        // of the controls; the widget fields are then re-pointed at the new layout.
        removeAllViews();
        View v = makeControllerView(getLayoutResourceId());
        addView(v, frameParams);
        setMotionEffectsForTransportControls(v);
    }

    /**
     * Check if an anchor view is present or not
     *
     * @return true if anchor view is present
     */
    public synchronized boolean hasAnchor() {
        return mAnchor != null;
    }

    /**
     * Remove anchor view from controller
     */
    public synchronized void removeAnchorView() {
        // Detaches this view from the anchor before forgetting it; setViewReady(true) cannot be
        // used again until a new anchor is set, since it adds this view to mAnchor.
        if (hasAnchor()) {
            mAnchor.removeView(this);
            mAnchor = null;
        }
    }

    // Hook for subclasses; the default implementation adds no motion effects.
    public void setMotionEffectsForTransportControls(View v) {
        // Called by setAnchorView with each newly inflated root, after its widgets have been
        // initialized.
        LOGGER.i("No Motion effects for transport controls in default implementation");
    }

    @Override
    public synchronized void setEnabled(boolean enabled) {
        /*
        Even Though we pass the enabled state to the buttons, the buttons actual
        enabled state depend on the state of the mediacontroller info.
         */
        if (mPrevButton != null) {
            // only set prev button enabled if listener exists
            mPrevButton.setEnabled((enabled && mPrevListener != null));
        }
        // Rewind, play/pause and fast forward take the flag directly; updateControlsView below
        // then disables again any of them that the player does not support.
        if (mRewButton != null) {
            mRewButton.setEnabled(enabled);
        }
        if (mPlayPauseButton != null) {
            mPlayPauseButton.setEnabled(enabled);
        }
        if (mFfwdButton != null) {
            mFfwdButton.setEnabled(enabled);
        }
        if (mNextButton != null) {
            // only set next button enabled if listener exists
            mNextButton.setEnabled((enabled && mNextListener != null));
        }

        if (mSeekBar != null) {
            mSeekBar.setEnabled(enabled);
        }

        if (mProgressBar != null) {
            mProgressBar.setEnabled(enabled);
        }

        if (mBackButtonView != null) {
            mBackButtonView.setEnabled(enabled);
        }
        if (mCcButton != null) {
            // only set cc button enabled if listener exists
            mCcButton.setEnabled((enabled && mClosedCaptioningListener != null));
        }
        if (mZoomButton != null) {
            // only set zoom button enabled if listener exists
            mZoomButton.setEnabled((enabled && mZoomListener != null));
        }

        // Runs after the per-button calls so the capability checks have the final say; for
        // example, enabling the view still leaves fast forward disabled when
        // isFastForwardSupported() is false.
        updateControlsView();
        super.setEnabled(enabled);
    }

    public void setPrivateMode(Context context, boolean isInPrivateMode) {
        // Forwarded to whichever microphone wrapper is set; the context argument is not used here.
        if (mHalfDuplexWrapper != null)
            mHalfDuplexWrapper.setPrivateMode(isInPrivateMode);
        if (mFullDuplexWrapper != null)
            mFullDuplexWrapper.setPrivateMode(isInPrivateMode);
    }

    public void setEnableFullDuplexTalk() {
        // Only the full-duplex wrapper supports a talking state; without it the call does nothing.
        if (mFullDuplexWrapper != null)
            mFullDuplexWrapper.setTalking(true);
    }

    protected View makeControllerView(int layoutId) {
        LayoutInflater infl = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own XML layout params are ignored;
        // setAnchorView supplies MATCH_PARENT params when it adds the view.
        mRoot = infl.inflate(layoutId, null);
        initControllerView(mRoot);
        return mRoot;
    }

    protected void initControllerView(View v) {
        initCommonControls(v);
    }

    /**
     * Initialize all common functionality of the controllers.
     */
    protected void initCommonControls(View v) {
        // A fresh list on every initialization drops buttons registered against the previous
        // layout.
        mSelectableFabList = new SelectableFloatingActionButtonList();

        mBackButtonView = v.findViewById(R.id.f_nav_icon);
        if (mBackButtonView != null) {
            // Back, closed captioning and play/pause each request focus in turn; a later
            // successful request takes focus from an earlier one, so play/pause ends up focused
            // when present.
            mBackButtonView.requestFocus();
            mBackButtonView.setOnClickListener(mBackListener);
        }

        mCcButton = v.findViewById(R.id.f_closed_captioning);
        // Dereferences the playback control, so setMediaPlayer must run before the layout is
        // inflated whenever the layout contains a closed-captioning button.
        if (mCcButton != null && mMediaPlaybackControl.isClosedCaptioningSupported()) {
            mCcButton.requestFocus();
            mCcButton.setOnCheckedChangeListener(mClosedCaptioningListener);
        }

        mContentTitleText = v.findViewById(R.id.top_title);
        mContentSubTitleText = v.findViewById(R.id.top_subtitle);

        mPlayPauseButton = v.findViewById(R.id.play_pause);
        if (mPlayPauseButton != null) {
            mPlayPauseButton.requestFocus();
            mPlayPauseButton.setOnClickListener(mPlayPauseListener);
            // The button starts unchecked with the "play" description until a caller switches it
            // with setToPauseButton.
            setToPlayButton();
        }

        mFfwdButton = v.findViewById(R.id.ffwd);
        if (mFfwdButton != null) {
            mFfwdButton.setOnClickListener(mFfwdListener);
        }

        mRewButton = v.findViewById(R.id.rew);

        if (mRewButton != null) {
            mRewButton.setOnClickListener(mRewListener);
        }

        mNextButton = v.findViewById(R.id.next);
        mPrevButton = v.findViewById(R.id.prev);

        // Parent of Seekbar and Seekbar Text View. Query to toggle visibility.
        mSeekBarLayout = v.findViewById(R.id.layout_seekbar);
        // SeekBar controls the playback timing.
        mSeekBar = v.findViewById(R.id.f_media_controller_seek_bar);
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(mSeekListener);
            mSeekBar.setOnKeyListener(mSeekKeyListener);
            // All progress math in this class works in per-mille of the content:
            // setDefaultProgress, setLiveProgress and seekBarOnProgressChanged all scale by 1000.
            mSeekBar.setMax(1000);
        }
        // These widgets are not looked up in the base layout and stay null, so updateControlsView
        // skips them; a subclass can assign them in its own initControllerView after calling this
        // method.
        mProgressBar = null;
        mHintTextBottomLeft = null;
        mRotatingHintTextTopRight = null;
        mRotatingHintPipText = null;
        mZoomButton = null;
        mMediaPlaybackSeekbarText = v.findViewById(R.id.f_media_controller_seek_bar_text);

        // just to dismiss the text on click.
        if (mMediaPlaybackSeekbarText != null) {
            // Tapping the time text hides the whole overlay; it does not seek.
            mMediaPlaybackSeekbarText.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    hide();
                }
            });
        }
        mVideoFilterView = v.findViewById(R.id.video_filter_view);
        mCameraFilterView = v.findViewById(R.id.camera_filter_view);
        // One builder shared by stringForTime and getTimeStringForContentDescription; each resets
        // it and copies the result out with toString before returning.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Used by show() to choose the longer timeout and by setAccessibilityDelegate.
        mAccessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        /* these are set in setPrevNextListeners() too, yet they seem to be needed here. */
        initializePrevNextListeners();
    }

    /*
    Expose the SeekBar object from the actual views.
    */
    public SeekBar getPlaybackSeekBar() {
        return this.mSeekBar;
    }

    public ProgressBar getPlaybackProgressBar() {
        return this.mProgressBar;
    }

    /*
    Expose the TextView that houses either of:
    mPositionText, mDurationText, mLiveStreamingTimestamp
    */
    public TextView getMediaPlaybackSeekbarText() {
        return this.mMediaPlaybackSeekbarText;
    }

    public TextView getContentTitleText() {
        return this.mContentTitleText;
    }

    public boolean isViewReady() {
        return mViewReadyState;
    }

    /**
     * @param ready state of the view. True if view is ready, and false if removed
     */
    public synchronized void setViewReady(boolean ready) {
        // Repeated calls with the same state do nothing, so the view is never added to the anchor
        // twice.
        if (isViewReady() == ready) {
            return;
        }
        if (ready) {
            // Update all the view's content and visibility states before attaching to the anchor.
            updateControlsView();
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            // Requires setAnchorView to have run first; with a null anchor this line throws.
            mAnchor.addView(this, frameParams);
            // Added hidden; the overlay appears only on the next show().
            setVisibility(View.GONE);
        } else {
            // hide() stops the progress loop and clears mShowing before the view leaves the
            // anchor.
            hide();
            mAnchor.removeView(this);
        }
        mViewReadyState = ready;
    }

    /**
     * Add or remove accessibility delegate for this view depending on state
     *
     * @param enable true to add delegate, false to remove
     */
    public void setAccessibilityDelegate(final boolean enable) {
        // Without the service the delegate is never installed, and show() then falls back to the
        // shorter timeout.
        if (mAccessibilityManager == null) {
            LOGGER.w("AccessibilityManager is not available");
            return;
        }
        if (mRoot != null) {
            if (enable) {
                LOGGER.i("Adding AccessibilityDelegate");
                View.AccessibilityDelegate delegate = new View.AccessibilityDelegate() {
                    @Override
                    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
                            AccessibilityEvent event) {
                        // Accessibility focus or hover entering any child restarts the auto-hide
                        // timer through show(), so a screen-reader user is not cut off while
                        // moving through the buttons.
                        if(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED == event.getEventType() || AccessibilityEvent.TYPE_VIEW_HOVER_ENTER == event.getEventType()) {
                            LOGGER.v("onAccessibilityEvent: extend timeout for: " + sDefaultAccessibilityTimeout);
                            show();
                        }
                        // Returning the superclass result keeps normal event delivery; the
                        // delegate only adds the timer reset.
                        return super.onRequestSendAccessibilityEvent(host, child, event);
                    }
                };
                mRoot.setAccessibilityDelegate(delegate);
            }
            else {
                LOGGER.i("Removing AccessibilityDelegate");
                mRoot.setAccessibilityDelegate(null);
            }
        }
        else {
            LOGGER.w("Unable to use accessibilityDeletegate because root view is null");
        }
    }

    /**
     * show controller overlay in given timeout
     */
    public void show() {
        // Picks 15 s when accessibility is enabled and 5 s otherwise; both values come from the
        // constants above.
        if(mAccessibilityManager != null && mAccessibilityManager.isEnabled()) {
            show(sDefaultAccessibilityTimeout);
        } else {
            show(sDefaultTimeout);
        }
    }

    protected void updateControlsView() {
        LOGGER.d("Updating controls shown");
        // Every check below queries the callback, so nothing changes until a player is set.
        if (mMediaPlaybackControl == null) {
            return;
        }

        // A MediaPlaybackControl implementation that lacks one of these methods at run time raises
        // AbstractMethodError, a subclass of IncompatibleClassChangeError; it is logged and the
        // remaining checks are skipped.
        try {
            // Update controls layout
            if((mLiveViewLeftControlsLayout != null) && (mLiveViewCenterControlsLayout != null)) {

                // With PTZ support the left-aligned control row is used and the centered row is
                // hidden; without it the reverse.
                if (mMediaPlaybackControl.isFireTVPTZSupported()) {
                    mLiveViewCenterControlsLayout.setVisibility(GONE);
                    mLiveViewLeftControlsLayout.setVisibility(VISIBLE);
                }
                else {
                    mLiveViewCenterControlsLayout.setVisibility(VISIBLE);
                    mLiveViewLeftControlsLayout.setVisibility(GONE);
                }
            }

            // Update Volume
            if (mVolumeMutedButtonView != null) {
                // The volume-muted indicator is shown only while in picture-in-picture mode.
                if (mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    mVolumeMutedButtonView.setVisibility(VISIBLE);
                }
                else {
                    mVolumeMutedButtonView.setVisibility(GONE);
                }
            }

            // This block and the transport blocks after it only disable and hide; nothing in this
            // method makes those buttons visible again, so for rewind and fast forward only
            // updateOverlayForProgramInfo or the caller can restore them.
            if (mPrevButton != null) {
                if (!mMediaPlaybackControl.isGotoPreviousSupported()
                    || mMediaPlaybackControl.isTransitioningToAospPip()
                    || mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    mPrevButton.setEnabled(false);
                    mPrevButton.setVisibility(GONE);
                }
            }

            if (mRewButton != null) {
                if (!mMediaPlaybackControl.isRewindSupported()
                    || mMediaPlaybackControl.isTransitioningToAospPip()
                    || mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    mRewButton.setEnabled(false);
                    if (!mMediaPlaybackControl.isGotoPreviousSupported())
                        // when rew button does not have a custom image, use invisible
                        // to keep the layout of the control. next button handl most cases
                        // when both rew and ff are present.
                        mRewButton.setVisibility(INVISIBLE);
                    else
                        mRewButton.setVisibility(GONE);
                }
            }

            if (mPlayPauseButton != null) {
                if (!mMediaPlaybackControl.isPlayAndPauseSupported()
                    || mMediaPlaybackControl.isTransitioningToAospPip()
                    || mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    mPlayPauseButton.setEnabled(false);
                    mPlayPauseButton.setVisibility(GONE);
                }
            }

            if (mFfwdButton != null) {
                if (!mMediaPlaybackControl.isFastForwardSupported()
                    || mMediaPlaybackControl.isTransitioningToAospPip()
                    || mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    mFfwdButton.setEnabled(false);
                    mFfwdButton.setVisibility(GONE);
                }
            }

            if (mNextButton != null) {
                if (!mMediaPlaybackControl.isGotoNextSupported()
                    || mMediaPlaybackControl.isTransitioningToAospPip()
                    || mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    mNextButton.setEnabled(false);
                    if (!mMediaPlaybackControl.isFastForwardSupported())
                        // when the next button does not have a custom image, use invisible
                        // to keep the layout of the control. next button handle most cases
                        // when both rew and ff are present.
                        mNextButton.setVisibility(INVISIBLE);
                    else
                        mNextButton.setVisibility(GONE);
                }
            }

            if (mSeekBar != null) {
                if (!mMediaPlaybackControl.isSeekSupported()
                    || mMediaPlaybackControl.isTransitioningToAospPip()
                    || mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    // The seek-bar container is assumed to exist whenever the seek bar does, since
                    // it is not null-checked here.
                    mSeekBarLayout.setVisibility(GONE);
                    mSeekBar.setEnabled(false);
                    mSeekBar.setVisibility(GONE);
                    if (mMediaPlaybackSeekbarText != null)
                        mMediaPlaybackSeekbarText.setVisibility(GONE);
                }
                else if (!mMediaPlaybackControl.isDragSupported()) {
                    // if user tap on SeekBar
                    // take it as single click, it's not even a slide.
                    // do not do anything expect hide in this situation
                    mSeekBar.setOnTouchListener(new SeekBarTouchListener(this));
                }
            }

            if (mProgressBar != null) {
                if (!mMediaPlaybackControl.isSeekSupported()
                    || mMediaPlaybackControl.isTransitioningToAospPip()
                    || mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    mProgressBar.setEnabled(false);
                    mProgressBar.setVisibility(GONE);
                }
            }

            // Unlike the other buttons, the back button is re-enabled here when it is supported,
            // and it is made INVISIBLE rather than GONE so the top row keeps its layout.
            if (mBackButtonView != null) {
                if (mMediaPlaybackControl.isGoBackSupported()
                    && !mMediaPlaybackControl.isTransitioningToAospPip()
                    && !mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    mBackButtonView.setEnabled(true);
                    mBackButtonView.setVisibility(VISIBLE);
                    LOGGER.d("Updating back button visibility to VISIBLE");
                }
                else {
                    mBackButtonView.setEnabled(false);
                    mBackButtonView.setVisibility(INVISIBLE);
                }
            }
            if (mCcButton != null) {
                if (!mMediaPlaybackControl.isClosedCaptioningSupported()
                    || mMediaPlaybackControl.isTransitioningToAospPip()
                    || mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    mCcButton.setVisibility(GONE);
                    mCcButton.setEnabled(false);
                }
            }
            // This availability check runs after the support check above and sets only the enabled
            // state, so it decides enablement while the support check alone decides visibility.
            if (mCcButton != null) {
                if (mMediaPlaybackControl.isClosedCaptioningAvailable()) {
                    mCcButton.setEnabled(true);
                } else {
                    mCcButton.setEnabled(false);
                }
            }
            // Each hint view that gets hidden also has its text cleared, so stale text is not
            // shown when it becomes visible again.
            if (mRotatingHintTextTopRight != null) {
                // HINTS - Display hint if possible only on camera stream
                if (mMediaPlaybackControl.displayHint() && mMediaPlaybackControl.isCameraStream()
                        && !mMediaPlaybackControl.isInAospPictureInPictureMode()
                        && !mMediaPlaybackControl.isTransitioningToAospPip()
                        && !mMediaPlaybackControl.isInFireTVPTZMode()) {
                    // Make hint text visible
                    mRotatingHintTextTopRight.setVisibility(VISIBLE);
                } else {
                    mRotatingHintTextTopRight.setText(SEEK_BAR_TEXT_NO_INFO);
                    mRotatingHintTextTopRight.setVisibility(GONE);
                }
            }

            if (mRotatingHintPipText != null) {
                // PIP mode Hint
                if (mMediaPlaybackControl.displayHint() && mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    mRotatingHintPipText.setVisibility(VISIBLE);
                } else {
                    mRotatingHintPipText.setText(SEEK_BAR_TEXT_NO_INFO);
                    mRotatingHintPipText.setVisibility(GONE);
                }
            }

            // The PTZ hint is shown only for a camera stream in PTZ mode outside
            // picture-in-picture, which is exactly the case where the top-right hint above is
            // hidden.
            if (mRotatingHintPtzText != null) {
                // PTZ mode hint
                if (mMediaPlaybackControl.isCameraStream() && mMediaPlaybackControl.isInFireTVPTZMode()
                    && !mMediaPlaybackControl.isTransitioningToAospPip()
                    && !mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    mRotatingHintPtzText.setVisibility(VISIBLE);
                } else {
                    mRotatingHintPtzText.setText(SEEK_BAR_TEXT_NO_INFO);
                    mRotatingHintPtzText.setVisibility(GONE);
                }
            }

            if (mHintTextBottomLeft != null) {
                if (mMediaPlaybackControl.disableAlexaHintService()
                        || !mMediaPlaybackControl.displayHint() || mMediaPlaybackControl.isCameraStream()
                        || mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                    // Hide the Alexa hint text when hints are disabled or not applicable
                    mHintTextBottomLeft.setVisibility(GONE);
                } else {
                    mHintTextBottomLeft.setVisibility(VISIBLE);
                }
            }

            // The title is the one element here that is restored to VISIBLE once
            // picture-in-picture ends.
            if (mContentTitleText != null) {
                if (mMediaPlaybackControl.isInAospPictureInPictureMode()
                || mMediaPlaybackControl.isTransitioningToAospPip()) {
                    mContentTitleText.setVisibility(GONE);
                }
                else {
                    mContentTitleText.setVisibility(VISIBLE);
                }
            }

            // A second pass on play/pause: even when play and pause are supported, camera streams
            // and PTZ mode hide it.
            if (mPlayPauseButton != null) {
                if (mMediaPlaybackControl.isCameraStream() ||
                    mMediaPlaybackControl.isInAospPictureInPictureMode() ||
                    mMediaPlaybackControl.isTransitioningToAospPip() ||
                    mMediaPlaybackControl.isInFireTVPTZMode()) {
                    // Make play/pause button invisible for camera stream or when in aosp PIP mode
                    mPlayPauseButton.setEnabled(false);
                    mPlayPauseButton.setVisibility(GONE);
                }
            }

            // The picture-in-picture minimize button requires a camera stream, platform
            // picture-in-picture support and no PTZ mode.
            if (mPipMinimizeFAB != null) {
                if (mMediaPlaybackControl.isCameraStream() && mMediaPlaybackControl.isAospPipSupported()
                    && !mMediaPlaybackControl.isInAospPictureInPictureMode()
                    && !mMediaPlaybackControl.isTransitioningToAospPip()
                    && !mMediaPlaybackControl.isInFireTVPTZMode()) {
                    mPipMinimizeFAB.setVisibility(VISIBLE);
                } else {
                    mPipMinimizeFAB.setVisibility(GONE);
                }
            }
            // The PTZ button shows only when PTZ is supported but not yet active, so it disappears
            // once the player enters PTZ mode.
            if (mPtzFAB != null) {
                if (mMediaPlaybackControl.isFireTVPTZSupported() &&
                    mMediaPlaybackControl.isCameraStream() &&
                    !mMediaPlaybackControl.isInAospPictureInPictureMode() &&
                    !mMediaPlaybackControl.isTransitioningToAospPip() &&
                    !mMediaPlaybackControl.isInFireTVPTZMode()) {
                    mPtzFAB.setVisibility(VISIBLE);
                } else {
                    mPtzFAB.setVisibility(GONE);
                }
            }

            // The two microphone buttons follow the player's duplex mode; when neither flag is
            // set, both are hidden.
            if (mFullDuplexFAB != null) {
                if (mMediaPlaybackControl.isFullDuplex()
                    && !mMediaPlaybackControl.isInAospPictureInPictureMode()
                    && !mMediaPlaybackControl.isTransitioningToAospPip()) {
                    mFullDuplexFAB.setVisibility(VISIBLE);
                } else {
                    mFullDuplexFAB.setVisibility(GONE);
                }
            }

            if (mHalfDuplexFAB != null) {
                if (mMediaPlaybackControl.isHalfDuplex()
                    && !mMediaPlaybackControl.isInAospPictureInPictureMode()
                    && !mMediaPlaybackControl.isTransitioningToAospPip()) {
                    mHalfDuplexFAB.setVisibility(VISIBLE);
                } else {
                    mHalfDuplexFAB.setVisibility(GONE);
                }
            }

            // The zoom FAB is only ever hidden here; its default visibility comes from the layout.
            if (mZoomFAB != null) {
                if (!mMediaPlaybackControl.isCameraStream() ||
                    mMediaPlaybackControl.isInAospPictureInPictureMode() ||
                    mMediaPlaybackControl.isTransitioningToAospPip() ||
                    mMediaPlaybackControl.isInFireTVPTZMode()) {
                    mZoomFAB.setVisibility(GONE);
                }
            }

            // The opposite of the zoom FAB: the plain zoom button is hidden for camera streams and
            // kept for other content.
            if (mZoomButton != null) {
                if (mMediaPlaybackControl.isCameraStream() ||
                    mMediaPlaybackControl.isInAospPictureInPictureMode() ||
                    mMediaPlaybackControl.isTransitioningToAospPip() ||
                    mMediaPlaybackControl.isInFireTVPTZMode()) {
                    // Make zoom button invisible for camera stream or when in aosp PIP mode
                    mZoomButton.setVisibility(GONE);
                    mZoomButton.setEnabled(false);
                }
            }

            // Swaps the video filter overlay for the camera one; nothing here swaps them back.
            if (mVideoFilterView != null && mCameraFilterView != null) {
                if (mMediaPlaybackControl.isCameraStream() ||
                    mMediaPlaybackControl.isInAospPictureInPictureMode() ||
                    mMediaPlaybackControl.isTransitioningToAospPip() ||
                    mMediaPlaybackControl.isInFireTVPTZMode()) {
                    mVideoFilterView.setVisibility(GONE);
                    mCameraFilterView.setVisibility(VISIBLE);
                }
            }
        } catch (IncompatibleClassChangeError ex) {
            LOGGER.e("Exception disabling unsupported media controller buttons ", ex);
        }
    }

    /**
     * The FAB navigation and click methods act only while the overlay is showing, so remote keys
     * are ignored while it is hidden.
     */
    public void onSelectNextFab() {
        if (isShowing())
            mSelectableFabList.onSelectNext();
    }

    public void onSelectPreviousFab() {
        if (isShowing())
            mSelectableFabList.onSelectPrevious();
    }

    public void onCurrentSelectedFabClicked() {
        if (isShowing())
            mSelectableFabList.onCurrentSelectedFabClicked();
    }

    public void onCurrentSelectedFabUnClicked() {
        if (isShowing())
            mSelectableFabList.onCurrentSelectedFabUnClicked();
    }

    public boolean isMicrophoneFabCurrentlySelected() {
        // Reports false while hidden, even when a microphone FAB was the last one selected.
        return isShowing() && mSelectableFabList.isMicrophoneFabCurrentlySelected();
    }


    /**
     * set overlay up with selected timeout
     *
     * @param timeout timeout for overlay in milliseconds
     */
    public void show(int timeout) {
        // Before setViewReady(true) the view is not in the anchor, so nothing is shown and no
        // messages are posted.
        if (!isViewReady()) {
            return;
        }

        // On the first show the numbers are refreshed before the view becomes visible, so stale
        // times are not displayed, and focus moves to play/pause.
        if (!mShowing && hasAnchor()) {
            setProgress();
            if (mPlayPauseButton != null) {
                mPlayPauseButton.requestFocus();
            }
            setVisibility(VISIBLE);
            mShowing = true;
        }
        // Starts the progress loop, or refreshes right away if it is already running;
        // MessageHandler stops it again once the overlay hides.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            // Removing the old FADE_OUT means only the most recent timeout counts: show(5000) at 0
            // s followed by show() at 3 s hides at 8 s. A timeout of 0 schedules no new hide.
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void removeViewController() {
        // Only acts while the overlay is showing and anchored; the view stays attached to the
        // anchor, only hidden.
        if (mShowing && mAnchor != null) {
            try {
                setVisibility(View.GONE);
                // Stops the progress loop; any pending FADE_OUT is left to fire, and it then finds
                // the overlay already hidden.
                mHandler.removeMessages(SHOW_PROGRESS);
            } catch (IllegalArgumentException ex) {
                LOGGER.w("MediaController is already removed");
            }
            mShowing = false;
        }
    }

    public void tearDown() {
        // The player is cleared first, so any handler message still queued finds a null control
        // and is dropped.
        setMediaPlayer(null);
        setPrevNextListeners(null, null);
        // Must run before removeAnchorView, because it does nothing once mAnchor is null.
        removeViewController();
        removeAnchorView();
        // Set directly because the view was already detached by removeAnchorView;
        // setViewReady(false) would try to remove it from a null anchor.
        mViewReadyState = false;
    }

    protected final void resetSelectableFloatingActionButtonList() {
        // These guards let subclasses call the helpers before initCommonControls has created the
        // list.
        if (mSelectableFabList != null)
            mSelectableFabList.reset();
    }

    protected final void clearSelectableFloatingActionButtonList() {
        if (mSelectableFabList != null)
            mSelectableFabList.clear();
    }

    protected final void registerSelectableFloatingActionButton(FloatingActionButtonWrapper fab) {
        if (mSelectableFabList != null)
            mSelectableFabList.registerFloatingActionButton(fab);
    }

    public void hide() {
        // Hiding keeps the view attached to the anchor; use setViewReady(false) to detach it.
        removeViewController();
    }

    /**
     * Worked example: 3,725,000 ms gives 3725 s, so hours 1, minutes 2, seconds 5 and the text
     * "1:02:05"; 65,000 ms gives "01:05", since hours are shown only when nonzero.
     */
    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / MILLISECONDS_IN_SECOND;

        int seconds = totalSeconds % SECONDS_IN_MINUTE;
        int minutes = (totalSeconds / SECONDS_IN_MINUTE) % MINUTES_IN_HOUR;
        int hours = totalSeconds / (MINUTES_IN_HOUR * SECONDS_IN_MINUTE);

        // Resets the shared builder; without this each call would append to the text of the
        // previous one.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * GetTimeStringForContentDescription method used to format time strings to
     * be read by accessibility services
     *
     * @param timeMs, Utility method to convert time in millisecond to a String
     *            for accessibility.
     */
    private String getTimeStringForContentDescription(int timeMs) {
        // Builds spoken text by concatenating unit parts, so 3,661,000 ms gives hour, minute and
        // second parts, each in singular form through getTimeString; 60,000 ms gives only a minute
        // part.
        int totalSeconds = timeMs / MILLISECONDS_IN_SECOND;
        int seconds = totalSeconds % SECONDS_IN_MINUTE;
        int minutes = (totalSeconds / SECONDS_IN_MINUTE) % MINUTES_IN_HOUR;
        int hours = totalSeconds / (MINUTES_IN_HOUR * SECONDS_IN_MINUTE);
        mFormatBuilder.setLength(0);
        // Below one second the method returns a single "0" followed by a space and the second
        // string, so zero is never spoken as an empty string.
        if (totalSeconds < 1) {
            return mFormatter
                    .format("%s %s",
                            Integer.toString(seconds),
                            getResources()
                                    .getString(R.string.content_description_second))
                    .toString();
        }
        else if (hours > 0) {
            mFormatBuilder
                    .append(getTimeString(hours,
                            getResources().getText(R.string.content_description_hour),
                            getResources().getText(R.string.content_description_hours)));
        }
        // Zero-valued units are skipped; the parts are appended without any separator, so any
        // spacing between them must come from the string resources.
        if (minutes > 0) {
            mFormatBuilder
                    .append(getTimeString(minutes,
                            getResources().getText(R.string.content_description_minute),
                            getResources().getText(R.string.content_description_minutes)));
        }
        if (seconds > 0) {
            mFormatBuilder
                    .append(getTimeString(seconds,
                            getResources().getText(R.string.content_description_second),
                            getResources().getText(R.string.content_description_seconds)));
        }
        return mFormatBuilder.toString();
    }

    private String getTimeString(int timeValue, CharSequence timeString,
            CharSequence timeStringPlural) {
        StringBuilder timeTextBuilder = new StringBuilder();
        timeTextBuilder.append(Integer.toString(timeValue));
        // The singular form is used only for exactly 1; the callers never pass 0 because they skip
        // zero units.
        if (timeValue == 1) {
            timeTextBuilder.append(timeString);
        }
        else {
            timeTextBuilder.append(timeStringPlural);
        }
        return timeTextBuilder.toString();
    }

    /**
     * Returns 0 without a player or during a drag, SEEK_NOT_AVAILABLE for a live stream with no
     * program times, and otherwise the position in milliseconds that MessageHandler uses to align
     * its next refresh.
     */
    public int setProgress() {

        int position = 0;

        if (mMediaPlaybackControl == null || mDragging) {
            return position;
        }

        // Title and subtitle are refreshed on every tick, except in picture-in-picture, where
        // updateControlsView hides the title.
        if(mContentTitleText != null && !mMediaPlaybackControl.isInAospPictureInPictureMode()) {
            mContentTitleText.setText(mMediaPlaybackControl.getContentTitle());
        }
        if(mContentSubTitleText != null && !mMediaPlaybackControl.isInAospPictureInPictureMode()) {
            mContentSubTitleText.setText(mMediaPlaybackControl.getContentSubTitle());
        }

        // A live stream that is not a recording is drawn against the program window; everything
        // else, including recordings of live content, uses plain position and duration.
        if (mMediaPlaybackControl.isLiveStream() && !mMediaPlaybackControl.isRecordedStream()) {
            updateOverlayForProgramInfo();
            // updateOverlayForProgramInfo runs first, so the buttons are already disabled when the
            // method returns the sentinel.
            if (!isProgramInfoUpdated()) {
                return SEEK_NOT_AVAILABLE;
            }
            return setLiveProgress();
        }

        return setDefaultProgress();
    }

    /**
     * Updates the seek bar and its text from the current playback position.
     *
     * @return current playback position in milliseconds
     */
    public int setDefaultProgress() {
        // Both values are narrowed to int; position and duration are in milliseconds.
        int position = (int) mMediaPlaybackControl.getCurrentPosition();
        int duration = (int) mMediaPlaybackControl.getDuration();

        // With an unknown or zero duration the bar is left untouched, which also avoids dividing
        // by zero, but the text below is still written.
        if (mSeekBar != null && duration > 0) {
            if (position > duration) {
                // position must be <= duration.
                position = duration;
            }
            // 1000 = MAX_SEEK_BAR_POS
            long pos = 1000L * position / duration;
            mSeekBar.setProgress((int) pos);
        }

        if (null != mMediaPlaybackSeekbarText)
            setMediaPlaybackSeekBarTexts(position, duration);

        return position;
    }

    /**
     * Program info counts as known only when both the start time and the end time are nonzero.
     */
    public boolean isProgramInfoUpdated() {
        return mMediaPlaybackControl.getProgramStartTime() != 0
                && mMediaPlaybackControl.getProgramEndTime() != 0;
    }

    public void updateOverlayForProgramInfo() {
        // The current enabled state serves as the memory of the last result, so each control
        // changes only when program info switches between known and unknown, and does so only if
        // the player supports it.
        if (mRewButton != null && mMediaPlaybackControl.isRewindSupported()) {
            if (!isProgramInfoUpdated() && mRewButton.isEnabled()) {
                mRewButton.setEnabled(false);
                mRewButton.setVisibility(GONE);
            } else if (isProgramInfoUpdated() && !mRewButton.isEnabled()) {
                mRewButton.setEnabled(true);
                mRewButton.setVisibility(VISIBLE);
            }
        }
        if (mFfwdButton != null && mMediaPlaybackControl.isFastForwardSupported()) {
            if (!isProgramInfoUpdated() && mFfwdButton.isEnabled()) {
                mFfwdButton.setEnabled(false);
                mFfwdButton.setVisibility(GONE);
            } else if (isProgramInfoUpdated() && !mFfwdButton.isEnabled()) {
                mFfwdButton.setEnabled(true);
                mFfwdButton.setVisibility(VISIBLE);
            }
        }
        if (mSeekBar != null && mMediaPlaybackControl.isSeekSupported()) {
            if (!isProgramInfoUpdated() && mSeekBar.isEnabled()) {
                mSeekBar.setEnabled(false);
                // Clearing the text prevents the last program's time range from staying on screen
                // while the seek bar is disabled.
                if (null != mMediaPlaybackSeekbarText)
                    mMediaPlaybackSeekbarText.setText(SEEK_BAR_TEXT_NO_INFO);
            } else if (isProgramInfoUpdated() && !mSeekBar.isEnabled()) {
                mSeekBar.setEnabled(true);
            }
        }
    }

    /**
     * @return current safe position viewer can jump to in timeshifting
     */
    public int setLiveProgress() {
        // Worked example: programStart 1,000,000, programEnd 4,600,000, startTime 1,600,000,
        // programOffset 300,000, min seek 0, max seek 1,200,000 give offset 600,000, currentPos
        // 900,000, duration 3,600,000 and progress 250.
        long currentPosition = mMediaPlaybackControl.getProgramOffset();
        long programStart = mMediaPlaybackControl.getProgramStartTime();
        long programEnd = mMediaPlaybackControl.getProgramEndTime();
        long startTime = mMediaPlaybackControl.getStartTime();
        long minSeekableTime = mMediaPlaybackControl.getSessionMinSeekPosition();
        long maxSeekableTime = mMediaPlaybackControl.getSessionMaxSeekPosition();
        // startTime is clamped so that it is never before the program start time.
        if (startTime < programStart) {
            startTime = programStart;
        }
        // offset of startTime for current live content to get its displayed start position.
        long offset = startTime - programStart;
        // absolute time of the current position.
        long currentTime = currentPosition + startTime;
        // Show the time linearly, relative to the program start time.
        long currentPos = currentTime - programStart;
        // total length of the program
        long duration = programEnd - programStart;
        // largest value that can be shown in the progress bar during actual timeshifting.
        long maxProgramSeekablePosition =  maxSeekableTime + startTime - programStart;
        // smallest value that can be shown in the progress bar during actual timeshifting.
        mProgramStartPosition = minSeekableTime - offset;


        if (null != mSeekBar) {
            if (programEnd > 0) {
                // Past the program end the thumb is pinned to 1000 rather than running off the
                // bar.
                if (currentTime > programEnd) {
                    // currentPos must be <= duration.
                    currentPos = duration;
                }
                long pos = 1000 * currentPos / duration;
                // In the example, 1000 * 1,800,000 / 3,600,000 gives a secondary progress of 500,
                // which marks the furthest point a drag may reach.
                long maxPos = 1000 * maxProgramSeekablePosition / duration;
                mSeekBar.setProgress((int)pos);
                mSeekBar.setSecondaryProgress((int)maxPos);
                // Kept as a running maximum so that a dip in one refresh does not shrink the drag
                // range; updateProgramInfo clears it.
                if (mMaxProgramSeekablePosition < maxPos) {
                    mMaxProgramSeekablePosition = maxPos;
                }
            }

            if (mSeekBar instanceof LiveSeekBar && mMediaPlaybackControl.isLiveStream()) {
                if (offset < 0) {
                    offset = 0;
                }
                // In the example, 1000 * 600,000 / 3,600,000 gives 166, which becomes the lower
                // clamp for drags.
                long minPos = 1000 * offset / duration;
                ((LiveSeekBar) mSeekBar).setTertiaryProgress((int) minPos);
                mMinProgramSeekablePosition = minPos;
                Drawable liveProgressDrawable = mContext.getDrawable(R.drawable.live_seekbar_progress);
                mSeekBar.setProgressDrawable(liveProgressDrawable);
                // The width is read after setProgressDrawable, so it is that of the newly
                // installed drawable; the vertical bounds come from the fixed pixel constants.
                liveProgressDrawable.setBounds(
                        SEEK_BAR_LEFT_POS,
                        SEEK_BAR_TOP_POS,
                        SEEK_BAR_LEFT_POS + mSeekBar.getProgressDrawable().getBounds().width(),
                        SEEK_BAR_BOTTOM_POS);
            }
        }

        // The text shows the program's start and end clock times rather than the playback
        // position.
        String currentTimeRange = getDisplayTime(programStart) + " - " + getDisplayTime(programEnd);
        if (null != mMediaPlaybackSeekbarText)
            mMediaPlaybackSeekbarText.setText(currentTimeRange);
        // The position relative to program start, in milliseconds: 900,000 in the example above.
        return (int) currentPos;
    }

    /**
     * Formatting milli second into user readable time.
     *
     * @param ms milli seconds to convert
     */
    private String getDisplayTime(long ms) {
        try {
            final Calendar cal = Calendar.getInstance();
            // The pattern gives times such as "3:07PM"; the AM/PM marker follows the default
            // locale.
            final SimpleDateFormat sdf = new SimpleDateFormat("h:mma", Locale.getDefault());
            // The default Calendar's zone is the device default, so times are shown in local time.
            sdf.setTimeZone(cal.getTimeZone());
            return sdf.format(new Date(ms));
        } catch (NumberFormatException ex) {
            LOGGER.w("Cannot parse the time because it is in a bad format", ex);
            return null;
        }
    }

    /*
    Uses mMediaPlaybackSeekbarText, which replaces
    mPositionText, mDurationText, mLiveStreamingTimestamp
    Take two parameters and add a format to them so both times are concated into one line.
    */
    private void setMediaPlaybackSeekBarTexts(int position, int duration) {

        // For example, position 65,000 and duration 120,000 give "01:05/02:00", with a matching
        // spoken form set as the content description.
        mMediaPlaybackSeekbarText.setText(String.format(Locale.getDefault(), "%s/%s", stringForTime(position), stringForTime(duration)));
        mMediaPlaybackSeekbarText.setContentDescription(String.format(Locale.getDefault(), "%s/%s", getTimeStringForContentDescription(position), getTimeStringForContentDescription(duration)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up event toggles visibility, so one tap shows or hides the overlay
        // exactly once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // only show handle hide event if it is for finger release action
            if (mShowing) {
                hide();
            } else {
                show();
            }
        }
        // Every touch is consumed, so touches on the overlay do not reach the video view below.
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show();
        // Trackball motion only restarts the timer; returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without a player every key is consumed and nothing reaches the children.
        if (mMediaPlaybackControl == null) {
            // We don't intercept it.
            return true;
        }

        // Only the first ACTION_DOWN counts; auto-repeats and key-up events are consumed without
        // toggling playback again.
        boolean onKeyDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
            keyCode == KeyEvent.KEYCODE_SPACE) {
            if (onKeyDown) {
                updatePlaybackState(true);
                if (mPlayPauseButton != null) {
                    mPlayPauseButton.requestFocus();
                }
            }
            // consume the event
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            // PLAY acts only when the player reports it is not playing, but the toggle itself
            // still goes through doPauseOrResume.
            if (onKeyDown && !mMediaPlaybackControl.isPlaying()) {
                updatePlaybackState(true);
            }
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (onKeyDown && mMediaPlaybackControl.isPlaying()) {
                // pause the media player if the player is playing.
                updatePlaybackState( true);
            }
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys are passed on without showing the controller
            return super.dispatchKeyEvent(event);
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK ||
                keyCode == KeyEvent.KEYCODE_MENU) {

            if (onKeyDown) {
                // For a camera stream or a hidden overlay the key passes on to the superclass;
                // otherwise the first press only hides the overlay and is consumed.
                if (mMediaPlaybackControl.isCameraStream() || !isShowing()) {
                    clearFocusChildFromViewGroup();
                    return super.dispatchKeyEvent(event);
                } else {
                    hide();
                }
            }
            // Key-up and repeat events for back and menu are consumed here.
            return true;
        }
        else {
            // Any other key brings up the overlay, or restarts its timer, and is then dispatched
            // normally.
            show();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Stops or starts the playback from mediaplayback control call back object
     * accordingly
     *
     * @param showControllerOnChange - Determines if on change of media state
     *            the overlay should be show or not
     */
    private void updatePlaybackState(boolean showControllerOnChange) {
        // Both branches toggle playback; the flag only decides whether the overlay is shown
        // afterwards.
        if (showControllerOnChange) {
            doPauseOrResume();
            show();
        }
        else {
            doPauseOrResume();
        }
    }

    /**
     * updatePausePlayState. mPlayPauseButton works using this information
     */
    protected void doPauseOrResume() {
        if (mMediaPlaybackControl == null) {
            return;
        }
        // The choice is made from userWasPlaying rather than isPlaying, and both calls pass true;
        // the seek-bar helpers pass false to the same methods.
        if (mMediaPlaybackControl.userWasPlaying()) {
            mMediaPlaybackControl.pause( true);
        }
        else {
            mMediaPlaybackControl.play( true);
        }
    }

    private void seekBarOnStartTrackingSeek() {
        mMediaPlaybackControl.pause( false);
        // A 50-second timeout keeps the overlay up during a long drag; seekBarOnStopTrackingSeek
        // calls show() again, which replaces it with the normal timeout.
        show(50000);
        mDragging = true;
        // By removing these pending progress messages we make sure
        // that a) we won't update the progress while the user adjusts
        // the seekbar and b) once the user is done dragging the thumb
        // we will post one of these messages to the queue again and
        // this ensures that there will be exactly one message queued up.
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    private long seekBarOnProgressChanged(int progress, long newPosition) {
        // Program times are read on every call, although only the live branch below uses them.
        long programStart = mMediaPlaybackControl.getProgramStartTime();
        long programEnd = mMediaPlaybackControl.getProgramEndTime();
        long duration;
        if (mMediaPlaybackControl.isRecordedStream() || !mMediaPlaybackControl.isLiveStream()) {
            // Non-live example: duration 120,000 and progress 250 give a target of 30,000 ms; the
            // incoming newPosition is always overwritten.
            duration = mMediaPlaybackControl.getDuration();
            // if we are not doing actual timeshifting
            newPosition = duration * progress / 1000L;
        } else {
            // A live drag is clamped to the window that setLiveProgress computed: with min 166 and
            // max 500, a progress of 600 becomes 500.
            if (progress < mMinProgramSeekablePosition) {
                progress = (int) mMinProgramSeekablePosition;
            }
            if (progress > mMaxProgramSeekablePosition) {
                progress = (int)mMaxProgramSeekablePosition;
            }
            duration = programEnd - programStart;
            // Continuing the setLiveProgress example: -600,000 + 3,600,000 * 500 / 1000 gives
            // 1,200,000, which is the session's maximum seek position.
            newPosition = mProgramStartPosition + duration * progress / 1000L;
        }
        // During a live drag the time text keeps the program's clock range; only non-live content
        // shows the moving "position/duration" preview.
        if (null != mMediaPlaybackSeekbarText && (!mMediaPlaybackControl.isLiveStream() || mMediaPlaybackControl.isRecordedStream())) {
            setMediaPlaybackSeekBarTexts((int)newPosition, (int)duration);
        }

        return newPosition;
    }

    private void seekBarOnStopTrackingSeek(long newPosition) {
        // The same stream test as the progress helper chooses a plain seek or a live seek, so the
        // target is passed to the routine that matches how it was computed.
        if (mMediaPlaybackControl.isRecordedStream() || !mMediaPlaybackControl.isLiveStream()) {
            mMediaPlaybackControl.seekTo(newPosition);
        } else {
            mMediaPlaybackControl.seekToLive(newPosition);
        }
        mMediaPlaybackControl.play( false);
        // Cleared before setProgress, which would otherwise return early and leave the thumb at
        // its dragged position.
        mDragging = false;
        setProgress();
        show();
        // Restarts the progress loop that seekBarOnStartTrackingSeek stopped.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        // update UI state
        mMediaPlaybackControl.triggerSeekBarAction();
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Holds the last computed target between onProgressChanged and onStopTrackingTouch; it
        // persists across drags.
        long newPosition = 0;
        public void onStartTrackingTouch(SeekBar bar) {
            seekBarOnStartTrackingSeek();
        }
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // skip if this event happens before setup
            if (mMediaPlaybackControl == null) {
                return;
            }
            // Filtering out programmatic changes keeps setProgress calls from the refresh loop
            // from being taken as seeks.
            if (!fromuser) {
                // We're not interested in programmatically generated changes to the progress bar's position.
                return;
            }
            newPosition = seekBarOnProgressChanged(progress, newPosition);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            seekBarOnStopTrackingSeek(newPosition);
        }
    };

    // Seeks on D-pad left/right; returns false so the seek bar still receives the key event.
    private final View.OnKeyListener mSeekKeyListener = new View.OnKeyListener() {
        // Target carried from one key release to the next, in the same way as in mSeekListener.
        long newPosition = 0;

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean left = KeyEvent.KEYCODE_DPAD_LEFT == keyCode && event.getAction() == KeyEvent.ACTION_DOWN;
            boolean right = KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && event.getAction() == KeyEvent.ACTION_DOWN;
            boolean leftUp = KeyEvent.KEYCODE_DPAD_LEFT == keyCode && event.getAction() == KeyEvent.ACTION_UP;
            boolean rightUp = KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && event.getAction() == KeyEvent.ACTION_UP;
            // Each ACTION_DOWN, including auto-repeats, runs the start step again, which pauses
            // the player and stretches the timeout to 50 s while the seek bar moves its own thumb.
            if (left || right) {
                seekBarOnStartTrackingSeek();
            }
            if (leftUp || rightUp) {
                // On release the thumb position left by the seek bar's own key handling is turned
                // into a target and the seek is committed, just as when a touch drag ends.
                newPosition = seekBarOnProgressChanged(mSeekBar.getProgress(), newPosition);
                seekBarOnStopTrackingSeek(newPosition);
            }
            return false;
        }
    };

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No null check on the control here, unlike the other listeners.
            mMediaPlaybackControl.triggerBackButtonAction();
        }
    };

    private View.OnClickListener mPlayPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Because the callback calls show(), a click also restarts the auto-hide timer.
            if (!mIsPlaybackFinished) { // if playback is finished, then the mediaplayer cannot be in play / pause state
                updatePlaybackState( true);
            }
        }
    };

    private ToggleImageButton.OnCheckedChangeListener mClosedCaptioningListener = new ToggleImageButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(ToggleImageButton compoundButton, boolean isChecked) {
            if(mMediaPlaybackControl != null) {
                // The button's state and description are updated before the player is told, so the
                // UI matches the new state even if the callback does further work.
                setCloseCaptioningStatus(isChecked);
                mMediaPlaybackControl.triggerClosedCaptionAction(isChecked);
            }
            else {
                LOGGER.w("onCheckedChanged failed. mMediaPlaybackControl is null");
            }
        }
    };

    protected View.OnClickListener mZoomListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mMediaPlaybackControl == null) {
                return;
            }
            show();
            // show() runs first, so the overlay timer restarts before the zoom request.
            mMediaPlaybackControl.zoomIn();
        }
    };

    protected View.OnClickListener mPipMinimizeListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mMediaPlaybackControl == null) {
                return;
            }
            // Only forwards the request; the visibility changes follow from updateControlsView
            // once the player reports the new mode.
            mMediaPlaybackControl.switchFromFullScreenToPip();
        }
    };

    private View.OnClickListener mRewListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The program offset is checked for every stream type, so rewinding is refused when it
            // is zero or negative.
            if (mMediaPlaybackControl == null || mMediaPlaybackControl.getProgramOffset() <= 0) {
                // We cannot rewind if we are at the start of the content.
                return;
            }
            mMediaPlaybackControl.rewind();
            // The progress is refreshed immediately instead of waiting for the next tick of the
            // loop.
            setProgress();
            show();
            mMediaPlaybackControl.triggerRewindButtonAction();
        }
    };

    private View.OnClickListener mFfwdListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mMediaPlaybackControl == null) {
                return;
            }

            // Once playback has finished, fast-forward clicks are ignored, while rewind above
            // stays active.
            if(!mIsPlaybackFinished) { // if playback is finished then mediaplayer cannot be in fast forward state
                mMediaPlaybackControl.fastForward();
                setProgress();
                show();
                mMediaPlaybackControl.triggerFastForwardButtonAction();
            }
        }
    };

    public boolean setCloseCaptioningStatus(boolean ccEnabled) {
        // Returns false only when there is no button; otherwise returns true in both branches.
        if(mCcButton == null) {
            LOGGER.w("mCcButton is null!");
            return false;
        }
        LOGGER.i("CC Button status changed: " + ccEnabled);
        if(ccEnabled) {
            // setChecked is called only when the state actually differs; the spoken description is
            // updated either way.
            if(!mCcButton.isChecked()) {
                mCcButton.setChecked(true);
            }
            mCcButton.setContentDescription(getResources().getString(R.string.content_description_closed_captioning_on));
            return true;
        } else {
            if(mCcButton.isChecked()) {
                mCcButton.setChecked(false);
            }
            mCcButton.setContentDescription(getResources().getString(R.string.content_description_closed_captioning_off));
            return true;
        }
    }

    public void updateZoomUI(ZoomLevel zoomLevel) {
        if (mZoomWrapper != null)
            mZoomWrapper.updateZoomUI(zoomLevel);
        if (mZoomButton != null) {
            // NO_ZOOM_SUPPORT and PIP_VIEW leave the icon as it was; the wrapper above still
            // receives every level.
            switch (zoomLevel) {
                case FILL_SCREEN:
                    // Tapping the button goes back to
                    // 'normal' i.e. letter-box or pillar-box mode
                    mZoomButton.setImageDrawable(mContext.getDrawable(R.drawable.f_ic_zoom_in));
                    mZoomButton.setContentDescription(getResources().getText(R.string.content_description_zoom_out_button));
                    break;
                // Falls through, so both letterbox variants get the same icon and description; the
                // last case falls into default, which breaks.
                case LETTERBOX_OR_PILLARBOX:
                    // Tapping the button goes to
                    // 'fill screen' mode
                case LETTERBOX_AND_PILLARBOX:
                    mZoomButton.setImageDrawable(mContext.getDrawable(R.drawable.f_ic_zoom_out));
                    mZoomButton.setContentDescription(getResources().getText(R.string.content_description_zoom_in_button));
                default:
                    break;
            }
        }
    }
    /**
     * Each button is enabled only when it has a listener, so a null listener leaves next or
     * previous visible but inert.
     */
    protected void initializePrevNextListeners() {
        if (mNextButton != null) {
            mNextButton.setOnClickListener(mNextListener);
            mNextButton.setEnabled(mNextListener != null);
        }

        if (mPrevButton != null) {
            mPrevButton.setOnClickListener(mPrevListener);
            mPrevButton.setEnabled(mPrevListener != null);
        }
    }
    /**
     * The listeners are stored first, so a call made before inflation is applied later by
     * initCommonControls.
     */
    public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
        mNextListener = next;
        mPrevListener = prev;
        mListenersSet = true;

        // When the layout already exists the buttons are rewired now; tearDown relies on this to
        // detach both listeners.
        if (mRoot != null) {
            initializePrevNextListeners();
        }
    }

    /**
     * Unchecked is the "play" state of the toggle, matching the description set below.
     */
    public void setToPlayButton() {
        if (mPlayPauseButton != null) {
            mPlayPauseButton.setChecked(false);
            String contentDescription = mContext.getString(
                R.string.content_description_play_button);
            mPlayPauseButton.setContentDescription(contentDescription);
        }
    }

    public void setToPauseButton() {
        if (mPlayPauseButton != null) {
            // Checked is the "pause" state of the toggle.
            mPlayPauseButton.setChecked(true);
            String contentDescription = mContext.getString(R.string.content_description_pause_button);
            mPlayPauseButton.setContentDescription(contentDescription);
        }
    }

    /**
     * Returns -1 when neither wrapper matches the player's duplex mode; half duplex is checked
     * first.
     */
    public int getNoOfMicPress() {
        int micPressCount = -1;
        if (mHalfDuplexWrapper != null && mMediaPlaybackControl.isHalfDuplex()) {
            micPressCount = mHalfDuplexWrapper.getNoOfMicPress();
        } else if (mFullDuplexWrapper != null && mMediaPlaybackControl.isFullDuplex()) {
            micPressCount = mFullDuplexWrapper.getNoOfMicPress();
        }
        return micPressCount;

    }

    /**
     * Resets the same wrapper that getNoOfMicPress would read from, so the two stay paired.
     */
    public void resetNoOfMicPress() {
        if (mHalfDuplexWrapper != null && mMediaPlaybackControl.isHalfDuplex()) {
            mHalfDuplexWrapper.resetNoOfMicPress();
        } else if (mFullDuplexWrapper != null && mMediaPlaybackControl.isFullDuplex()) {
            mFullDuplexWrapper.resetNoOfMicPress();
        }
    }

    public boolean isFullDuplexTalkEnabled() {
        // False when there is no full-duplex wrapper.
        return mFullDuplexWrapper != null && mFullDuplexWrapper.showEnabled();
    }

    /**
     * The zoom states that updateZoomUI passes to the wrapper and uses to pick the zoom button's
     * icon.
     */
    public enum ZoomLevel {
        NO_ZOOM_SUPPORT,
        FILL_SCREEN,
        PIP_VIEW,
        LETTERBOX_OR_PILLARBOX,
        LETTERBOX_AND_PILLARBOX
    }

    /**
     * A hook for sub classes to be aware when play finished
     * @param isFinish true if playback has finished
     */
    public void showPlayFinished(final boolean isFinish) {
        // The flag also gates the play/pause and fast-forward click listeners, not only the
        // button's enabled state.
        mIsPlaybackFinished = isFinish;
        if(mPlayPauseButton != null){
            if(isFinish) {
                mPlayPauseButton.setEnabled(false); // disable play pause button if playback is finished
            }else{
                mPlayPauseButton.setEnabled(true); // enable back play pause button
            }
        }
    }

    public void updateProgramInfo() {
        // Clears both clamp bounds for a new program; until the next setLiveProgress recomputes
        // them, live drags are clamped to unit 0.
        mMinProgramSeekablePosition = 0;
        mMaxProgramSeekablePosition = 0;
    }

    /**
     * Hook for data messages; the default implementation only logs.
     */
    public void handleDataMessage(final String data) {
        // Default implementation only logs; the data string is not used.
        LOGGER.i("handleDataMessage not implemented");
    }

    private void clearFocusChildFromViewGroup() {
        // Posted rather than run inline, so focus is cleared only after the current key event has
        // been passed to the superclass.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LOGGER.i("Clearing child focus from view group");
                VideoControllerView.this.clearChildFocus(VideoControllerView.this.getFocusedChild());
            }
        });
    }
}
