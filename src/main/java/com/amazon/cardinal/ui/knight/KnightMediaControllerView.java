/*
 * Drives the playback controls in full-screen and other render modes. initControllerView() wires
 * the zoom, mic and PiP minimize buttons, updateControlsView() decides when the minimize button is
 * shown, and show()/hide() run a stagger motion. setMotionEffectsForTransportControls() has to run
 * first; until it does, the enter and exit animators stay null and no motion plays. Hiding does
 * not detach the view directly. The exit fade's end listener calls removeViewController(), and a
 * show() during the fade cancels it so the controls stay attached.
 */
package com.amazon.cardinal.ui.knight;

import amazon.fluid.motion.SoftStagger;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.PtzMediaControllerView;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.hints.AlexaHintServiceHelper;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.custommediacontroller.buttons.microphone.FullDuplexMicButtonWrapper;
import com.amazon.custommediacontroller.buttons.microphone.HalfDuplexMicButtonWrapper;
import com.amazon.custommediacontroller.buttons.zoom.ZoomButtonWrapper;
import com.amazon.custommediacontroller.model.RenderMode;

public class KnightMediaControllerView extends PtzMediaControllerView {
    private static final NiceLogger LOGGER = Logger.forClass(KnightMediaControllerView.class);

    protected ImageButton mPipMinimizeButton;
    /**
     * Built by setMotionEffectsForTransportControls(). Both animators below come from it and stay
     * null until that method runs with a non-null view.
     */
    protected SoftStagger mSoftStagger = null;
    protected Animator mEnterAnimation = null;
    protected Animator mExitAnimation = null;

    public KnightMediaControllerView(final Context context) {
        this(context, null);
    }

