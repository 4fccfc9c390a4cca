package com.amazon.cardinal.uamp.ui;

import android.view.KeyEvent;

import com.amazon.android.logger.Logger;
import com.amazon.android.uamp.constants.FosCustomKeyCodes;

/**
 * Activity for voice content rendering.
 */
public class VoiceInputContentRendererActivity extends MomentsActivity {
    private static final String TAG =
            "UAMP_" + VoiceInputContentRendererActivity.class.getSimpleName();

    // Microphone button press will be ignored if the time since the
    // previous mic button press is less than this value.
    private static final int MIC_BUTTON_MIN_INTERVAL_MS = 500;
    /**
     * Set on key down and read on key up, so an up event is swallowed exactly when its down event
     * was.
     */
    boolean mCameraStreamIsLoading = false;
    boolean mIsSpammingButton = false;
    /**
     * Starts at construction time, so a press within 500 ms of creating the activity counts as
     * spamming.
     */
    long mLastMicButtonPressTimeMillis = System.currentTimeMillis();
    static final String REMOTE_MIC_HELD_DURATION_METRIC =
            "RemoteMicrophoneHeldDuration";
    static final String REMOTE_MIC_PRESSED_COUNT_METRIC =
            "RemoteMicrophonePressedCount";
    static final String REMOTE_MIC_RELEASED_COUNT_METRIC =
            "RemoteMicrophoneReleasedCount";

    private double mMicrophonePressedTime;

    /**
     * Perform key event handling
     *
     * @param keyCode the keycode of the pressed key
     * @param event   the {@link KeyEvent} object containing full information about
     *                the event
     * @return boolean if the key event is handled correctly
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Alexa and search keys always count. DPAD_CENTER counts only while the mic FAB is
        // selected and select-for-comms is enabled.
        if (isAlexaButtonKeycode(keyCode) || shouldHandleSelectButton(keyCode)) {
            // Recomputed on every press. Until a camera stream renders its first frame, presses
            // are consumed and not passed to super, unless talk is on: then the release must
            // get through to end it.
            mCameraStreamIsLoading = !mFragment.isTalking() && mFragment.isCameraStream()
                    && !mFragment.hasFirstFrameRendered();

            if(mCameraStreamIsLoading) {
                Logger.i(TAG,
                        "Camera stream is loading, ignoring OnKeyDown MIC button press");
                return true;
            }

            long curTime = System.currentTimeMillis();
            // Measured from the last accepted release. For example, a release at 10,000 ms blocks
            // presses until 10,500 ms, so a press at 10,300 ms is ignored.
            mIsSpammingButton = mLastMicButtonPressTimeMillis + MIC_BUTTON_MIN_INTERVAL_MS >
                    curTime;

            if(mIsSpammingButton) {
                Logger.i(TAG, "Spamming OnKeyDown MIC button press.");
                return true;
            }

            // Key repeat sends further down events while the key is held; this guard keeps them
            // from restarting the talk session.
            if (!mFragment.isTalking()) {
                Logger.i(TAG, "Push-to-talk key press intercepted.");
                mFragment.setTalking(true);
                mMicrophonePressedTime = System.currentTimeMillis();
                mMetricReporter.incrementCounter(REMOTE_MIC_PRESSED_COUNT_METRIC,false);
                mFragment.onMicrophoneButtonPress(true, isAlexaButtonKeycode(keyCode));
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isAlexaButtonKeycode(keyCode) || shouldHandleSelectButton(keyCode)) {
            if(mCameraStreamIsLoading) {
                Logger.i(TAG,
                        "Camera stream is loading, ignoring OnKeyUp MIC button press");
                return true;
            }

            if(mIsSpammingButton) {
                Logger.i(TAG, "Spamming OnKeyUp MIC button press.");
                return true;
            }

            // Only releases that got past both guards move the spam window forward.
            mLastMicButtonPressTimeMillis = System.currentTimeMillis();

            if (mFragment.isTalking()) {
                Logger.i(TAG, "Push-to-talk key release intercepted.");
                mFragment.setTalking(false);
                // Held duration in milliseconds, from the accepted press to this release.
                double microphoneHeldDelta =
                        System.currentTimeMillis() - mMicrophonePressedTime;
                mMetricReporter.pushTimer(REMOTE_MIC_HELD_DURATION_METRIC,
                        microphoneHeldDelta, false);
                mMetricReporter.incrementCounter(REMOTE_MIC_RELEASED_COUNT_METRIC,false);
                mFragment.onMicrophoneButtonPress(false, false);
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Returns whether the specified key press is a Remote Alexa button press.
     */
    private boolean isAlexaButtonKeycode(int keyCode) {
        return (KeyEvent.KEYCODE_SEARCH == keyCode
                || FosCustomKeyCodes.KEYCODE_ALEXA == keyCode);
    }

    private boolean shouldHandleSelectButton(int keyCode) {
        return (KeyEvent.KEYCODE_DPAD_CENTER == keyCode
                && mFragment.isMicrophoneFabCurrentlySelected()
                && mFragment.isSelectButtonForCommsEnabled());
    }
}
