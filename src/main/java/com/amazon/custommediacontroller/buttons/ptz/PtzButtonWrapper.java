package com.amazon.custommediacontroller.buttons.ptz;

import android.content.Context;
import android.widget.LinearLayout;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.Logger;
import com.amazon.custommediacontroller.MediaPlaybackControl;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.custommediacontroller.buttons.FloatingActionButtonWrapper;

/**
 * Wrapper for the PTZ (pan, tilt, and zoom) button.
 */

public class PtzButtonWrapper
        extends FloatingActionButtonWrapper<PtzButtonWrapper.OnButtonTriggerListener> {

    private static final NiceLogger LOGGER = Logger.forClass(PtzButtonWrapper.class);

    /**
     * Constructor for PtzButtonWrapper. Initializes FloatingActionButtonWrapper with the given
     * context, button panel layout, and OnButtonTriggerListener
     *
     * @param context     the Activity context
     * @param buttonPanel the button panel LinearLayout
     * @param vcv         the parent VideoControllerView for this button
     */
    public PtzButtonWrapper(Context context, LinearLayout buttonPanel, VideoControllerView vcv) {
        // The default listener is bound to this same view, so a click acts on that view's media
        // player.
        this(context, buttonPanel, vcv, new OnButtonTriggerListener(vcv));
    }

    /**
     * Constructor for PtzButtonWrapper. Initializes FloatingActionButtonWrapper with the given
     * context, button panel layout, and OnButtonTriggerListener. Allows for injecting an alternate
     * OnButtonTriggerListener.
     *
     * @param context     the Activity context
     * @param buttonPanel the button panel LinearLayout
     * @param vcv         the parent VideoControllerView for this button
     * @param listener    the button trigger listener
     */
    PtzButtonWrapper(Context context, LinearLayout buttonPanel,
                            VideoControllerView vcv,
                            PtzButtonWrapper.OnButtonTriggerListener listener) {
        // This constructor is package-private so a different listener can be injected; the public
        // constructor always builds the default one.
        super(context, buttonPanel, vcv, listener);
    }

    @Override
    protected void reactToSelect() {
        LOGGER.i("Reacting to Select");
        // Selected uses the "on" colour pair, and unselected below uses the "off" pair.
        setButtonAttributes(mFabEnabledOnBackgroundColor, mFabEnabledOnButtonColor);

    }

    @Override
    protected void reactToUnselect() {
        LOGGER.i("Reacting to Unselect");
        setButtonAttributes(mFabEnabledOffBackgroundColor, mFabEnabledOffButtonColor);
    }

    @Override
    protected void reactToClick() {
        LOGGER.i("Reacting to click");
        // With no listener a click only logs and never switches the PTZ view.
        if (mListener != null) {
            mListener.onEnable();
        }
    }

    @Override
    protected void reactToUnClick() {
        LOGGER.d("React to unclick not implemented");
    }

    @Override
    protected void initButtonProperties() {
        // do nothing
    }

    /**
     * Class for listening to Ptz button triggers.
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
            // When the view has no media player, the click is logged and the PTZ view is not
            // switched.
            if (mpc != null) {
                LOGGER.d("OnButtonTriggerListener.onEnable() action triggered");
                mpc.switchViewForPtz();
            }
        }

    }
}
