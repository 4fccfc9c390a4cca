/*
 * Configures a plain media controller with its own layout. After the parent wiring, it binds the
 * progress bar and a zoom button and attaches the inherited zoom listener to that button. It also
 * hides the title and subtitle after every refresh.
 */
package com.amazon.cardinal.ui.rook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.amazon.cardinal.ui.R;
import com.amazon.custommediacontroller.VideoControllerView;

public class RookMediaControllerView extends VideoControllerView {
    public RookMediaControllerView(final Context context) {
        this(context, null);
    }

    public RookMediaControllerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.rook_media_controller;
    }

    @Override
    protected void initControllerView(final View v) {
        super.initControllerView(v);

        mProgressBar = (ProgressBar) v.findViewById(R.id.f_media_controller_progress_bar);
        mZoomButton = (ImageButton) v.findViewById(R.id.zoom);
        // The layout must contain R.id.zoom; otherwise findViewById returns null and this call
        // throws.
        mZoomButton.setOnClickListener(mZoomListener);
    }

    @Override
    protected void updateControlsView() {
        super.updateControlsView();

        // Set after the parent refresh so this is the final visibility; layouts without these text
        // views are skipped by the null checks.
        if (mContentTitleText != null) {
            mContentTitleText.setVisibility(View.GONE);
        }
        if (mContentSubTitleText != null) {
            mContentSubTitleText.setVisibility(View.GONE);
        }
    }
}
