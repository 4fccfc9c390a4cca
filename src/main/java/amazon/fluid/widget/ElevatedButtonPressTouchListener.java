/*
 * Plays press-down and press-up animators on a PanelImageButton from raw touch events, and
 * performs the click itself on release. A down event only records its x position. The press-down
 * animator starts after two moves within the slop, or on release. The press-up animator starts on
 * release or cancel, chained to the end of the press-down animator if that one is still running.
 * mIsPressed records whether press-down or press-up was the last to start.
 */
package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** onTouchListener which runs press down and press up animators on a button. */
public class ElevatedButtonPressTouchListener implements View.OnTouchListener {
    private final PanelImageButton mButton;
    private final AnimatorProvider mAnimatorProvider;
    private Animator mPressDownAnimator;
    private Animator mPressUpAnimator;
    /**
     * Counts moves within the slop since the last down; each down resets it to 0.
     */
    private int mNumMoveActions;
    /**
     * Set once the finger drifts 30 px or more horizontally; on release it suppresses the
     * press-down animation.
     */
    private boolean mIsMoving;
    private float mPressDownActionX;
    /**
     * True from the start of press-down until press-up starts.
     */
    private boolean mIsPressed;
    private final int mPressDownAnimatorResId;
    private final int mPressUpAnimatorResId;

    ElevatedButtonPressTouchListener(final PanelImageButton button, final int pressDownAnimatorResId, final int pressUpAnimatorResId) {
        this(button, pressDownAnimatorResId, pressUpAnimatorResId, new AnimatorProvider(button.getContext()));
    }

    ElevatedButtonPressTouchListener(final PanelImageButton button, final int pressDownAnimatorResId, final int pressUpAnimatorResId,
                                     final AnimatorProvider animatorProvider) {
        this.mButton = button;
        this.mPressDownAnimatorResId = pressDownAnimatorResId;
        this.mPressUpAnimatorResId = pressUpAnimatorResId;
        this.mAnimatorProvider = animatorProvider;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Returns false so the view handles the event itself when neither the view nor a clickable
        // parent whose state it copies is clickable.
        if (!shouldRunPressAnimations(view)) {
            return false;
        }

        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mPressDownActionX = event.getX();
                mNumMoveActions = 0;
                mIsMoving = false;
                // Consuming the down makes this listener receive the rest of the gesture, but the
                // view never sees the down, which is why performClick is called by hand on
                // release.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only horizontal distance counts: with a down at x=100, a move to 125 is inside
                // the slop (25 < 30), while a move to 130 is outside it.
                boolean withinPressSlop = Math.abs(event.getX() - mPressDownActionX) < 30;
                if (withinPressSlop) {
                    // The second move within the slop starts the press-down, unless the button is
                    // already pressed or the press-up is still animating.
                    if (++mNumMoveActions >= 2 &&
                            !mIsPressed && !isAnimatorStarted(mPressUpAnimator)) {
                        runPressDownAnimator();
                    }
                } else {
                    // Marks a drag; moving back inside the slop does not clear it, only a new down
                    // or a cancel does.
                    mIsMoving = true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mIsPressed) {
                    schedulePressUpAnimator();
                }
                mIsMoving = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A quick tap with fewer than two moves gets its press-down here, so even a short
                // tap shows the full press.
                if (!mIsPressed && !mIsMoving && !isAnimatorStarted(mPressUpAnimator)) {
                    runPressDownAnimator();
                }
                // mIsPressed was just set by the press-down above, so a tap runs down and then up
                // in order.
                if (mIsPressed) {
                    schedulePressUpAnimator();
                }
                // The click fires on every release that reaches here, including after a drag.
                performClick();
                break;
            }
            default:
                break;
        }

        // Returns false for every event except down, so the view still receives them.
        return false;
    }

    private boolean shouldRunPressAnimations(final View view) {
        View parent = (View) view.getParent();
        // Casts the parent without checking for null, so the view must be attached when it is
        // touched.
        return view.isClickable() || (parent.isClickable() && view.isDuplicateParentStateEnabled());
    }

    /**
     * A clickable parent takes the click only when the button itself is not clickable.
     */
    private void performClick() {
        View parent = (View) mButton.getParent();
        if (parent.isClickable() && !mButton.isClickable()) {
            parent.performClick();
        } else {
            mButton.performClick();
        }
    }

    private void runPressDownAnimator() {
        // A press-down that is still animating is not restarted; otherwise a fresh animator is
        // loaded.
        if (isAnimatorStarted(mPressDownAnimator)) {
            return;
        }
        mPressDownAnimator = setUpPressDownAnimator();
        mPressDownAnimator.start();
        // Marked as pressed when the animation starts, not when it ends, so a quick release can
        // schedule the press-up while press-down is still running.
        mIsPressed = true;
    }

    private void schedulePressUpAnimator() {
        // A listener already on the press-down animator means a press-up is already chained to it,
        // so a second one is not added.
        if (mPressDownAnimator != null && mPressDownAnimator.getListeners() != null && !mPressDownAnimator.getListeners().isEmpty()) {
            return;
        }

        boolean pressDownAnimatorIsRunning = isAnimatorStarted(mPressDownAnimator);
        if (pressDownAnimatorIsRunning) {
            // The press-up waits until the press-down ends or is cancelled, so the two never play
            // at once.
            mPressDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    runPressUpAnimator();
                }

                @Override
                public void onAnimationCancel(final Animator animation) {
                    runPressUpAnimator();
                }
            });
        } else {
            runPressUpAnimator();
        }
    }

    private void runPressUpAnimator() {
        if (isAnimatorStarted(mPressUpAnimator)) {
            return;
        }
        mPressUpAnimator = setUpPressUpAnimator();
        mPressUpAnimator.start();
        // Cleared when the animation starts; the isAnimatorStarted checks in onTouch then block a
        // new press-down until this animator finishes.
        mIsPressed = false;
    }

    private Animator setUpPressDownAnimator() {
        return setUpButtonAnimator(mPressDownAnimatorResId);
    }

    private Animator setUpPressUpAnimator() {
        return setUpButtonAnimator(mPressUpAnimatorResId);
    }

    private static boolean isAnimatorStarted(final Animator animator) {
        return animator != null && animator.isStarted();
    }

    private Animator setUpButtonAnimator(int animatorResId) {
        // Each call loads a new animator from the resource and targets it at the button.
        return mAnimatorProvider.loadAnimator(animatorResId, mButton);
    }

    /**
     * Wraps AnimatorInflater; the second constructor accepts a different provider in its place.
     */
    static class AnimatorProvider {
        private final Context mContext;

        AnimatorProvider(final Context context) {
            this.mContext = context;
        }

        Animator loadAnimator(final int resId, final Object target) {
            Animator animator = AnimatorInflater.loadAnimator(mContext, resId);
            animator.setTarget(target);
            return animator;
        }
    }
}
