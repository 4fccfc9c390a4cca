package com.amazon.cardinal.ui.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.R;

public class PtzLoadingDots {

    private final LinearLayout mPtzLoadingView;
    private final Context mContext;
    private static final NiceLogger LOGGER = Logger.forClass(com.amazon.cardinal.ui.util.PtzLoadingDots.class);

    /**
     * The view is inflated without a root, so the container's default layout params replace the
     * layout root's own layout_* attributes. The root must be a LinearLayout.
     */
    public PtzLoadingDots(Context context, ViewGroup container) {
        mContext = context;

        // Create the loading dots animation and add it to the container
        mPtzLoadingView = (LinearLayout) View.inflate(context, R.layout.ptz_loading_dots, null);
        container.addView(mPtzLoadingView);
    }

    /**
     * Starts the loading dot animation.
     */
    public void showLoadingDots() {
        LOGGER.d("Starting loading dots animation.");
        // Cancels any property animation still running on the container before it is shown.
        mPtzLoadingView.animate().cancel();
        ImageView loading_dots_view = mPtzLoadingView.findViewById(R.id.ptzLoadingDots);
        // The ptzLoadingDots background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable loadingDotsFrameAnimation = (AnimationDrawable) loading_dots_view.getBackground();
        mPtzLoadingView.setVisibility(View.VISIBLE);
        loadingDotsFrameAnimation.start();
    }

    /**
     * Stops the PTZ loading indicator. If the PTZ indicator is already hidden, then the call
     * has no visual effect.
     */
    public void stopLoadingDots() {
        LOGGER.d("Stopping loading dots animation.");
        ImageView loading_dots_view = mPtzLoadingView.findViewById(R.id.ptzLoadingDots);
        AnimationDrawable loadingDotsFrameAnimation = (AnimationDrawable) loading_dots_view.getBackground();
        loadingDotsFrameAnimation.stop();
        mPtzLoadingView.setVisibility(View.GONE);
    }
}
