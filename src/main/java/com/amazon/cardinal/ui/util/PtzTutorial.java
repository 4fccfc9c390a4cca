package com.amazon.cardinal.ui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.R;
import com.amazon.custommediacontroller.VideoControllerView;

/**
 * Controller for the tutorial that is shown when a Pan-Tilt-Zoom camera video stream is
 * first displayed.
 */
public class PtzTutorial {

    private final Context mContext;
    private final VideoControllerView mVideoControllerView;
    private final View mPtzTutorialView;
    private final LottieAnimationView mAnimationView;
    private final TextView mTextView;
    private final Handler mUiThreadHandler;
    private static final NiceLogger LOGGER = Logger.forClass(PtzTutorial.class);
    private static final int ANIMATION_DURATION_MILLISECONDS = 500;
    private static final String SHARED_PREFERENCE_KEY = "PTZ_TUTORIAL";
    private static final String PTZ_TUTORIAL_SHOWN = "PTZ_TUTORIAL_SHOWN";
    private static final String FULL_PTZ_TUTORIAL_SHOWN = "FULL_PTZ_TUTORIAL_SHOWN";
    private static final int FADE_IN_ZOOM_TEXT_MILLISECONDS = 500;
    private static final int FADE_OUT_ZOOM_TEXT_MILLISECONDS = 5000;
    private static final int FADE_IN_PAN_TEXT_MILLISECONDS = 5800;
    private static final int FADE_OUT_PAN_TEXT_MILLISECONDS = 9750;
    private static final int POST_TUTORIAL_PADDING_MILLISECONDS = 500;

    private final boolean mIsPhysicalPtzEnabled;
    private boolean mTutorialIsPlaying;

    /**
     * Inflates the tutorial and adds it to the container at once. It stays there after the
     * tutorial ends, only hidden.
     */
    public PtzTutorial(Context context, ViewGroup container, VideoControllerView videoControllerView, boolean isPhysicalPtzEnabled) {
        mContext = context;
        mVideoControllerView = videoControllerView;
        mUiThreadHandler = new Handler(Looper.getMainLooper());
        mIsPhysicalPtzEnabled = isPhysicalPtzEnabled;

        // Create the animation and instructional text and add it to the container
        mPtzTutorialView = View.inflate(context, R.layout.ptz_tutorial, null);
        mAnimationView = mPtzTutorialView.findViewById(R.id.ptzAnimationView);
        mTextView = mPtzTutorialView.findViewById(R.id.ptzTutorialTextView);
        container.addView(mPtzTutorialView);
    }

    /**
     * Starts the PTZ tutorial animation. The tutorial will fade in and out
     * automatically.
     */
    public void startAnimation() {
        // Cleared only by the final hide callback, 5.5 s later, or 10.25 s later with physical
        // PTZ.
        mTutorialIsPlaying = true;
        setupTutorial();
        // Draws the tutorial above siblings added to the container after it.
        mPtzTutorialView.bringToFront();
        mPtzTutorialView.setVisibility(View.VISIBLE);
        mAnimationView.playAnimation();
    }

    /**
     * True if the tutorial animation is being shown.
     * False otherwise
     */
    public boolean isTutorialPlaying() {
        return mTutorialIsPlaying;
    }

    /**
     * Controls of the state of the Tutorial. This ensures that each part of the tutorial shows and hides
     * at the appropriate times.
     */
    private void setupTutorial() {
        // Show the zoom text after the delay corresponding to when it is meant to show in the video
        mUiThreadHandler.postDelayed(
                () -> fadeInText(mTextView, mContext.getString(R.string.ptz_tutorial_zoom)), FADE_IN_ZOOM_TEXT_MILLISECONDS);

        // Remove the zoom text after the delay corresponding to when it is meant to hide in the video
        mUiThreadHandler.postDelayed(
                () -> fadeOut(mTextView), FADE_OUT_ZOOM_TEXT_MILLISECONDS);

        // Timeline from startAnimation: zoom text fades in at 0.5 s and out at 5 s. With physical
        // PTZ, pan text fades in at 5.8 s and out at 9.75 s. All callbacks run on the main thread.
        // None is cancelled here, so each startAnimation call queues a full set.
        if (mIsPhysicalPtzEnabled) {
            // If it is a physical PTZ, show the pan tutorial text after the delay corresponding to when it is meant to show in the video
            mUiThreadHandler.postDelayed(
                    () -> fadeInText(mTextView, mContext.getString(R.string.ptz_tutorial_pan)), FADE_IN_PAN_TEXT_MILLISECONDS);

            // Remove the pan tutorial text after the delay corresponding to when it is meant to hide in the video
            mUiThreadHandler.postDelayed(
                    () -> fadeOut(mTextView), FADE_OUT_PAN_TEXT_MILLISECONDS);
        }

        // Hiding the tutorial happens at the very end. This also needs to include the actual end of the video.
        int hideTutorialTime = mIsPhysicalPtzEnabled ? (FADE_OUT_PAN_TEXT_MILLISECONDS + POST_TUTORIAL_PADDING_MILLISECONDS) : (FADE_OUT_ZOOM_TEXT_MILLISECONDS + POST_TUTORIAL_PADDING_MILLISECONDS);
        // Runs at 5000 + 500 = 5500 ms, or 9750 + 500 = 10250 ms with physical PTZ, leaving the
        // last fade-out time to finish.
        mUiThreadHandler.postDelayed(() -> {
            // hide the animation view
            mPtzTutorialView.setVisibility(View.GONE);
            onTutorialEnd();
        }, hideTutorialTime);
    }

