/*
 * Drives a toggle microphone button in which each click or press flips between talking and silent.
 * It asks the shared trigger listener to start or stop talking on the controller's media playback
 * control, then redisplays the controller overlay. The button's visuals and mTalking change only
 * through the inherited setMicState calls, so the toggle direction follows whatever state was last
 * applied there. Switching privacy mode while talking stops or resumes talking on the media
 * control without touching mTalking.
 */
package com.amazon.custommediacontroller.buttons.microphone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.Logger;
import com.amazon.custommediacontroller.MediaPlaybackControl;
import com.amazon.custommediacontroller.VideoControllerView;

public class FullDuplexMicButtonWrapper extends MicButtonWrapper<FullDuplexMicButtonWrapper.OnButtonTriggerListener> {
    private static final NiceLogger LOGGER = Logger.forClass(FullDuplexMicButtonWrapper.class);

    public FullDuplexMicButtonWrapper(final Context context, final LinearLayout controlsView,
                                  final VideoControllerView videoControllerView) {
        // Builds the default listener, bound to the same controller view, and hands it to the
        // package-private constructor, which also accepts a caller-supplied listener.
        this(context, controlsView, videoControllerView,
             new FullDuplexMicButtonWrapper.OnButtonTriggerListener(videoControllerView));
    }

    public FullDuplexMicButtonWrapper(Context context, LinearLayout controlsView, boolean privateMode, Drawable activeDrawable,
                                 Drawable inactiveDrawable, VideoControllerView videoControllerView) {
        // Unlike the three-argument path, privacy mode and both drawables come from the caller
        // rather than from the global privacy_status setting and the default microphone icons.
        super(context, controlsView, privateMode, activeDrawable, inactiveDrawable, videoControllerView,
                    new FullDuplexMicButtonWrapper.OnButtonTriggerListener(videoControllerView));
    }

    FullDuplexMicButtonWrapper(final Context context, final LinearLayout controlsView,
                           final VideoControllerView videoControllerView,
                           final FullDuplexMicButtonWrapper.OnButtonTriggerListener buttonTriggerListener) {
        super(context, controlsView, videoControllerView, buttonTriggerListener);
    }

    @Override
    public void reactToClick() {
        LOGGER.i("Reacting to click");
        // With no listener, a click still reaches setTalking, which then does nothing either,
        // because both paths go through mListener.
        if (mListener != null) {
            mListener.showOverlay(true);
        }
        // toggle the mic state
        setTalking(!mTalking);
    }

    @Override
    public void reactToPress() {
        // Press and click behave the same. MicButtonTouchListener calls this on ACTION_DOWN, so a
        // press toggles once, and the following release goes to the base reactToRelease, which
        // only logs.
        LOGGER.i("Reacting to press");
        if (mListener != null) {
            mListener.showOverlay(true);
        }
        // toggle the mic state
        setTalking(!mTalking);
    }

    @Override
    public void setPrivateMode(boolean privateMode) {
        LOGGER.i("setPrivateMode: " + privateMode);
        // The base call runs first, so mPrivacyMode and the button look are set before talking is
        // stopped or resumed. The base constructor also calls this override while mTalking is
        // still false, so the listener branch is skipped then.
        super.setPrivateMode(privateMode);
        if (mTalking) {
            // Upon switching from privacy on to off, mic should be on.
            if (mListener != null) {
                // Example: while talking, true calls onDisable (talk(false) on the media control)
                // and false calls onEnable (unmute, then talk(true)); mTalking stays true
                // throughout.
                if (privateMode)
                    mListener.onDisable();
                else
                    mListener.onEnable();
            }
        }
    }

    @Override
    public void setMicState(boolean talking) {
        LOGGER.i("Full-Duplex Mic - setMicState: " + talking);
        super.setMicState(talking);
    }

    @Override
    public void setMicStateAnimateOnly(boolean talking) {
        LOGGER.i("Full-Duplex Mic - setMicStateAnimateOnly: " + talking);
        super.setMicStateAnimateOnly(talking);
    }

    public boolean showEnabled() {
        // Example: talking but private gives false; only not-private and talking together give
        // true.
        return !mPrivacyMode && mTalking;
    }

    /**
     * Only forwards the request to the listener; mTalking is not written here and changes only
     * when setMicState is called.
     */
    public void setTalking(boolean talking) {
        LOGGER.i("setTalking: " + talking);
        if (mListener != null) {
            if (talking)
                mListener.onEnable();
            else
                mListener.onDisable();
        }
    }

    /**
     * OnButtonTriggerListener
     *
     * Implementation of the onButtonTriggerListener interface.
     */
    protected static class OnButtonTriggerListener extends MicButtonWrapper.OnButtonTriggerListener {

        public OnButtonTriggerListener(final VideoControllerView videoControllerView) {
            super(videoControllerView);
        }

        public void showOverlay(boolean show) {
            LOGGER.i("OnButtonTriggerListener.showOverlay()");
            // Redisplays the controller view with its no-argument show, used for both clicks and
            // presses.
            mVideoControllerView.show();
        }

        @Override
        protected void publishOnEnableMetrics(final MediaPlaybackControl mediaPlaybackControl) {
            LOGGER.i("OnButtonTriggerListener.publishOnEnableMetrics triggered.");
            // The metric names describe a toggle, unlike the press and release names sent by the
            // half-duplex listener.
            publishButtonInteractionMetrics(mediaPlaybackControl, "turnOnMicAction");
        }

        @Override
        protected void publishOnDisableMetrics(final MediaPlaybackControl mediaPlaybackControl) {
            LOGGER.i("OnButtonTriggerListener.publishOnDisableMetrics triggered.");
            publishButtonInteractionMetrics(mediaPlaybackControl, "turnOffMicAction");
        }
    }
}
