/*
 * Sets up the camera-specific media controller. It swaps in its own layout and binds the
 * half-duplex and full-duplex microphone button wrappers to views in that layout, then adds the
 * PTZ controls. It hides the title and subtitle each time the controls refresh and lets touches
 * pass through. The inherited class decides when the layout is inflated and when the refresh runs;
 * these overrides only adjust those steps.
 */
package com.amazon.cardinal.ui.rook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.PtzMediaControllerView;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.custommediacontroller.buttons.microphone.FullDuplexMicButtonWrapper;
import com.amazon.custommediacontroller.buttons.microphone.HalfDuplexMicButtonWrapper;

public class RookCameraMediaControllerView
        extends PtzMediaControllerView {
    private static final NiceLogger LOGGER = Logger.forClass(RookCameraMediaControllerView.class);

    public RookCameraMediaControllerView(final Context context) {
        this(context, null);
    }

    public RookCameraMediaControllerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.rook_camera_media_controller;
    }

    @Override
    protected void initControllerView(final View v) {
        // The parent setup runs first so the base views exist before the mic wrappers and the PTZ
        // controls attach to the same inflated view.
        super.initControllerView(v);

        mHalfDuplexFAB = (LinearLayout) v.findViewById(R.id.half_duplex_fab);
        mHalfDuplexWrapper = new HalfDuplexMicButtonWrapper(this.getContext(), mHalfDuplexFAB, this);
        mFullDuplexFAB = (LinearLayout) v.findViewById(R.id.full_duplex_fab);
        mFullDuplexWrapper = new FullDuplexMicButtonWrapper(this.getContext(), mFullDuplexFAB, this);

        addPtz(v);
    }

    @Override
    protected void updateControlsView() {
        super.updateControlsView();

        // Applied after the parent refresh so this visibility is the last one set on each refresh;
        // the null checks skip layouts that lack these text views.
        if (mContentTitleText != null) {
            mContentTitleText.setVisibility(View.GONE);
        }
        if (mContentSubTitleText != null) {
            mContentSubTitleText.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
