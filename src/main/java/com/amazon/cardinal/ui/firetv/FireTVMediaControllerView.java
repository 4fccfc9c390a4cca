/*
 * Supplies the Fire TV media controller layout and its show and hide behavior.
 * setMotionEffectsForTransportControls builds staggered enter and fade-out animations; show plays
 * the enter animation and makes the mic buttons clickable, while hide disables them and plays the
 * fade. The fade's end callback removes the controller, unless the fade was cancelled.
 * updateControlsView shows the PiP or PTZ hint footer only for a camera stream in that mode.
 * initCommonControls binds the layout's views to inherited fields, taking the live-view buttons
 * from the left or the center container according to PTZ support.
 */
package com.amazon.cardinal.ui.firetv;

import amazon.fluid.motion.SoftStagger;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.hints.AlexaHintServiceHelper;

public class FireTVMediaControllerView extends FireTvPtzMediaControllerView {

    private SoftStagger mSoftStagger = null;
    private Animator mEnterAnimation = null;
    private Animator mExitAnimation = null;
    /**
     * Set by the exit listener's cancel callback and cleared when the exit starts, so a cancelled
     * fade does not remove the controller when Android reports its end.
     */
    private boolean mExitCancelled = false;
    private FrameLayout mPipHintFooter;
    private FrameLayout mPtzHintFooter;
    /**
     * Passed to super.show on every call; its effect is defined by the superclass.
     */
    private static final int FTV_VIDEO_CONTROLLER_VIEW_TIMEOUT = 0;

    public FireTVMediaControllerView(final Context context) {
        this(context, null);
    }

