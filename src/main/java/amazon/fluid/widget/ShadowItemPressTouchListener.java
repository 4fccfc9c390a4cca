/*
 * Plays press-down and press-up animations on a ShadowFrame and its first child as touch events
 * arrive, then passes clicks on to the frame or its parent. Each event goes first to a gesture
 * detector: a recognized single tap runs the down animation, queues the up animation behind it and
 * clicks. Otherwise ACTION_DOWN posts a delayed runnable that starts the down animation, and later
 * events remove that runnable. ACTION_UP and ACTION_CANCEL queue the press-up so that it starts
 * only after the down animation has ended. The two animator fields and mIsPressed are the state
 * shared by all of these paths, and AnimatorProvider inflates each animator fresh and sets its
 * target.
 */
package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.AnimatorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

/**
 * {@link View.OnTouchListener} that implements the press animation logic for {@link ShadowFrame}
 * and the child view.
 */
class ShadowItemPressTouchListener implements View.OnTouchListener {

    /**
     * A move is counted toward re-pressing only while both offsets from the down point stay under
     * this many pixels; for example, a down at (100,100) and a move to (120,110) give offsets of
     * 20 and 10, so the move counts.
     */
    private static final float MAX_CANCELLATION_DISTANCE_PIXELS = 30;
    /**
     * Delay in milliseconds before the posted runnable starts the down animation; a move, up,
     * cancel or recognized tap within this time removes the runnable first.
     */
    private static final int PRESS_DOWN_TRIGGER_DELAY = 150;

    @NonNull private final ShadowFrame mShadowFrame;
    @AnimatorRes private final int mShadowPressDownAnimatorResId;
    @AnimatorRes private final int mShadowPressUpAnimatorResId;
    @AnimatorRes private final int mChildPressDownAnimatorResId;
    @AnimatorRes private final int mChildPressUpAnimatorResId;
    /**
     * Supplied through the six-argument constructor; the five-argument one builds a provider from
     * the frame's context.
     */
    @NonNull private final AnimatorProvider mAnimatorProvider;

    // Variables for handling click event.
    private int mNumMoveActions;
    // Event top/left at press down
    private float mPressDownActionX;
    /**
     * Together with the X field, this is the point of the last ACTION_DOWN that move offsets are
     * measured from.
     */
    private float mPressDownActionY;

    @Nullable
    private Animator mPressDownAnimator;
    @Nullable
    private Animator mPressUpAnimator;
    /**
     * Set when a press-down animator starts and cleared when a press-up animator starts; it
     * decides whether up and cancel events need a press-up.
     */
    private boolean mIsPressed;
    // Only performs down animation if the touch events above the pre-defined timeout
    private Runnable mPressDownTimeoutAction = new Runnable() {
        @Override
        public void run() {
            runPressDownAnimator();
        }
    };
    /**
     * Sees every event before the switch in onTouch, so a single tap is handled by
     * SingleTapGestureListener rather than by the ACTION_UP branch.
     */
    private GestureDetectorCompat mGestureDetector;

    ShadowItemPressTouchListener(
            @NonNull final ShadowFrame shadowFrame,
            @AnimatorRes final int shadowPressDownAnimator,
            @AnimatorRes final int shadowPressUpAnimator,
            @AnimatorRes final int childPressDownAnimator,
            @AnimatorRes final int childPressUpAnimator,
            @NonNull final AnimatorProvider animatorProvider
    ) {
        mShadowFrame = shadowFrame;

        mShadowPressDownAnimatorResId = shadowPressDownAnimator;
        mShadowPressUpAnimatorResId = shadowPressUpAnimator;

        mChildPressDownAnimatorResId = childPressDownAnimator;
        mChildPressUpAnimatorResId = childPressUpAnimator;

        mAnimatorProvider = animatorProvider;
        mGestureDetector = new GestureDetectorCompat(mShadowFrame.getContext(), new SingleTapGestureListener());
    }

