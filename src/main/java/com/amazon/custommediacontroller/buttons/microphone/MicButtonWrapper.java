/*
 * Serves as the base for the microphone buttons, holding privacy and talking flags, the on and off
 * icons, an optional ring animation view and a press counter. It installs MicButtonTouchListener
 * so touches become reactToPress and reactToRelease calls. Subclasses decide what press, release,
 * click and unclick do; here those methods only log. Visual state is applied through setMicState,
 * which also records mTalking. The nested listener turns enable and disable into unmute and talk
 * calls on the controller's media playback control and publishes a metric named by the subclass.
 * At construction, privacy mode may come from the global privacy_status setting.
 */
package com.amazon.custommediacontroller.buttons.microphone;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.Logger;
import com.amazon.custommediacontroller.MediaPlaybackControl;
import com.amazon.custommediacontroller.R;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.custommediacontroller.buttons.FloatingActionButtonWrapper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Microphone Button Wrapper.
 */
public class MicButtonWrapper<E extends MicButtonWrapper.OnButtonTriggerListener> extends FloatingActionButtonWrapper<E> {
    // NiceLogger
    private static final NiceLogger LOGGER = Logger.forClass(MicButtonWrapper.class);

    /**
     * True while private; the button is disabled then, and MicButtonTouchListener returns false
     * for every touch.
     */
    protected boolean mPrivacyMode = false;
    /**
     * Written only at the end of setMicState, never by the listener's enable or disable calls, so
     * it reflects the last state drawn on the button.
     */
    protected boolean mTalking = false;
    private Drawable mMicOnDrawable;
    private Drawable mMicOffDrawable;
    /**
     * Looked up in controlsView and may be null if that view is absent; startMicAnimation then
     * does nothing.
     */
    ImageView mMicRingAnimationView;
    /**
     * Comes from the caller in the main constructor; the other constructors start a fresh counter
     * at 0.
     */
    protected AtomicInteger mNoOfMicPress;

    MicButtonWrapper(final Context context, final LinearLayout controlsView, final boolean privateMode,
                     final Drawable micOnDrawable, final Drawable micOffDrawable, final AtomicInteger noOfMicPressCount,
                     final VideoControllerView videoControllerView, final E buttonTriggerListener) {
        // super runs before the drawables are assigned, so they are still null while the super
        // constructor executes.
        super(context, controlsView, videoControllerView, buttonTriggerListener);

        mMicOnDrawable = micOnDrawable;
        mMicOffDrawable = micOffDrawable;

        mMicRingAnimationView = controlsView.findViewById(R.id.mic_ring_animation_view);
        mNoOfMicPress = noOfMicPressCount;
        // Runs last, once the drawables and animation view are in place; a subclass override of
        // setPrivateMode is invoked here, before the subclass constructor body runs.
        setPrivateMode(privateMode);
    }

    MicButtonWrapper(final Context context, final LinearLayout controlsView, final VideoControllerView videoControllerView,
                     final E buttonTriggerListener) {
        // Example: privacy_status = 2 turns private mode on, while 0 or a missing setting turns it
        // off.
        this(context, controlsView, getPrivacyModeSetting(context), context.getDrawable(R.drawable.f_ic_microphone_on_72dp),
             context.getDrawable(R.drawable.f_ic_microphone_off_72dp), videoControllerView, buttonTriggerListener);
    }

    MicButtonWrapper(final Context context, final LinearLayout controlsView, final boolean privateMode, final Drawable activeDrawable,
                     final Drawable inactiveDrawable, final VideoControllerView videoControllerView, final E buttonTriggerListener) {
        // The counter starts at 0 and belongs to this button alone.
        this(context, controlsView, privateMode, activeDrawable, inactiveDrawable, new AtomicInteger(0),
             videoControllerView, buttonTriggerListener);
    }

    /**
     * Sets privacy mode of the microphone.
     *
     * @param privateMode A boolean flag indicating if the microphone is in privacy mode or not.
     */
    public void setPrivateMode(boolean privateMode) {
        LOGGER.i("setPrivateMode: " + privateMode);
        mPrivacyMode = privateMode;
        if (privateMode) {
            // Entering private mode forces the disabled colors and the mic-off icon regardless of
            // mTalking.
            setButtonAttributes(mFabDisabledBackgroundColor, mFabDisabledButtonColor, mMicOffDrawable);

            if (mText != null) {
                mText.setVisibility(View.INVISIBLE);
            }
            mButton.setEnabled(false);
        } else {
            // Leaving private mode restores only text visibility and the enabled state. Colors and
            // icon keep the disabled look until setMicState, reactToSelect or reactToUnselect sets
            // them.
            if (mText != null) {
                mText.setVisibility(View.VISIBLE);
            }
            mButton.setEnabled(true);
        }
    }