    /**
     * Fades in the instructional text for the tutorial.
     * 
     * @param textView The TextView being faded in
     * @param text The text being shown in the TextView
     */
    private void fadeInText(TextView textView, String text) {
        textView.setText(text);
        // Reset to 0 so the text always fades in from transparent, whatever alpha it was left at.
        textView.setAlpha(0f);
        textView.setVisibility(View.VISIBLE);

        // Indicate that the text is coming from the bottom
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(textView, "translationY", -50);
        // With one value, the animator moves translationY from its current value to -50 px. That
        // is from 0 the first time, and from 50 after a fade-out.
        translateAnimation.setInterpolator(new PathInterpolator(0f, 0.6f, .4f, 0.1f));
        translateAnimation.setDuration(ANIMATION_DURATION_MILLISECONDS);
        // Below, setListener(null) removes the listener fadeOut left on the view's shared
        // animator. Without it, that listener could fire when this fade-in ends and hide the text
        // again.
        translateAnimation.start();

        // Actually animate the opacity
        textView.animate().alpha(1.0f)
                .setDuration(ANIMATION_DURATION_MILLISECONDS)
                .setListener(null);
    }

    /**
     * Fades out the chosen view until it is invisible.
     * 
     * @param fadeOutView The View that is being faded out
     */
    private void fadeOut(View fadeOutView) {
        fadeOutView.animate().alpha(0.0f)
                .setDuration(ANIMATION_DURATION_MILLISECONDS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE rather than GONE keeps the text's space in the layout.
                        fadeOutView.setVisibility(View.INVISIBLE);

                        // Indicate that the text is going into the bottom as part of the fade out
                        ObjectAnimator translateOutAnimation = ObjectAnimator.ofFloat(fadeOutView, "translationY", 50);
                        // The move down to 50 px uses the animator's default duration and happens
                        // while the text is already invisible.
                        translateOutAnimation.start();
                    }
                });
    }

    /**
     * Update the internal state of the Animation to indicate that the Animation is finished
     * and store in SharedPreferences that the tutorial has been shown.
     */
    private void onTutorialEnd() {
        LOGGER.d("Finishing tutorial and storing tutorial as shown.");
        mTutorialIsPlaying = false;
        mVideoControllerView.show();

        SharedPreferences prefs = mContext.getSharedPreferences(
                SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        // Separate keys, so having seen the zoom-only tutorial does not suppress the full one on a
        // physical PTZ camera, and the reverse.
        String preferenceKey = mIsPhysicalPtzEnabled ? FULL_PTZ_TUTORIAL_SHOWN : PTZ_TUTORIAL_SHOWN;
        prefEditor.putBoolean(preferenceKey, true);
        // apply() writes to disk asynchronously. The in-memory value changes at once, so
        // showPtzTutorial sees it immediately.
        prefEditor.apply();
    }

    /**
     * Indicates if the PTZ tutorial should be displayed
     *
     * @return True if the PTZ tutorial should be shown. False otherwise.
     */
    public static boolean showPtzTutorial(Context context, boolean isPhysicalPtzEnabled) {
        SharedPreferences prefs = context.getSharedPreferences(
                SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        String preferenceKey = isPhysicalPtzEnabled ? FULL_PTZ_TUTORIAL_SHOWN : PTZ_TUTORIAL_SHOWN;
        // A missing key counts as not shown, so the tutorial appears on first use.
        return !(prefs.getBoolean(preferenceKey, false));
    }
}
