package com.amazon.custommediacontroller.buttons.zoom;

import android.content.Context;
import android.widget.LinearLayout;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.Logger;
import com.amazon.custommediacontroller.MediaPlaybackControl;
import com.amazon.custommediacontroller.R;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.custommediacontroller.buttons.FloatingActionButtonWrapper;

/**
 * Wrapper for the Zoom button.
 */

public class ZoomButtonWrapper
        extends FloatingActionButtonWrapper<ZoomButtonWrapper.OnButtonTriggerListener> {

    private static final NiceLogger LOGGER = Logger.forClass(ZoomButtonWrapper.class);

    /**
     * Constructor for ZoomButtonWrapper. Initializes FloatingActionButtonWrapper with the given
     * context, button panel layout, and OnButtonTriggerListener
     *
     * @param context     the Activity context
     * @param buttonPanel the button panel LinearLayout
     * @param vcv         the parent VideoControllerView for this button
     */
    public ZoomButtonWrapper(Context context, LinearLayout buttonPanel, VideoControllerView vcv) {
        this(context, buttonPanel, vcv, new OnButtonTriggerListener(vcv));
    }

    /**
     * Constructor for ZoomButtonWrapper. Initializes FloatingActionButtonWrapper with the given
     * context, button panel layout, and OnButtonTriggerListener. Allows for injecting an alternate
     * OnButtonTriggerListener.
     *
     * @param context     the Activity context
     * @param buttonPanel the button panel LinearLayout
     * @param vcv         the parent VideoControllerView for this button
     * @param listener    the button trigger listener
     */
    ZoomButtonWrapper(Context context, LinearLayout buttonPanel,
                            VideoControllerView vcv,
                            ZoomButtonWrapper.OnButtonTriggerListener listener) {
        super(context, buttonPanel, vcv, listener);
    }

    /**
     * Updates the UI based on the zoom level.
     *
     * @param zoomLevel the zoom level
     */
    public void updateZoomUI(VideoControllerView.ZoomLevel zoomLevel) {
        // While mButton is null, this call changes nothing.
        if (mButton != null) {
            // A null zoomLevel throws NullPointerException in this switch.
            switch (zoomLevel) {
                // Both boxed levels leave the video short of the screen, so they show the maximize
                // icon and the zoom-in description. Levels not listed leave the icon unchanged.
                case LETTERBOX_OR_PILLARBOX:
                case LETTERBOX_AND_PILLARBOX:
                    mButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_maximize_72dp));
                    mButton.setContentDescription(mContext.getText(R.string.content_description_zoom_in_button));
                    break;
                case FILL_SCREEN:
                    mButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_minimize_72dp));
                    mButton.setContentDescription(mContext.getText(R.string.content_description_zoom_out_button));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initButtonProperties() {
        // Press and release are handled through a touch listener
        mButton.setOnTouchListener(new ZoomButtonTouchListener(this));
    }

    /**
     * Zoom is requested first and the controller is shown afterwards. Both are skipped when there
     * is no listener.
     */
    protected void reactToPress() {
        LOGGER.i("Reacting to press");
        if (mListener != null) {
            mListener.onEnable();
            mListener.showOverlay(true);
        }
    }

    protected void reactToRelease() {
        // Release only logs, so lifting the finger never undoes the zoom.
        LOGGER.d("React to release not implemented");
    }

    @Override
    protected void reactToSelect() {
        LOGGER.d("React to select not implemented");
    }

    @Override
    protected void reactToUnselect() {
        LOGGER.d("React to unselect not implemented");
    }

    @Override
    protected void reactToClick() {
        LOGGER.d("React to click not implemented");
    }

    @Override
    protected void reactToUnClick() {
        LOGGER.d("React to unclick not implemented");
    }

    /**
     * Class for listening to Zoom button triggers.
     */
    protected static class OnButtonTriggerListener implements FloatingActionButtonWrapper.OnButtonTriggerListener {
        /**
         * The parent VideoControllerView.
         */
        private VideoControllerView mVideoControllerView;

        /**
         * Constructs an OnButtonTriggerListener object. Sets the given VideoControllerView.
         *
         * @param vcv the VideoControllerView in which this FloatingActionButton wrapper sits
         */
        public OnButtonTriggerListener(VideoControllerView vcv) {
            mVideoControllerView = vcv;
        }

        public void onEnable() {
            LOGGER.i("OnButtonTriggerListener.onEnable()");
            final MediaPlaybackControl mpc = mVideoControllerView.getMediaPlayer();
            if (mpc != null) {
                LOGGER.d("OnButtonTriggerListener.onEnable() action triggered");
                // Each press requests one more zoom-in; with no media player it does nothing.
                mpc.zoomIn();
            }
        }

        public void showOverlay(boolean showHideController) {
            LOGGER.i("OnButtonTriggerListener.showOverlay()");
            // The controller is shown even when there was no media player to zoom.
            mVideoControllerView.show();
        }
    }
}