    public int getNoOfMicPress() {
        // Counts ACTION_DOWN events seen outside privacy mode.
        return mNoOfMicPress.get();
    }

    public void resetNoOfMicPress() {
        // Resets the same AtomicInteger in place rather than replacing it, so any holder of that
        // instance also sees 0.
        mNoOfMicPress.set(0);
    }

    @Override
    public void reactToSelect() {
        LOGGER.i("Reacting to Select");
        // Only colors change; the icon stays as setMicState or setPrivateMode last set it.
        setButtonAttributes(mFabEnabledOnBackgroundColor, mFabEnabledOnButtonColor);
    }


    @Override
    public void reactToUnselect() {
        LOGGER.i("Reacting to Unselect");
        setButtonAttributes(mFabEnabledOffBackgroundColor, mFabEnabledOffButtonColor);
    }

    public void disableMicButton() {
        LOGGER.i("Disabling mic button");
        // Applies the disabled look and text but leaves mPrivacyMode, mTalking and the button's
        // enabled flag unchanged.
        setButtonAttributes(mFabDisabledBackgroundColor, mFabDisabledButtonColor, mMicOffDrawable);

        mText.setText(R.string.mic_disabled);
        mButton.setContentDescription(mContext.getString(R.string.content_description_mic_disabled));
    }

    /**
     * Animates microphone on or off.
     *
     * @param talking Holds the state of the mic button. True if microphone needs to be turned on and false otherwise.
     */
    public void setMicState(final boolean talking) {
        LOGGER.i("setMicState: " + talking);
        setMicState(talking, false);
    }

    /**
     * Animates microphone on or off.
     *
     * @param talking Holds the state of the mic button. True if microphone needs to be turned on and false otherwise.
     */
    public void setMicStateAnimateOnly(final boolean talking) {
        LOGGER.i("setMicStateAnimateOnly: " + talking);
        setMicState(talking, true);
    }

    protected void setMicState(boolean talking, boolean animateOnly) {
        // animateOnly true swaps only the icon and keeps the current colors, while false also sets
        // the on or off background and button colors. Example: talking true with animateOnly false
        // gives the enabled-on colors plus the mic-on icon.
        if (animateOnly) {
            setButtonImage((talking) ? mMicOnDrawable : mMicOffDrawable);
        } else {
            setButtonAttributes((talking) ? mFabEnabledOnBackgroundColor : mFabEnabledOffBackgroundColor,
                                (talking) ? mFabEnabledOnButtonColor : mFabEnabledOffButtonColor,
                                (talking) ? mMicOnDrawable : mMicOffDrawable);
        }

        // Text, content description, ring animation and mTalking are updated in both modes.
        if (mText != null) {
            mText.setText((talking) ? R.string.mic_on : R.string.mic_off);
        }
        mButton.setContentDescription((talking) ? mContext.getString(R.string.content_description_mic_on)
                                                : mContext.getString(R.string.content_description_mic_off));

        final Drawable animation = mContext.getDrawable((talking) ? R.drawable.f_mic_ring_animation
                                                                  : R.drawable.f_mic_ring_exit_animation);
        startMicAnimation(animation);
        // Set last, after the UI calls, so mTalking matches what was just drawn.
        mTalking = talking;
    }

    // predefined reactions can be overridden in subclasses.
    public void reactToPress() {
        LOGGER.d("React to press not implemented");
    }

    protected void reactToRelease() {
        LOGGER.d("React to release not implemented");
    }

    @Override
    protected void reactToClick() {
        LOGGER.d("React to click not implemented");
    }

    @Override
    protected void reactToUnClick() {
        LOGGER.d("React to unclick not implemented");
    }

    @Override
    protected void initButtonProperties() {
        mButton.setOnTouchListener(new MicButtonTouchListener(this));
    }

