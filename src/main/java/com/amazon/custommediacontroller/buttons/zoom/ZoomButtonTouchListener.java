/*
 * Turns touch events on the zoom button into press and release calls on the ZoomButtonWrapper that
 * installs it; a press zooms in and shows the controller.
 */
package com.amazon.custommediacontroller.buttons.zoom;

import android.view.MotionEvent;
import android.view.View;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.Logger;
import com.amazon.custommediacontroller.buttons.FloatingActionButtonWrapperTouchListener;

/**
 * OnTouchListener for Zoom button.
 */
public class ZoomButtonTouchListener extends FloatingActionButtonWrapperTouchListener<ZoomButtonWrapper> {

    private static final NiceLogger LOGGER = Logger.forClass(ZoomButtonTouchListener.class);

    /**
     * Constructor for ZoomButtonTouchListener. Initializes FloatingActionButtonWrapperTouchListener
     * with the given ButtonWrapper.
     *
     * @param buttonWrapper the ZoomButtonWrapper
     */
    public ZoomButtonTouchListener(ZoomButtonWrapper buttonWrapper) {
        super(buttonWrapper);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LOGGER.i("Reacting to: " + event.toString());
        boolean supported = false;
        // Returning true for ACTION_DOWN tells Android this view takes the gesture, so its later
        // UP or CANCEL is delivered here too.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                supported = true;
                mButtonWrapper.reactToPress();
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL shares the release path, so a gesture that is cut off still ends the press.
            case MotionEvent.ACTION_CANCEL:
                supported = true;
                mButtonWrapper.reactToRelease();
                break;
            // Other actions, such as ACTION_MOVE, return false and are left unconsumed.
            default:
                break;
        }
        return supported;
    }

}
