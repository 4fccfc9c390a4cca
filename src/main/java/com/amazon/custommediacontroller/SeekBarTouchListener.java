package com.amazon.custommediacontroller;

import android.view.MotionEvent;
import android.view.View;

import com.amazon.androidlogutil.nicelogger.NiceLogger;

/**
 * Listener class used to show / hide the media controller when the seek bar is touched or untouched, respectively.
 */
public class SeekBarTouchListener implements View.OnTouchListener {
    private static final NiceLogger LOGGER = Logger.forClass(SeekBarTouchListener.class);

    private final VideoControllerView mVideoControllerView;

    /**
     * Constructs a SeekBarTouchListener.
     *
     * @param videoControllerView The VideoControllerView associated with the seek bar this class is listening to.
     */
    public SeekBarTouchListener(final VideoControllerView videoControllerView) {
        mVideoControllerView = videoControllerView;
    }

    /**
     * Toggles the visibility of the media controller.
     *
     * @param v     the view/seek bar being touched
     * @param event the touch event
     * @return true, indicating the interaction was handled and consumed
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        LOGGER.d("Received onTouch event: " + event.toString());
        // Only ACTION_UP toggles, so one tap changes visibility once, not again on down or move.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mVideoControllerView.isShowing()) {
                mVideoControllerView.hide();
            } else {
                mVideoControllerView.show();
            }
        }
        // Every event is consumed, including down and move, so the seek bar's own touch handling
        // never sees them.
        return true;
    }
}
