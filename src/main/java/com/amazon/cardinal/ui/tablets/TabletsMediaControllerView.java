/*
 * Provides the tablet media controller, which animates its controls in and out and attaches itself
 * to an anchor view. setAnchorView stores the anchor and inflates the layout into this view, then
 * builds a staggered enter animation and a fading exit animation from views inside it. show() and
 * hide() use those animations, so setAnchorView has to run before either. setViewReady adds this
 * view to the anchor, aligned to the video container, or removes it. Hiding does not detach at
 * once: the exit animation's end listener calls removeViewController, and the mic buttons stop
 * taking clicks while the fade runs.
 */
package com.amazon.cardinal.ui.tablets;

import amazon.fluid.motion.SoftStagger;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amazon.cardinal.ui.R;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.custommediacontroller.buttons.microphone.FullDuplexMicButtonWrapper;
import com.amazon.custommediacontroller.buttons.microphone.HalfDuplexMicButtonWrapper;

public class TabletsMediaControllerView extends VideoControllerView {
    private static final String TAG = "UAMP_" + VideoControllerView.class.getSimpleName();

    /**
     * Built in setMotionEffectsForTransportControls; the three animation fields stay null until
     * setAnchorView reaches that call.
     */
    private SoftStagger mSoftStagger = null;
    private Animator mEnterAnimation = null;
    private Animator mExitAnimation = null;

    public TabletsMediaControllerView(final Context context) {
        this(context, null);
    }

    public TabletsMediaControllerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.media_controller;
    }

    @Override
    public void setMotionEffectsForTransportControls(View frame) {
        // With a null frame the animation fields keep whatever values they already had.
        if (frame == null) {
            return;
        }
        // findViewById searches this view's children, so the layout has to be added first. The
        // subtitle and filter view get group 0, play/pause gets 1, and rewind, fast-forward,
        // previous and next share 2.
        mSoftStagger = new SoftStagger.Builder(frame.getContext())
                .addView(SoftStagger.ViewType.TITLE, findViewById(R.id.layout_top))
                .addView(SoftStagger.ViewType.CHROME, findViewById(R.id.layout_seekbar))
                .addView(SoftStagger.ViewType.CHROME, findViewById(R.id.f_closed_captioning))
                .addStaggerItem(findViewById(R.id.top_subtitle), 0)
                .addStaggerItem(findViewById(R.id.video_filter_view), 0)
                .addStaggerItem(findViewById(R.id.play_pause), 1)
                .addStaggerItem(findViewById(R.id.rew), 2)
                .addStaggerItem(findViewById(R.id.ffwd), 2)
                .addStaggerItem(findViewById(R.id.prev), 2)
                .addStaggerItem(findViewById(R.id.next), 2)
                .build();
        // Enter slides in from the bottom over 250 ms; exit fades over 500 ms, twice as long.
        mEnterAnimation = mSoftStagger.enter(SoftStagger.EnterDirection.FROM_BOTTOM);
        mEnterAnimation.setDuration(250);

        mExitAnimation = mSoftStagger.exit(SoftStagger.ExitDirection.FADE);
        mExitAnimation.setDuration(500);
        mExitAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {

            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                // Android also calls onAnimationEnd after cancel(), so a cancelled fade detaches
                // the controller just as a finished one does.
                removeViewController();
            }

            @Override
            public void onAnimationCancel(final Animator animator) {

            }

            @Override
            public void onAnimationRepeat(final Animator animator) {

            }
        });
    }

    @Override
    public void setViewReady(final boolean isReady) {
        // A repeated call with the same state returns here, so a second true call does not add
        // this view to the anchor again.
        if (isViewReady() == isReady) {
            return;
        }

        if (isReady) {
            updateControlsView();
            // Falls back to R.id.none when the anchor holds no view tagged "video_view_tag".
            // Otherwise the top and bottom rules below give the controller that container's
            // vertical span: for example, a container 300 px tall yields a 300 px tall controller.
            int anchorId = R.id.none;
            final View videoViewContainer =
                    mAnchor.findViewWithTag("video_view_tag");
            if (videoViewContainer != null) {
                anchorId = videoViewContainer.getId();
            }

            final RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fillParent.addRule(RelativeLayout.ALIGN_TOP, anchorId);
            fillParent.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
            mAnchor.addView(this, fillParent);
            // Attached but hidden; it only appears once show() runs.
            setVisibility(View.GONE);
        } else {
            // hide() only starts the fade, but the view is removed from the anchor right away
            // without waiting for the animation.
            hide();
            mAnchor.removeView(this);
        }

        // Recorded last so the guard above compares against the state that was actually applied.
        mViewReadyState = isReady;
    }

    @Override
    public void setAnchorView(final ViewGroup view) {
        mAnchor = view;
        final FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Clears any previously inflated layout so repeated calls leave only one copy of the
        // controls.
        removeAllViews();

        View v = makeControllerView(getLayoutResourceId());
        addView(v, frameParams);

        // Called only after addView, because the stagger setup looks up child views by id.
        setMotionEffectsForTransportControls(v);
    }

    @Override
    protected void initControllerView(final View v) {
        // Parent wiring runs first. The mic wrappers are then bound to the two FAB containers,
        // whose clickable state show() and hide() toggle.
        super.initControllerView(v);

        mProgressBar = (ProgressBar) v.findViewById(R.id.f_media_controller_progress_bar);
        mHalfDuplexFAB = (LinearLayout) v.findViewById(R.id.half_duplex_fab);
        mHalfDuplexWrapper = new HalfDuplexMicButtonWrapper(this.getContext(), mHalfDuplexFAB, this);
        mFullDuplexFAB = (LinearLayout) v.findViewById(R.id.full_duplex_fab);
        mFullDuplexWrapper = new FullDuplexMicButtonWrapper(this.getContext(), mFullDuplexFAB, this);
    }

    @Override
    public void show() {
        // A running exit fade is cancelled; its end listener detaches the controller, so the
        // block below brings it back in.
        if (mExitAnimation.isStarted()) {
            mExitAnimation.cancel();
        }
        // The enter animation only starts when the controller is hidden, and cancelling first
        // restarts it from the beginning; super.show() runs in every case.
        if (!isShowing()) {
            mEnterAnimation.cancel();
            mEnterAnimation.start();
            mHalfDuplexFAB.setClickable(true);
            mFullDuplexFAB.setClickable(true);
        }
        super.show();
    }

    @Override
    public void hide() {
        // Does not call super.hide(); removal happens in the exit listener when the fade ends. If
        // a fade is already running, cancel() fires its end listener and detaches the controller
        // before the fade starts again.
        if (isShowing()) {
            mHalfDuplexFAB.setClickable(false);
            mFullDuplexFAB.setClickable(false);
            mExitAnimation.cancel();
            mExitAnimation.start();
        }
    }
}