    ShadowItemPressTouchListener(
            @NonNull final ShadowFrame shadowFrame,
            @AnimatorRes final int shadowPressDownAnimator,
            @AnimatorRes final int shadowPressUpAnimator,
            @AnimatorRes final int childPressDownAnimator,
            @AnimatorRes final int childPressUpAnimator
    ) {
        // Uses a default provider that inflates animators from the frame's context.
        this(
                shadowFrame,
                shadowPressDownAnimator,
                shadowPressUpAnimator,
                childPressDownAnimator,
                childPressUpAnimator,
                new AnimatorProvider(shadowFrame.getContext())
        );
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unhandled, so a frame that is not clickable and does
        // not mirror a clickable parent gets no animation.
        if (!shouldRunPressAnimations(v)) {
            return false;
        }

        final int action = event.getActionMasked();
        // The detector consumes the up event of a single tap after onSingleTapUp has already
        // animated and clicked, so the pending delayed down is removed to keep it from starting a
        // second press.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) {
            // Our gesture detector has consumed this event, return early.
            mShadowFrame.removeCallbacks(mPressDownTimeoutAction);
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mPressDownActionX = event.getX();
                mPressDownActionY = event.getY();
                mNumMoveActions = 0;
                mShadowFrame.removeCallbacks(mPressDownTimeoutAction);
                // Removing the callback first keeps at most one runnable pending; returning true
                // keeps the rest of the gesture coming to this listener.
                mShadowFrame.postDelayed(mPressDownTimeoutAction, PRESS_DOWN_TRIGGER_DELAY);
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // Any move cancels a delayed down that has not fired yet.
                mShadowFrame.removeCallbacks(mPressDownTimeoutAction);

                final float x = event.getX() - mPressDownActionX;
                final float y = event.getY() - mPressDownActionY;
                if (Math.abs(x) < MAX_CANCELLATION_DISTANCE_PIXELS &&
                        Math.abs(y) < MAX_CANCELLATION_DISTANCE_PIXELS) {
                    mNumMoveActions++;
                    // Run the down animation again after the up has finished running.
                    if (mNumMoveActions >= 2 &&
                            !mIsPressed && !isAnimatorStarted(mPressUpAnimator)) {
                        // Once two moves are counted within the threshold, this presses again, but
                        // only when the item is not pressed and no press-up is still running.
                        runPressDownAnimator();
                    }
                }
                return false;
            }

            case MotionEvent.ACTION_CANCEL:
                mShadowFrame.removeCallbacks(mPressDownTimeoutAction);
                //Run pressup animator if pressdown is active.
                if (mIsPressed) {
                    // A cancel only releases the press; unlike ACTION_UP, it sends no click.
                    schedulePressUpAnimator();
                }
                return false;

            case MotionEvent.ACTION_UP:
                mShadowFrame.removeCallbacks(mPressDownTimeoutAction);
                //Run pressup animator if pressdown is active.
                if (mIsPressed) {
                    schedulePressUpAnimator();
                }
                // This click is sent on each ACTION_UP that reaches this branch, whatever the move
                // count.
                performClick();
                return false;

