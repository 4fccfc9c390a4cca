/*
 * Animates numeric or text changes like an odometer. It fades the old text out while sliding it
 * away, then fades the new text in while sliding it back to rest. The public setText picks a
 * direction by comparing the new text with the last text shown (numerically when both parse as
 * ints, otherwise by String.compareTo). The private setText runs one AnimatorSet. mLastText is
 * shared by all three setters, and setTextNoAnimation resets it so the next comparison starts from
 * that value.
 */
package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * {@link TextView} that flips forward or flips backward based on whether the requested {@code setText(String)} is
 * greater or less than the current {@code String}.
 */
@SuppressLint("AppCompatCustomView")
public class OdometerTextView extends TextView {
    private static final String TAG = OdometerTextView.class.getSimpleName();
    private static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    /**
     * The set currently playing, if any; it is kept so a newer change can cancel it.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * The last text requested; it is the baseline for direction and for detecting an unchanged
     * value.
     */
    private CharSequence mLastText;

    public OdometerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // With no earlier text the change animates with direction 1, and mLastText is set. The
        // comparison below then sees the same text and takes the plain, non-animated branch.
        if (mLastText == null) {
            setText(text, type, 1);
        }
        try {
            // Numbers compare by value: "5" after "3" gives 1, "3" after "5" gives -1, and "05"
            // after "5" gives -1 because the values are equal.
            setText(text, type, Integer.parseInt(text.toString()) <= Integer.parseInt(mLastText.toString()) ? -1 : 1);
        } catch (NumberFormatException e) {
            Log.d(TAG, "setText NumberFormatException, falling back to String.compareTo: " + e);
            // The compareTo result is passed unchanged as the direction, so its sign picks the way
            // the text moves; "b" after "a" gives 1.
            setText(text, type, text.toString().compareTo(mLastText.toString()));
        }
    }

    private void setText(final CharSequence text, final BufferType type, final int direction) {

        // Unchanged text is set directly, so repeating a value never restarts the animation.
        if (TextUtils.equals(text, mLastText)) {
            super.setText(String.valueOf(text), type);
        } else {
            mLastText = text;
            // The slide distance is 30% of the view height times the direction; a 100 px view with
            // direction 1 moves 30 px.
            final int translation = Math.round(this.getHeight() * 0.3f) * direction;
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0);
            fadeOut.setDuration(333);
            ObjectAnimator translateOut = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, -translation);
            translateOut.setDuration(333);
            translateOut.setInterpolator(ACCELERATE_INTERPOLATOR);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1);
            fadeIn.setDuration(333);
            // The 333 ms delay on both incoming animators makes them start only once the outgoing
            // pair has finished.
            fadeIn.setStartDelay(333);
            ObjectAnimator translateIn = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, translation, 0);
            translateIn.setDuration(333);
            translateIn.setInterpolator(DECELERATE_INTERPOLATOR);
            translateIn.setStartDelay(333);
            translateIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The text is swapped only when the incoming slide starts, so the old text
                    // stays visible while it fades out. The view is placed at the incoming offset
                    // before the new text appears.
                    OdometerTextView.this.setTranslationY(translation);
                    OdometerTextView.super.setText(String.valueOf(text), type);
                }
            });

            // A running set is cancelled first so two sets never drive alpha and translationY at
            // the same time.
            if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                mAnimatorSet.cancel();
            }

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(fadeOut, translateOut, fadeIn, translateIn);
            mAnimatorSet.start();
        }
    }

    public void setTextNoAnimation(CharSequence text) {
        // Recording the text keeps the next animated setText comparing against what is actually
        // shown.
        mLastText = text;
        super.setText(text, BufferType.NORMAL);
    }
}
