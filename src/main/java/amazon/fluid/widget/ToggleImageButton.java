/*
 * An image button that keeps a checked flag, flips it on every click and exposes it to drawables
 * as state_checked, so selectors can style the checked look. setChecked calls the single
 * registered listener only when the value really changes. A separate indeterminate mode asks an
 * AnimatorProvider for an animator, starts it and makes the button non-clickable. Switching the
 * mode off ends that animator and makes the button clickable again. The default provider pulses
 * the background's alpha forever, with a duration taken from an integer resource.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

public class ToggleImageButton extends ImageButton implements Checkable {

    private boolean mChecked;

    /**
     * Non-null exactly while the widget is indeterminate, which is how isIndeterminate answers;
     * set in startIndeterminateAnimator and cleared in stopIndeterminateAnimator.
     */
    private Animator mIndeterminateAnimator;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Set to the default provider in the constructor and replaceable by setAnimatorProvider; it
     * must be non-null whenever setIndeterminate(true) runs, because startIndeterminateAnimator
     * calls it directly.
     */
    private AnimatorProvider mAnimatorProvider;

    /**
     * Merged into the drawable state by onCreateDrawableState whenever mChecked is true.
     */
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    /**
     * Interface definition for a callback to be invoked when the checked state of a {@link ToggleImageButton}
     * has changed.
     */
    public interface OnCheckedChangeListener {

        /**
         * Called when the checked state of a {@link ToggleImageButton} has changed.
         * 
         * @param view the button whose state has changed
         * @param isChecked the new checked state of the button
         */
        public void onCheckedChanged(ToggleImageButton view, boolean isChecked);
    }

    /**
     * Interface for providing animations for ToggleImageButton.
     */
    public static interface AnimatorProvider {
        /**
         * Gets the animator for indeterminate state of the widget.
         * This animator should manage all animations for the widget.
         */
        public Animator getIndeterminateAnimator(ToggleImageButton widget);
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_toggleImageButtonStyle);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleImageButton, defStyle, 0);

        final boolean checked = a.getBoolean(R.styleable.ToggleImageButton_f_checked, false);
        // mChecked starts false and no listener is set yet, so a false attribute changes nothing
        // and a true one only refreshes the drawable state, with no callback.
        setChecked(checked);

        final int indeterminateDuration = getResources().getInteger(R.integer.f_integer_speech_indeterminate_animation);
        mAnimatorProvider = new DefaultAnimatorProvider(indeterminateDuration);

        a.recycle();
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any OnClickListener already sees the new
        // checked state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Setting the value it already has neither refreshes the drawables nor notifies the
        // listener.
        if (mChecked != checked) {
            mChecked = checked;
            // Makes the framework rebuild the state through onCreateDrawableState, which adds or
            // drops state_checked.
            refreshDrawableState();

            if (mOnCheckedChangeListener != null) {
                // Called after mChecked is updated, so isChecked inside the callback returns the
                // new value.
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
        }
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // Asks the superclass for one spare slot, which mergeDrawableStates fills with
        // state_checked when checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
    
    public void setIndeterminate(boolean indeterminate) {
        // Repeating the current mode is a no-op, so a second start cannot replace, and lose track
        // of, the running animator.
        if (isIndeterminate() == indeterminate) {
            return;
        }

        if (indeterminate) {
            startIndeterminateAnimator();
            // Clicks are disabled while the widget is in indeterminate state.
            setClickable(false);
        } else {
            stopIndeterminateAnimator();
            setClickable(true);
        }

    }

    public void setAnimatorProvider(AnimatorProvider provider) {
        mAnimatorProvider = provider;
    }

    private void startIndeterminateAnimator() {
        // A new animator is obtained every time indeterminate mode begins, so a provider swapped
        // in meanwhile takes effect on the next start.
        mIndeterminateAnimator = mAnimatorProvider.getIndeterminateAnimator(this);
        mIndeterminateAnimator.start();
    }

    private void stopIndeterminateAnimator() {
        if (mIndeterminateAnimator != null) {
            // end() moves the animator to its final values; for the default animator that puts the
            // alpha back at its starting level.
            mIndeterminateAnimator.end();
            mIndeterminateAnimator = null;
        }
    }

    public boolean isIndeterminate() {
        // Indeterminate lasts until stopIndeterminateAnimator clears the animator, even if a
        // finite animator has already finished.
        return mIndeterminateAnimator != null;
    }

    private static class DefaultAnimatorProvider implements AnimatorProvider {

        private final int mDuration;

        public DefaultAnimatorProvider(int duration) {
            mDuration = duration;
        }

        @Override
        public Animator getIndeterminateAnimator(ToggleImageButton widget) {
            // The default animation requires the widget to have a background drawable.
            Drawable drawable = widget.getBackground();
            int maxAlpha = drawable.getAlpha();
            // Keyframes go full, half, full: with a starting alpha of 255 the values run 255, 127
            // (integer halving), 255.
            ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "alpha", maxAlpha, maxAlpha / 2, maxAlpha);
            // Repeats until stopIndeterminateAnimator ends it.
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setDuration(mDuration);
            return animator;
        }

    }

}
