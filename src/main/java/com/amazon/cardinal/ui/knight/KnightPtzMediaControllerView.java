/*
 * Adds the PTZ controls on top of the Knight controller and lets touches on its own area pass
 * through. Both constructors defer to the parent.
 */
package com.amazon.cardinal.ui.knight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.util.Logger;

/**
 * Media Controller for PTZ cameras
 */
public class KnightPtzMediaControllerView extends KnightMediaControllerView {
    private static final NiceLogger LOGGER = Logger.forClass(KnightPtzMediaControllerView.class);

    public KnightPtzMediaControllerView(final Context context) {
        this(context, null);
    }

    public KnightPtzMediaControllerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void initControllerView(final View v) {
        super.initControllerView(v);

        // Runs after the parent has found and wired its views, so addPtz() works on the fully
        // set-up layout.
        addPtz(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // do not consume touch events from touching view
        return false;
    }
}