            default:
                return false;
        }
    }

    private boolean shouldRunPressAnimations(View v) {
        final View parentView = (View) v.getParent();
        // A frame counts as pressable if it is clickable itself, or if it copies the state of a
        // clickable parent.
        return v.isClickable() || (parentView.isClickable() && v.isDuplicateParentStateEnabled());
    }

    /**
     * Delegate {@link View#performClick()} to underlying {@link ShadowFrame} or its direct parent.
     */
    private void performClick() {
        final View parentView = (View) mShadowFrame.getParent();
        //Shadow Frame's parent might be clickable and this frame not.
        //In that case perform click on the Parent.
        if (parentView.isClickable() && !mShadowFrame.isClickable()) {
            // The parent gets the click only when the parent is clickable and the frame is not; in
            // every other case the frame itself performs the click.
            parentView.performClick();
        } else {
            mShadowFrame.performClick();
        }
    }

    private void runPressDownAnimator() {
        // Each press builds a new AnimatorSet, so a down animator that is still running is never
        // restarted.
        if (!isAnimatorStarted(mPressDownAnimator)) {
            mPressDownAnimator = setUpPressDownAnimator();
            mPressDownAnimator.start();

            // Update press state flag.
            mIsPressed = true;
        }
    }

    /**
     * Listeners are only ever added to the down animator below, so a non-empty listener list means
     * a press-up is already queued; each new press animator starts with no listeners.
     */
    private void schedulePressUpAnimator() {
        // Bail early if we are already scheduled.
        if (mPressDownAnimator != null && mPressDownAnimator.getListeners() != null &&
                !mPressDownAnimator.getListeners().isEmpty()) {
            return;
        }

        // If animation is running, schedule the press up to run after it has ended or canceled.
        // If animation isn't running, then run the press up animation now.
        if (isAnimatorStarted(mPressDownAnimator)) {
            // If the cancel and end callbacks both fire, the second runPressUpAnimator call finds
            // the up animator already started and does nothing.
            mPressDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    runPressUpAnimator();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    runPressUpAnimator();
                }
            });
        } else {
            runPressUpAnimator();
        }
    }

    private void runPressUpAnimator() {
        // Set up the press up animation to return the item to its initial state.
        if (!isAnimatorStarted(mPressUpAnimator)) {
            mPressUpAnimator = setUpPressUpAnimator();
            mPressUpAnimator.start();

            // Update press state flag.
            mIsPressed = false;
        }
    }

    @NonNull
    private Animator setUpPressDownAnimator() {
        return setUpShadowChildAnimatorSet(mShadowPressDownAnimatorResId,
                mChildPressDownAnimatorResId);
    }

    @NonNull
    private Animator setUpPressUpAnimator() {
        return setUpShadowChildAnimatorSet(mShadowPressUpAnimatorResId, mChildPressUpAnimatorResId);
    }

    private static boolean isAnimatorStarted(@Nullable final Animator animator) {
        return animator != null && animator.isStarted();
    }

    @NonNull
    private Animator setUpShadowChildAnimatorSet(
            @AnimatorRes final int shadowAnimatorResId,
            @AnimatorRes final int childAnimatorResId
    ) {
        final Animator shadowAnimator =
                mAnimatorProvider.loadAnimator(shadowAnimatorResId, mShadowFrame);
        // The shadow animator targets the frame, the child animator targets its first child, and
        // the set plays them together.
        final Animator childAnimator = setUpAnimatorForChild(childAnimatorResId);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(shadowAnimator, childAnimator);
        return animatorSet;
    }

    @NonNull
    private Animator setUpAnimatorForChild(@AnimatorRes final int childAnimatorResId) {
        final View childRoot = getChild();
        if (childRoot != null) {
            return mAnimatorProvider.loadAnimator(childAnimatorResId, childRoot);
        }
        // An empty set keeps playTogether supplied with a non-null animator when the frame has no
        // child.
        return new AnimatorSet();
    }

    @Nullable
    private View getChild() {
        // Only the child at index 0 is animated; any other children are left alone.
        return mShadowFrame != null ? mShadowFrame.getChildAt(0) : null;
    }

    /**
     * A helper class that extracts {@link Animator} creation logic.
     */
    static class AnimatorProvider {

        private final Context mContext;

        AnimatorProvider(Context context) {
            this.mContext = context;
        }

        Animator loadAnimator(@AnimatorRes int xmlAnimatorResourceId, Object animationTarget) {
            // Each call inflates a new animator instance, so animators from different presses
            // never share state.
            Animator xmlAnimator = AnimatorInflater.loadAnimator(mContext, xmlAnimatorResourceId);
            xmlAnimator.setTarget(animationTarget);
            return xmlAnimator;
        }
    }

    private class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The down animation starts, the press-up waits for it to end, and then the click is
            // sent, so even a quick tap shows the full press.
            runPressDownAnimator();
            schedulePressUpAnimator();
            performClick();
            return true;
        }
    }
}