    public KnightMediaControllerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.media_controller;
    }

    @Override
    public void setMotionEffectsForTransportControls(View transportControls) {
        if (transportControls != null) {
            // Full-screen mode staggers the title, seek bar, bottom bar and captions chrome, then
            // the transport buttons in steps 0 to 3. Rewind and fast-forward share step 2, and
            // previous and next share step 3. Other modes animate only the top layout.
            if (RenderMode.FULL_SCREEN.equals(mMediaPlaybackControl.getRenderMode())) {
                mSoftStagger = new SoftStagger.Builder(transportControls.getContext())
                        .addView(SoftStagger.ViewType.TITLE, findViewById(R.id.layout_top))
                        .addView(SoftStagger.ViewType.CHROME, findViewById(R.id.layout_seekbar))
                        .addView(SoftStagger.ViewType.CHROME, findViewById(R.id.layout_bottom))
                        .addView(SoftStagger.ViewType.CHROME, findViewById(R.id.f_closed_captioning))
                        .addStaggerItem(findViewById(R.id.top_subtitle), 0)
                        .addStaggerItem(findViewById(R.id.play_pause), 1)
                        .addStaggerItem(findViewById(R.id.rew), 2)
                        .addStaggerItem(findViewById(R.id.ffwd), 2)
                        .addStaggerItem(findViewById(R.id.prev), 3)
                        .addStaggerItem(findViewById(R.id.next), 3)
                        .build();

            } else {
                mSoftStagger = new SoftStagger.Builder(transportControls.getContext())
                        .addView(SoftStagger.ViewType.TITLE, findViewById(R.id.layout_top))
                        .build();
            }

            // Each call rebuilds both animators from the new stagger. The exit fade is fixed at
            // 500 ms, while the enter motion keeps its default length.
            mEnterAnimation = mSoftStagger.enter(SoftStagger.EnterDirection.FROM_BOTTOM);
            mExitAnimation = mSoftStagger.exit(SoftStagger.ExitDirection.FADE);
            mExitAnimation.setDuration(500);

            mExitAnimation.addListener(new Animator.AnimatorListener() {
                // Android calls onAnimationEnd after onAnimationCancel, so this flag, reset at
                // each start, is what separates a cancelled fade from a finished one.
                private boolean mCancelled = false;
                @Override
                public void onAnimationStart(Animator animator) {
                    mCancelled = false;
                }
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Removal waits for the fade to end. hide() returns while the controls are
                    // still visible. A cancelled fade does not remove them.
                    if (!mCancelled) {
                        removeViewController();
                    }
                }
                @Override
                public void onAnimationCancel(Animator animator) {
                    mCancelled = true;
                }
                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    @Override
    protected void initControllerView(final View v) {
        LOGGER.i("initControllerView()");

        // The superclass runs first, so its setup is done before the fields below are assigned
        // from this layout.
        super.initControllerView(v);

        mProgressBar = (ProgressBar) v.findViewById(R.id.f_media_controller_progress_bar);
        mHintTextBottomLeft = (TextView) v.findViewById(R.id.f_hint_text);
        mZoomButton = (ImageButton) v.findViewById(R.id.zoom);
        if (mZoomButton != null) {
            mZoomButton.setOnClickListener(mZoomListener);
        }

        mHalfDuplexFAB = (LinearLayout) v.findViewById(R.id.half_duplex_fab);
        mHalfDuplexWrapper = new HalfDuplexMicButtonWrapper(getContext(), mHalfDuplexFAB, this);
        // Both mic wrappers start from the current talking state, so mMediaPlaybackControl must
        // already be set when this runs.
        mHalfDuplexWrapper.setMicState(mMediaPlaybackControl.isTalking());

        mFullDuplexFAB = (LinearLayout) v.findViewById(R.id.full_duplex_fab);
        mFullDuplexWrapper = new FullDuplexMicButtonWrapper(getContext(), mFullDuplexFAB, this);
        mFullDuplexWrapper.setMicState(mMediaPlaybackControl.isTalking());

        // The zoom FAB is optional in the layout. Without it, mZoomWrapper is not assigned here,
        // and show()/hide() skip the FAB.
        mZoomFAB = (LinearLayout) v.findViewById(R.id.zoom_fab);
        if(mZoomFAB != null) {
            mZoomWrapper = new ZoomButtonWrapper(getContext(), mZoomFAB, this);
        }

        mPipMinimizeButton = (ImageButton)v.findViewById(R.id.pip_minimize);
        if (mPipMinimizeButton != null) {
            mPipMinimizeButton.setOnClickListener(mPipMinimizeListener);
        }

        // The request is sent with the bottom-left hint view unless playback control turns the
        // hint service off.
        if (!mMediaPlaybackControl.disableAlexaHintService()) {
            AlexaHintServiceHelper.sendHintRequest(getContext(), "PLAYBACK_CONTROLS_DISPLAYED", mHintTextBottomLeft);
        }
    }

    @Override
    protected void updateControlsView() {
        super.updateControlsView();

        if (mPipMinimizeButton != null) {
            // The minimize button is shown only when all four conditions hold. For example, a
            // camera stream on a PiP-capable device that is already moving into PiP hides the
            // button until the next update.
            if (mMediaPlaybackControl.isAospPipSupported() && mMediaPlaybackControl.isCameraStream() &&
                    !mMediaPlaybackControl.isTransitioningToAospPip() && !mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                mPipMinimizeButton.setVisibility(View.VISIBLE);
            } else {
                mPipMinimizeButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show() {
        // The guard stops the enter motion from restarting while already showing, unless a
        // running exit fade is cancelled here. super.show() still runs on every call.
        final boolean exiting = mExitAnimation != null && mExitAnimation.isStarted();
        // Cancelling the running fade sets the listener's flag, so its end callback skips
        // removeViewController() and the controls stay attached.
        if (exiting) {
            mExitAnimation.cancel();
        }
        if (!isShowing() || exiting) {
            // show stagger motion
            if (mEnterAnimation != null) {
                // Cancel before start so that a motion already in progress restarts from its first
                // frame.
                mEnterAnimation.cancel();
                mEnterAnimation.start();
            }
            // re-enable FABs
            mHalfDuplexFAB.setClickable(true);
            mFullDuplexFAB.setClickable(true);
            if (mZoomFAB != null) {
                mZoomFAB.setClickable(true);
            }
        }

        super.show();
    }

    @Override
    public void hide() {
        // Nothing happens when the controls are already hidden, so a repeated hide() does not
        // restart the fade.
        if (isShowing()) {
            // disable FABs immediately
            mHalfDuplexFAB.setClickable(false);
            mFullDuplexFAB.setClickable(false);
            if (mZoomFAB != null) {
                mZoomFAB.setClickable(false);
            }

            // animate view out
            if (mExitAnimation != null) {
                // This override does not call super.hide(). Once the fade ends, its listener
                // removes the controller.
                mExitAnimation.cancel();
                mExitAnimation.start();
            }
        }
    }

}
