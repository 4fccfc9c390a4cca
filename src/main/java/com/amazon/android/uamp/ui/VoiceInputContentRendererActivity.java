package com.amazon.android.uamp.ui;

import android.view.KeyEvent;

import com.amazon.android.uamp.Logger;
import com.amazon.android.uamp.constants.FosCustomKeyCodes;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

/**
 * A class that handles inputs from voice anywhere in the app.
 */
public class VoiceInputContentRendererActivity extends ContentRendererActivity {

    private static final NiceLogger LOGGER =
        Logger.forClass(VoiceInputContentRendererActivity.class);

    // Metrics for voice buttons
    static final String REMOTE_MIC_PRESSED_COUNT_METRIC = "RemoteMicrophonePressedCount";
    static final String REMOTE_MIC_RELEASED_COUNT_METRIC = "RemoteMicrophoneReleasedCount";
    static final String REMOTE_MIC_HELD_DURATION_METRIC = "RemoteMicrophoneHeldDuration";

    // The min time that must pass between each mic button press. If two button press events are
    // received within this time window then the later press is ignored.
    private static final int MIC_BUTTON_MIN_INTERVAL_MS = 500;

    // The time when microphone button was pressed.
    private double mMicrophonePressedTime;

    // Boolean that indicates whether a camera stream is currently in a loading state.
    boolean mCameraStreamIsLoading = false;

    // Boolean that indicates whether user is currently spamming on the remote's microphone button.
    boolean mIsSpammingButton = false;
    /**
     * Starts at creation time, so a press within 500 ms of the activity being created is treated
     * as spam.
     */
    long mLastMicButtonPressTimeMillis = System.currentTimeMillis();

    /**
     * Intercept key presses to identify microphone key presses (push-to-talk) to start or stop
     * audio capture.
     *
     * Ref: OnKeyDown is triggered when user presses button down on remote
     *
     * @param keyCode integer representing the key code of the button pressed.
     * @param event   the key event object containing more details about the key event that
     *                occurred.
     * @return        true to handle the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isAlexaButtonKeycode(keyCode) || shouldHandleSelectButton(keyCode)) {
            // Recomputed on every key down. The matching key up reuses this value, so a release is
            // swallowed exactly when its press was.
            if (!mFragment.isTalking() && mFragment.isCameraStream()
                    && !mFragment.hasFirstFrameRendered()) {
                mCameraStreamIsLoading = true;
            } else {
                mCameraStreamIsLoading = false;
            }

            // Only start capturing audio if the camera stream is not loading.
            if (mCameraStreamIsLoading) {
                LOGGER.i("Camera stream is loading, ignoring OnKeyDown MIC button press");
                return true;
            }

            // Only start capturing audio if the user is not spamming the button.
            long nowMillis = System.currentTimeMillis();
            // Measured from the last accepted release, which is set in onKeyUp. For example, a
            // release at 10,000 ms followed by a press at 10,300 gives 10,500 > 10,300, so the
            // press is ignored; a press at 10,600 is accepted.
            mIsSpammingButton = mLastMicButtonPressTimeMillis + MIC_BUTTON_MIN_INTERVAL_MS > nowMillis;
            if (mIsSpammingButton) {
                LOGGER.i("Spamming OnKeyDown MIC button press.");
                return true;
            }

            // Repeated key-down events while the button is held pass the checks above but do not
            // start capture a second time.
            if (!mFragment.isTalking()) {
                // Push-to-talk key press intercepted.
                LOGGER.i("Push-to-talk key press intercepted.");

                mFragment.setTalking(true);

                // Record when the microphone button was pressed.
                mMicrophonePressedTime = System.currentTimeMillis();
                mMetricReporter.incrementCounter(REMOTE_MIC_PRESSED_COUNT_METRIC, false);

                // Keep track of the input and send it to the fragment.
                mFragment.onMicrophoneButtonPress(true, isAlexaButtonKeycode(keyCode));
            }
            return true;
        }

        // Keys other than the microphone and Select keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Intercept key presses to identify microphone key presses (push-to-talk) to start or stop
     * audio capture.
     *
     * Ref: OnKeyUp is triggered when user lets go of the button on remote
     *
     * @param keyCode integer representing the key code of the button pressed.
     * @param event   the key event object containing more details about the key event that
     *                occurred.
     * @return        true to handle the event.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isAlexaButtonKeycode(keyCode) || shouldHandleSelectButton(keyCode)) {
            if (mCameraStreamIsLoading) {
                LOGGER.i("Camera stream is loading, ignoring OnKeyUp MIC button press");
                return true;
            }

            // A swallowed release leaves the timestamp unchanged, so the spam window still runs
            // from the last accepted release.
            if (mIsSpammingButton) {
                LOGGER.i("Spamming OnKeyUp MIC button press.");
                return true;
            }

            mLastMicButtonPressTimeMillis = System.currentTimeMillis();

            if (mFragment.isTalking()) {
                // Push-to-talk key release intercepted.
                LOGGER.i("Push-to-talk key release intercepted.");

                mFragment.setTalking(false);
                // Hold time in milliseconds, measured from the accepted press that started
                // talking.
                double micDuration = System.currentTimeMillis() - mMicrophonePressedTime;
                mMetricReporter.pushTimer(REMOTE_MIC_HELD_DURATION_METRIC, micDuration, false);
                mMetricReporter.incrementCounter(REMOTE_MIC_RELEASED_COUNT_METRIC, false);

                // Keep track of the input and send it to the fragment.
                mFragment.onMicrophoneButtonPress(false, false);
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Helper function to check if the keycode given is one that represents a press of the Alexa button.
     *
     * @param keyCode The keycode to test for button press.
     * @return true if the keycode matches the Alexa button.
     */
    private boolean isAlexaButtonKeycode(final int keyCode) {
        return KeyEvent.KEYCODE_SEARCH == keyCode || FosCustomKeyCodes.KEYCODE_ALEXA == keyCode;
    }

    /**
     * Helper function to check if the keycode given is one that represents a press of the Select button.
     *
     * @param keyCode The keycode to test for button press.
     * @return true if the keycode matches the Select button and the Select button should be handled
     *   for comms; otherwise return false.
     */
    private boolean shouldHandleSelectButton(final int keyCode) {
        // Select is treated as push-to-talk only when the microphone button has focus and Select
        // for comms is enabled. Otherwise it falls through to the default handling.
        return KeyEvent.KEYCODE_DPAD_CENTER == keyCode &&
            mFragment.isMicrophoneFabCurrentlySelected() &&
            mFragment.isSelectButtonForCommsEnabled();
    }
}
