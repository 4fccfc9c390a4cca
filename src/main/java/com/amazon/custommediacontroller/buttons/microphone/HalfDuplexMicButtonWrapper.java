/*
 * Drives a push-to-talk microphone button: press or click starts talking on the media playback
 * control, and release, cancel or unclick stops it. Both paths go through the trigger listener,
 * which also redisplays the controller overlay. It passes Integer.MAX_VALUE to show while talking
 * and uses the no-argument show afterwards. Privacy mode ends any active talk and hides the
 * descriptive text, and setMicStateAnimateOnly hides that text while the mic is shown as on. The
 * inherited setMicState calls update the visuals and mTalking.
 */
package com.amazon.custommediacontroller.buttons.microphone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.Logger;
import com.amazon.custommediacontroller.MediaPlaybackControl;
import com.amazon.custommediacontroller.VideoControllerView;

public class HalfDuplexMicButtonWrapper extends MicButtonWrapper<HalfDuplexMicButtonWrapper.OnButtonTriggerListener> {
    private static final NiceLogger LOGGER = Logger.forClass(HalfDuplexMicButtonWrapper.class);

    public HalfDuplexMicButtonWrapper(final Context context, final LinearLayout controlsView,
                                      final VideoControllerView videoControllerView) {
        // Builds the default listener for the same controller view; the package-private
        // constructor also accepts a caller-supplied one.
        this(context, controlsView, videoControllerView,
             new HalfDuplexMicButtonWrapper.OnButtonTriggerListener(videoControllerView));
    }

    public HalfDuplexMicButtonWrapper(final Context context, final LinearLayout controlsView,
                                      final boolean privateMode, final Drawable activeDrawable,
                                      final Drawable inactiveDrawable, final VideoControllerView videoControllerView) {
        super(context, controlsView, privateMode, activeDrawable, inactiveDrawable, videoControllerView,
                    new HalfDuplexMicButtonWrapper.OnButtonTriggerListener(videoControllerView));
    }

    HalfDuplexMicButtonWrapper(final Context context, final LinearLayout controlsView,
                               final VideoControllerView videoControllerView,
                               final HalfDuplexMicButtonWrapper.OnButtonTriggerListener buttonTriggerListener) {
        super(context, controlsView, videoControllerView, buttonTriggerListener);
    }

    @Override
    public void reactToClick() {
        LOGGER.i("Reacting to click.");
        // Click and press share one path, so either starts talking.
        enableHalfDuplexTalk();
    }

    @Override
    public void reactToUnClick() {
        LOGGER.i("Reacting to unclick.");
        // Unclick mirrors release, so either ends a talk started by click or press.
        disableHalfDuplexTalk();
    }

    @Override
    public void setPrivateMode(boolean privateMode) {
        LOGGER.i("setPrivateMode: " + privateMode);
        // The base call runs first to store the mode, grey out the button and disable it, and this
        // method then handles the descriptive text and any ongoing talk. The base constructor
        // calls this override too, while mTalking is still false.
        super.setPrivateMode(privateMode);
        if (privateMode) {
            // hide the descriptive text
            if (mDescriptiveText != null) {
                mDescriptiveText.setVisibility(View.INVISIBLE);
            }

            // disable mic if on when shifting to private mode
            if (mTalking) {
                // Stops talking on the media control and restores the overlay; mTalking keeps its
                // value until setMicState is called.
                disableHalfDuplexTalk();
            }
        } else {
            // unhide the descriptive text
            if (mDescriptiveText != null) {
                // Leaving private mode shows the text even if the mic is currently shown as on; a
                // later setMicStateAnimateOnly(true) hides it again.
                mDescriptiveText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setMicState(boolean talking) {
        LOGGER.i("Half-Duplex Mic - setMicState: " + talking);
        super.setMicState(talking);
    }

    @Override
    public void setMicStateAnimateOnly(boolean talking) {
        LOGGER.i("Half-Duplex Mic - setMicStateAnimateOnly: " + talking);
        // The base call swaps the icon, text and ring animation, and the descriptive text then
        // follows the same flag: true hides it, false shows it again.
        super.setMicStateAnimateOnly(talking);
        // hide the descriptive text while talking
        if (mDescriptiveText != null) {
            if (talking) {
                mDescriptiveText.setVisibility(View.INVISIBLE);
            } else {
                mDescriptiveText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void reactToPress() {
        LOGGER.i("Reacting to press.");
        // MicButtonTouchListener routes ACTION_DOWN here and increments the press counter after
        // this call returns.
        enableHalfDuplexTalk();
    }

    @Override
    protected void reactToRelease() {
        LOGGER.i("Reacting to release.");
        // Called for both ACTION_UP and ACTION_CANCEL, so a cancelled gesture also stops talking.
        disableHalfDuplexTalk();
    }

    private void enableHalfDuplexTalk() {
        if (mListener != null) {
            // onEnable runs before the overlay call. It unmutes and starts talk only if the
            // controller view has a media playback control, while the overlay call runs either
            // way.
            mListener.onEnable();
            mListener.showOverlay(false);
        }
    }

    private void disableHalfDuplexTalk() {
        if (mListener != null) {
            // The reverse of enable: talk(false) first, then the overlay is shown with show()
            // rather than show(Integer.MAX_VALUE).
            mListener.onDisable();
            mListener.showOverlay(true);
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
            // enableHalfDuplexTalk passes false while talking begins, and disableHalfDuplexTalk
            // passes true once it ends.
            if (show) {
                mVideoControllerView.show();
            } else {
                mVideoControllerView.show(Integer.MAX_VALUE);
            }
        }

        @Override
        protected void publishOnEnableMetrics(MediaPlaybackControl mediaPlaybackControl) {
            LOGGER.i("OnButtonTriggerListener.publishOnEnableMetrics triggered.");
            // Paired with releaseMicAction, so each press-and-release cycle pushes two metrics
            // when a media control exists.
            publishButtonInteractionMetrics(mediaPlaybackControl, "pressMicAction");
        }

        @Override
        protected void publishOnDisableMetrics(MediaPlaybackControl mediaPlaybackControl) {
            LOGGER.i("OnButtonTriggerListener.publishOnDisableMetrics triggered.");
            publishButtonInteractionMetrics(mediaPlaybackControl, "releaseMicAction");
        }
    }
}
