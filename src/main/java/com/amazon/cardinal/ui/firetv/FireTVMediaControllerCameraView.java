/*
 * Adds rotating hints and live-view buttons to the Fire TV media controller for camera feeds. A
 * main-looper runnable swaps the hint text every five seconds, writing to the PiP line or the
 * full-screen top-right line according to the playback control's mode. initControllerView wraps
 * each microphone, PiP and PTZ button found in the layout. Each updateControlsView call restarts
 * the hint loop, rebuilds the list of D-pad selectable buttons for the current mode, and adds or
 * removes PTZ control. removeViewController stops every pending post on this class's handler.
 */
package com.amazon.cardinal.ui.firetv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.hints.HintProvider;
import com.amazon.cardinal.ui.hints.RotatingPipFullScreenHintProvider;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.custommediacontroller.buttons.microphone.FullDuplexMicButtonWrapper;
import com.amazon.custommediacontroller.buttons.microphone.HalfDuplexMicButtonWrapper;
import com.amazon.custommediacontroller.buttons.microphone.MicButtonWrapper;
import com.amazon.custommediacontroller.buttons.pip.PipMinimizeButtonWrapper;
import com.amazon.custommediacontroller.buttons.ptz.PtzButtonWrapper;
import com.amazon.ptz.gestures.listeners.PtzKeyEventListener;

import java.util.concurrent.TimeUnit;

/**
 * Extension for fire tv media controller view used on camera feeds.
 */
public class FireTVMediaControllerCameraView extends FireTVMediaControllerView {

    private static final NiceLogger LOGGER = Logger.forClass(FireTVMediaControllerCameraView.class);
    /**
     * Period between hint changes; the runnable re-posts itself with this delay.
     */
    private static final long ROTATING_HINT_INTERVAL_MILLISECONDS = TimeUnit.SECONDS.toMillis(5);

    private HintProvider mRotatingHintProvider;
    /**
     * Bound to the main looper, so the hint runnable always updates TextViews on the UI thread,
     * whichever thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CardinalDeviceUtils mCardinalDeviceUtils;
    private final Runnable mHintRunnable;

    public FireTVMediaControllerCameraView(final Context context) {
        this(context, null);
    }

    public FireTVMediaControllerCameraView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mCardinalDeviceUtils = new CardinalDeviceUtils(context);
        // Each tick picks one target: during a transition to PiP it only calls reset and changes
        // no text; in PiP it writes the PiP hint line; otherwise it writes the full-screen
        // top-right line.
        mHintRunnable = new Runnable() {
            @Override
            public void run() {
                LOGGER.i("Trying to rotate hint");
                if (mRotatingHintProvider != null && mMediaPlaybackControl != null) {
                    if (mMediaPlaybackControl.isTransitioningToAospPip()) {
                        mRotatingHintProvider.reset();
                        LOGGER.d("Transitioning from Full Screen to pip. Resetting rotatingHintProvider");
                    } else if (mMediaPlaybackControl.isInAospPictureInPictureMode()) {
                        if (mRotatingHintPipText != null) {
                            LOGGER.d("Rotating pip hint now");
                            mRotatingHintPipText.setText(mRotatingHintProvider.next());
                        }
                    } else {
                        if (mRotatingHintTextTopRight != null) {
                            LOGGER.d("Rotating full screen hint now");
                            mRotatingHintTextTopRight.setText(mRotatingHintProvider.next());
                        }
                    }
                }
                // The re-post runs even when the provider or playback control is null, so the loop
                // continues until updateControlsView or removeViewController removes it from the
                // handler.
                mHandler.postDelayed(mHintRunnable, ROTATING_HINT_INTERVAL_MILLISECONDS);
            }
        };
    }

    /**
     * Lets a caller supply a PTZ key listener; addPtz later replaces it with the listener from its
     * own Ptz instance, and removePtz clears it.
     */
    FireTVMediaControllerCameraView(final Context context, final PtzKeyEventListener ptzKeyEventListener,
                                    final AttributeSet attrs) {
        this(context, attrs);
        mPtzKeyEventListener = ptzKeyEventListener;
    }