    public FireTVMediaControllerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.media_controller;
    }

    @Override
    public void setMotionEffectsForTransportControls(final View anchor) {
        // Animations are built only for a non-null anchor; show and hide use them without null
        // checks, so this must run with a real anchor before either is called.
        if (anchor != null) {
            final View contentTitle = findViewById(R.id.layout_top);
            final View chrome = findViewById(R.id.layout_seekbar);
            final View bottomControls = findViewById(R.id.layout_bottom);
            // Title and chrome groups, including the bottom controls, animate as groups; the
            // subtitle and play/pause button are stagger items with orders 0 and 1.
            mSoftStagger = new SoftStagger.Builder(anchor.getContext())
                    .addView(SoftStagger.ViewType.TITLE, contentTitle)
                    .addView(SoftStagger.ViewType.CHROME, chrome)
                    .addView(SoftStagger.ViewType.CHROME, bottomControls)
                    .addStaggerItem(findViewById(R.id.top_subtitle), 0)
                    .addStaggerItem(findViewById(R.id.play_pause), 1)
                    .addView(SoftStagger.ViewType.CHROME, findViewById(R.id.f_closed_captioning))
                    .build();
            mEnterAnimation = mSoftStagger.enter(SoftStagger.EnterDirection.FROM_BOTTOM);
            mExitAnimation = mSoftStagger.exit(SoftStagger.ExitDirection.FADE);
            // The fade lasts 500 ms before onAnimationEnd removes the controller.
            mExitAnimation.setDuration(500L);
            mExitAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animator) {
                    // Clearing here stops a cancel from an earlier run from blocking removal at
                    // the end of this one.
                    mExitCancelled = false;
                }

                @Override
                public void onAnimationEnd(final Animator animator) {
                    // Android also calls onAnimationEnd when a running animator is cancelled, so
                    // a cancelled exit is skipped here and leaves the view attached.
                    if (!mExitCancelled) {
                        removeViewController();
                    }
                }

                @Override
                public void onAnimationCancel(final Animator animator) {
                    mExitCancelled = true;
                }

                @Override
                public void onAnimationRepeat(final Animator animator) {
                }
            });
        }
    }

    @Override
    protected void initControllerView(View v) {
        initCommonControls(v);

        if (mPlayPauseButton != null) {
            // Play/pause is not focusable, so D-pad focus does not land on it.
            mPlayPauseButton.setFocusable(false);
        }

        // Unless the playback control disables the Alexa hint service, a hint for the
        // displayed-controls event is requested into the bottom-left hint text.
        if (!mMediaPlaybackControl.disableAlexaHintService()) {
            AlexaHintServiceHelper.sendHintRequest(this.getContext(), "PLAYBACK_CONTROLS_DISPLAYED", mHintTextBottomLeft);
        }

        final TextView hintTextRight = ((TextView) v.findViewById(R.id.f_rotating_hint_text_top_right));
        // The camera subclass overrides this method without calling it, so there the top-right
        // line stays visible for rotating hints.
        if (hintTextRight != null) {
            hintTextRight.setVisibility(GONE);
        }
    }

    @Override
    public void show() {
        // The enter animation and mic clickability change only on a hidden-to-shown transition,
        // but super.show runs on every call. A running exit fade is cancelled and the controls
        // are brought back in.
        final boolean exiting = mExitAnimation.isRunning();
        if (exiting) {
            // Cancelling goes through the listener, which sets mExitCancelled, so onAnimationEnd
            // skips removeViewController and the controller stays attached.
            mExitAnimation.cancel();
        }
        if (!isShowing() || exiting) {
            requestFocus();
            // Cancelling first restarts the enter animation from its beginning if it was already
            // running.
            mEnterAnimation.cancel();
            mEnterAnimation.start();
            if (mHalfDuplexFAB != null) {
                mHalfDuplexFAB.setClickable(true);
            }
            if (mFullDuplexFAB != null) {
                mFullDuplexFAB.setClickable(true);
            }
        }
        super.show(FTV_VIDEO_CONTROLLER_VIEW_TIMEOUT);
    }

    @Override
    public void hide() {
        // Nothing happens when already hidden. super.hide is not called; the controller is removed
        // only when the fade ends, through removeViewController.
        if (isShowing()) {
            if (mHalfDuplexFAB != null) {
                // Mic buttons stop taking clicks during the fade.
                mHalfDuplexFAB.setClickable(false);
            }
            if (mFullDuplexFAB != null) {
                mFullDuplexFAB.setClickable(false);
            }
            // Cancel then start restarts the fade; a repeated hide marks the old run cancelled,
            // and onAnimationStart clears the mark again.
            mExitAnimation.cancel();
            mExitAnimation.start();
        }
    }

    @Override
    protected void updateControlsView() {
        super.updateControlsView();
        if (mPipHintFooter != null) {
            // Example: PiP on a camera stream shows the footer; PiP on any other stream hides it.
            if (mMediaPlaybackControl.isInAospPictureInPictureMode() && mMediaPlaybackControl.isCameraStream()) {
                mPipHintFooter.setVisibility(VISIBLE);
            } else {
                mPipHintFooter.setVisibility(GONE);
            }
        }
        if(mPtzHintFooter != null) {
            if(mMediaPlaybackControl.isInFireTVPTZMode() && mMediaPlaybackControl.isCameraStream()) {
                mPtzHintFooter.setVisibility(VISIBLE);
            } else {
                mPtzHintFooter.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void initCommonControls(View v) {
        // Super runs first, then inherited fields are bound to this layout's ids, some replacing
        // what super set.
        super.initCommonControls(v);
        mPipHintFooter = ((FrameLayout) v.findViewById(R.id.pip_layout_bottom));
        mRotatingHintPipText = ((TextView) v.findViewById(R.id.f_rotating_hint_text));
        mRotatingHintTextTopRight = ((TextView) v.findViewById(R.id.f_rotating_hint_text_top_right));
        mProgressBar = ((ProgressBar) v.findViewById(R.id.f_media_controller_progress_bar));
        mHintTextBottomLeft = ((TextView) v.findViewById(R.id.f_hint_text));
        mVolumeMutedButtonView = ((ImageView) v.findViewById(R.id.f_ic_volume_muted));
        mPtzHintFooter = ((FrameLayout) v.findViewById(R.id.ptz_hint_layout_bottom));
        mRotatingHintPtzText = ((TextView) v.findViewById(R.id.f_ptz_rotating_hint_text));
        mLiveViewCenterControlsLayout = (LinearLayout) v.findViewById(R.id.layout_center_liveview_controls);
        mLiveViewLeftControlsLayout = (LinearLayout) v.findViewById(R.id.layout_left_liveview_controls);
        // Requires mMediaPlaybackControl to be set and the chosen container to exist. With PTZ
        // supported, all four buttons come from the left container, otherwise from the center one.
        if(mMediaPlaybackControl.isFireTVPTZSupported()) {
            mHalfDuplexFAB = (LinearLayout) mLiveViewLeftControlsLayout.findViewById(R.id.half_duplex_fab);
            mFullDuplexFAB = (LinearLayout) mLiveViewLeftControlsLayout.findViewById(R.id.full_duplex_fab);
            mPipMinimizeFAB = (LinearLayout) mLiveViewLeftControlsLayout.findViewById(R.id.pip_minimize_fab);
            mPtzFAB = (LinearLayout) mLiveViewLeftControlsLayout.findViewById(R.id.ptz_fab);
        } else {
            mHalfDuplexFAB = (LinearLayout) mLiveViewCenterControlsLayout.findViewById(R.id.half_duplex_fab);
            mFullDuplexFAB = (LinearLayout) mLiveViewCenterControlsLayout.findViewById(R.id.full_duplex_fab);
            mPipMinimizeFAB = (LinearLayout) mLiveViewCenterControlsLayout.findViewById(R.id.pip_minimize_fab);
            mPtzFAB = (LinearLayout) mLiveViewCenterControlsLayout.findViewById(R.id.ptz_fab);
        }
    }
}
