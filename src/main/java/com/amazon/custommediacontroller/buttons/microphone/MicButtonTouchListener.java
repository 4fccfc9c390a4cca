package com.amazon.custommediacontroller.buttons.microphone;

import android.view.MotionEvent;
import android.view.View;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.Logger;
import com.amazon.custommediacontroller.buttons.FloatingActionButtonWrapperTouchListener;

/**
 * MicButtonTouchListener that implements behavioral changes for mic button base on press and release events.
 */
public class MicButtonTouchListener extends FloatingActionButtonWrapperTouchListener<MicButtonWrapper> {
    // log writable for logging messages within this class
    private static final NiceLogger LOGGER = Logger.forClass(MicButtonTouchListener.class);

    public MicButtonTouchListener(final MicButtonWrapper fabWrapper) {
        super(fabWrapper);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /**
         * If the microphone is in privacy mode we do nothing.
         */
        if (mButtonWrapper.isPrivacyEnabled()) {
            LOGGER.i("Privacy enabled");
            return false;
        }

        LOGGER.i("Reacting to: " + event.toString());

        /**
         * We track the number of times the button is pressed.
         */
        int action = event.getAction();
        switch (action) {
            // Microphone button get touched
            case MotionEvent.ACTION_DOWN:
                mButtonWrapper.reactToPress();
                // Counted once per gesture, after the press reaction.
                mButtonWrapper.incrementNoOfMicPress();

                // Consuming ACTION_DOWN is what makes Android deliver the later UP or CANCEL of
                // this gesture.
                return true;
            // Microphone button has been released or the gesture was cancelled
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like a release, so a gesture taken away mid-press still ends
            // push-to-talk.
            case MotionEvent.ACTION_CANCEL:
                mButtonWrapper.reactToRelease();

                return true;
        }

        return false;
    }
}