    /**
     * Animates the mic button.
     *
     * @param micAnimation Animation that needs to play on the mic button
     */
    void startMicAnimation(Drawable micAnimation) {
        if (mMicRingAnimationView != null) {
            // The cast requires the current background to be null or an AnimationDrawable;
            // anything else throws ClassCastException.
            final AnimationDrawable currentAnim = (AnimationDrawable) mMicRingAnimationView.getBackground();
            if (currentAnim != null) {
                LOGGER.d("Stopping pending animations. " + currentAnim.toString());
                // Halts the frames of the previous animation before its drawable is replaced.
                currentAnim.stop();
            }
            mMicRingAnimationView.setBackground(micAnimation);
            mMicRingAnimationView.setVisibility(View.VISIBLE);

            // Reads the background back instead of using micAnimation directly. micAnimation must
            // be an AnimationDrawable for this cast to succeed, and a null one fails at start().
            final AnimationDrawable animation = (AnimationDrawable) mMicRingAnimationView.getBackground();
            LOGGER.d("Starting new animation for mic");
            animation.start();
            LOGGER.d("New Animation started. " + animation.toString());
        }
    }

    /**
     * Get the privacy_status setting from global settings.
     *  If privacy_status from settings is non-zero, then privacy mode is on.
     *  If privacy_status from settings = 0, then privacy mode is off.
     *
     * @param context
     * @return true = privacy mode is on, false= privacy mode is off
     */
    private static boolean getPrivacyModeSetting(final Context context) {
        boolean privacyMode = false;
        try {
            // getInt without a default throws SettingNotFoundException when the key is absent.
            if (Settings.Global.getInt(context.getContentResolver(), "privacy_status") != 0) {
                privacyMode = true;
            } else {
                privacyMode = false;
            }
            LOGGER.d("Found setting Privacy Mode = " + privacyMode);
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting leaves privacyMode false, so the mic starts usable.
            LOGGER.e("Cannot find privacy mode setting.");
        }
        return privacyMode;
    }

    void incrementNoOfMicPress() {
        // MicButtonTouchListener calls this after reactToPress on each ACTION_DOWN.
        mNoOfMicPress.getAndIncrement();
    }

    boolean isPrivacyEnabled() {
        // Checked first in MicButtonTouchListener.onTouch, which returns false for every event
        // while this is true.
        return mPrivacyMode;
    }

    /**
     * OnButtonTriggerListener
     *
     * Microphone button's onButtonTriggerListener.
     */
    protected abstract static class OnButtonTriggerListener implements FloatingActionButtonWrapper.OnButtonTriggerListener {
        /**
         * Queried for its media playback control on every enable or disable rather than once at
         * construction.
         */
        protected VideoControllerView mVideoControllerView;

        public OnButtonTriggerListener(final VideoControllerView videoControllerView) {
            mVideoControllerView = videoControllerView;
        }

        public void onEnable() {
            LOGGER.i("OnButtonTriggerListener.onEnable()");
            // A null control makes the whole call a no-op, metric included.
            final MediaPlaybackControl mediaPlaybackControl = mVideoControllerView.getMediaPlayer();
            if (mediaPlaybackControl != null) {
                LOGGER.d("OnButtonTriggerListener.onEnable() action triggered");
                // Unmute comes before talk(true), whereas onDisable only calls talk(false) and
                // leaves the mute state as it is.
                mediaPlaybackControl.unmute();
                mediaPlaybackControl.talk(true);

                publishOnEnableMetrics(mediaPlaybackControl);
            }
        }

        public void onDisable() {
            LOGGER.i("OnButtonTriggerListener.onDisable()");
            final MediaPlaybackControl mediaPlaybackControl = mVideoControllerView.getMediaPlayer();
            if (mediaPlaybackControl != null) {
                LOGGER.d("OnButtonTriggerListener.onDisable() action triggered");
                mediaPlaybackControl.talk(false);

                publishOnDisableMetrics(mediaPlaybackControl);
            }
        }

        /**
         * Publish button interaction metrics for OnEnable
         * @param mediaPlaybackControl the media control
         */
        protected abstract void publishOnEnableMetrics(final MediaPlaybackControl mediaPlaybackControl);

        /**
         * Publish button interaction metrics for Ondisable
         * @param mediaPlaybackControl the media control
         */

        protected abstract void publishOnDisableMetrics(final MediaPlaybackControl mediaPlaybackControl);

        protected void publishButtonInteractionMetrics(final MediaPlaybackControl mediaPlaybackControl,
                                                       final String actionName) {
            // Skips a null control or a null or empty action name.
            if (mediaPlaybackControl != null && !TextUtils.isEmpty(actionName)) {
                LOGGER.i("Publishing metrics");
                // Each push reports 1.0 under the action name, for example turnOnMicAction from
                // the full-duplex listener.
                mediaPlaybackControl.pushGUIMetrics(actionName, 1.0, false);
            }
        }
    }
}