    @Override
    protected void initControllerView(View v) {
        // This override does not call super.initControllerView, so the base class's play/pause
        // focus change, Alexa hint request and hiding of the top-right hint line are not done
        // here.
        initCommonControls(v);
        final Drawable micOff = getContext().getDrawable(R.drawable.f_ic_microphone_off_tv);
        final Drawable micOn = getContext().getDrawable(R.drawable.f_ic_microphone_on_tv);
        if (mHalfDuplexFAB != null) {
            mHalfDuplexWrapper = new HalfDuplexMicButtonWrapper(
                    getContext(),
                    mHalfDuplexFAB,
                    false,
                    micOn,
                    micOff,
                    this);
            // With local audio disabled the button is disabled, and
            // updateSelectableButtonRegistration also leaves it out of the selectable list.
            if (mMediaPlaybackControl.isLocalAudioStreamDisabled()) {
                mHalfDuplexWrapper.disableMicButton();
            }
        }
        if (mFullDuplexFAB != null) {
            mFullDuplexWrapper = new FullDuplexMicButtonWrapper(
                    getContext(),
                    mFullDuplexFAB,
                    false,
                    micOn,
                    micOff,
                    this);
            if (mMediaPlaybackControl.isLocalAudioStreamDisabled()) {
                mFullDuplexWrapper.disableMicButton();
            }
        }

        if (mPipMinimizeFAB != null) {
            mPipMinimizeWrapper = new PipMinimizeButtonWrapper(getContext(), mPipMinimizeFAB, this);
        }

        if (mPtzFAB != null) {
            mPtzWrapper = new PtzButtonWrapper(getContext(), mPtzFAB, this);
        }

        // Reads both hint lines' heights directly, so initCommonControls must have found both
        // TextViews in the layout.
        mRotatingHintProvider = new RotatingPipFullScreenHintProvider(mContext, mCardinalDeviceUtils, mMediaPlaybackControl,
                mRotatingHintPipText.getLineHeight(), mRotatingHintTextTopRight.getLineHeight());

        if (mContentTitleText != null) {
            mContentTitleText.setAllCaps(true);
        }
    }

    @Override
    synchronized protected void updateControlsView() {
        super.updateControlsView();
        // Removing before posting keeps only one copy queued; without it every update would start
        // another loop and hints would advance several times per period. Posting now shows the
        // hint for the new mode at once.
        mHandler.removeCallbacks(mHintRunnable);
        mHandler.post(mHintRunnable);
        updateSelectableButtonRegistration();

        // Example: PTZ supported, in PTZ mode, not in PiP and not moving to PiP, so addPtz runs;
        // once PiP starts, removePtz runs and, with the PTZ mode flag still set, switchViewForPtz
        // is called.
        if (mMediaPlaybackControl.isFireTVPTZSupported()) {
            if (mMediaPlaybackControl.isInFireTVPTZMode() &&
                    !mMediaPlaybackControl.isInAospPictureInPictureMode() &&
                    !mMediaPlaybackControl.isTransitioningToAospPip()) {
                addPtz();
            } else {
                removePtz();
                if (mMediaPlaybackControl.isInFireTVPTZMode()) {
                    mMediaPlaybackControl.switchViewForPtz();
                }
            }
        }
    }

    @Override
    public void removeViewController() {
        super.removeViewController();
        LOGGER.d("Stopping rotating hint runnable");
        // Passing null clears every runnable and message on this handler, including the hint loop.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * In PiP the list is only cleared and reset, so no button is selectable there.
     */
    private void updateSelectableButtonRegistration() {
        clearSelectableFloatingActionButtonList();
        if (!mMediaPlaybackControl.isInAospPictureInPictureMode()) {
            // Example: PTZ supported on a Fire TV without far-field, so no mic button is
            // registered; if also not in PTZ mode and PiP is supported, only the PTZ and
            // PiP-minimize buttons are registered.
            if (!mMediaPlaybackControl.isFireTVPTZSupported() || mCardinalDeviceUtils.isFarfieldEnabledFireTv()) {
                MicButtonWrapper buttonResource;
                if (mMediaPlaybackControl.isHalfDuplex()) {
                    buttonResource = mHalfDuplexWrapper;
                } else if (mMediaPlaybackControl.isFullDuplex()) {
                    buttonResource = mFullDuplexWrapper;
                } else {
                    buttonResource = null;
                }
                // A duplex mode that is neither half nor full, or disabled local audio, leaves the
                // mic button out.
                if (buttonResource != null && !mMediaPlaybackControl.isLocalAudioStreamDisabled()) {
                    registerSelectableFloatingActionButton(buttonResource);
                }
            }
            if (mMediaPlaybackControl.isFireTVPTZSupported() && !mMediaPlaybackControl.isInFireTVPTZMode()) {
                registerSelectableFloatingActionButton(mPtzWrapper);
            }
            if (mMediaPlaybackControl.isAospPipSupported() && !mMediaPlaybackControl.isInFireTVPTZMode()) {
                registerSelectableFloatingActionButton(mPipMinimizeWrapper);
            }
        }
        // Called after registration so the rebuilt list takes effect.
        resetSelectableFloatingActionButtonList();
    }
}
