/*
 * Variant of the Knight controller used after a multi-view transition. It has its own layout, a
 * title taken from the multi-view title view and no all-cameras button. Its back button records a
 * clear-magnification metric before running the back action. Its motion animates only the top and
 * bottom bars, entering from below and fading out over 500 ms, after which the controller is
 * removed.
 */
package com.amazon.cardinal.ui.knight;

import amazon.fluid.motion.SoftStagger;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.metrics.multiview.MultiViewMetricRecorder;
import com.amazon.cardinal.ui.util.Logger;

public class TransitionedKnightMediaControllerView extends KnightMediaControllerView {
    private static final NiceLogger LOGGER = Logger.forClass(TransitionedKnightMediaControllerView.class);
    private Button mAllCamerasButton;
    /**
     * Used only by the back button listener to record the clear-magnification metric.
     */
    private final MultiViewMetricRecorder mMetricRecorder;

    public TransitionedKnightMediaControllerView(final Context context) {
        this(context, null);
    }

    public TransitionedKnightMediaControllerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mMetricRecorder = new MultiViewMetricRecorder(context);
    }
    @Override
    protected int getLayoutResourceId() {
        return R.layout.transitioned_media_controller;
    }

    @Override
    protected void initControllerView(View v) {
        LOGGER.i("initControllerView()");
        // The parent runs first so that mBackButtonView and the other fields exist. The
        // assignments below then replace the title view and any earlier back button listener.
        super.initControllerView(v);

        mContentTitleText = (TextView) v.findViewById(com.amazon.android.uamp.R.id.multi_view_top_title);
        mAllCamerasButton = (Button)v.findViewById(com.amazon.android.uamp.R.id.all_cameras_button);
        mAllCamerasButton.setVisibility(View.GONE);

        mBackButtonView.setOnClickListener((view) -> {
            mMetricRecorder.recordMultiViewClearMagnification();
            mMediaPlaybackControl.triggerBackButtonAction();
        });
    }

    @Override
    public void setMotionEffectsForTransportControls(View transportControls) {
        if (transportControls != null) {
            // Unlike the parent, this method does not check the render mode: every mode staggers
            // only the multi-view top bar and the bottom bar.
            mSoftStagger = new SoftStagger.Builder(transportControls.getContext())
                    .addView(SoftStagger.ViewType.TITLE, findViewById(com.amazon.android.uamp.R.id.multi_view_layout_top))
                    .addView(SoftStagger.ViewType.CHROME, findViewById(com.amazon.android.uamp.R.id.layout_bottom))
                    .build();

            mEnterAnimation = mSoftStagger.enter(SoftStagger.EnterDirection.FROM_BOTTOM);
            mExitAnimation = mSoftStagger.exit(SoftStagger.ExitDirection.FADE);
            mExitAnimation.setDuration(500);

            mExitAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Removal waits for the fade to end, so hide() returns while both bars are
                    // still fading out.
                    removeViewController();
                }
                @Override
                public void onAnimationCancel(Animator animator) {

                }
                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        }
    }
}
