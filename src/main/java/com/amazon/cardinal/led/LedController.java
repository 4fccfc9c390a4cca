/*
 * Maps LedEvents to LED animations and remembers which one is current, so starting another stops
 * the previous one first. Both public methods are synchronized and do nothing when the device
 * reports no LED control. They only update the tracked state and post start or stop calls to the
 * injected UI-thread handler, so the animations themselves change later, in the order posted.
 */
package com.amazon.cardinal.led;

import android.os.Handler;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.Qualifiers;
import com.amazon.ledcontroller.Animation;

import javax.inject.Inject;

/**
 * Controller responsible for operating the LED. This controller is thread safe, protected by
 * synchronized, only start/stop from one thread.
 */
public class LedController {
    private static final NiceLogger LOGGER = Logger.forClass(LedController.class);

    private final CardinalDeviceUtils mDeviceUtils;
    private final Handler mHandler;
    /**
     * The animation last started and still tracked; null means nothing needs stopping before the
     * next start.
     */
    Animation mCurrentAnimation;
    final Animation mTalkingAnimation = new Animation("call_connected");
    final Animation mTalkingStoppedAnimation = new Animation("call_connected_end");

    @Inject
    public LedController(
            CardinalDeviceUtils deviceUtils, @Qualifiers.UiThread Handler handler) {
        mDeviceUtils = deviceUtils;
        mHandler = handler;
    }

    public synchronized void handleEvent(LedEvent ledEvent) {
        if (!mDeviceUtils.isLedControlSupported()) {
            LOGGER.i("LED control not supported - No-Op!");
            return;
        }

        // Calling equals on the constant means a null event causes no NullPointerException and
        // falls through to the warning branch.
        if (LedEvent.TALKING.equals(ledEvent)) {
            LOGGER.i("Start LED animation for mic on");
            startNewLedAnimation(mTalkingAnimation);
        } else if (LedEvent.TALKING_STOPPED.equals(ledEvent)) {
            LOGGER.i("Start LED animation for mic off");
            // Because the current animation is cleared right after, a following TALKING starts
            // without posting a stop. A second TALKING_STOPPED also starts the end animation again
            // instead of being skipped.
            startNewLedAnimation(mTalkingStoppedAnimation);
            // Call connection stopped does not have anything to continue.
            mCurrentAnimation = null;
        } else {
            LOGGER.w("Cannot handle LedEvent: Invalid or Null");
        }
    }

    public synchronized void stopAllAnimations() {
        if (!mDeviceUtils.isLedControlSupported()) {
            LOGGER.i("LED control not supported - No-Op!");
            return;
        }
        LOGGER.i("Stop LED animations");
        // All animations are transient, stopping them all
        stopAnimation(mTalkingAnimation);
        stopAnimation(mTalkingStoppedAnimation);
        mCurrentAnimation = null;
    }

    private void startNewLedAnimation(Animation animation) {
        // An animation equal to the one already running is ignored, e.g. TALKING twice in a row
        // posts nothing the second time.
        if (animation.equals(mCurrentAnimation)) {
            LOGGER.d(animation.getId() + " animation already running.");
            return;
        }
        // The stop is posted before the start, so the handler runs them in that order.
        if (mCurrentAnimation != null) {
            stopAnimation(mCurrentAnimation);
        }
        startAnimation(animation);
        mCurrentAnimation = animation;
    }

    private void startAnimation(final Animation animation) {
        // This needs to be executed on the main thread.
        mHandler.post(animation::start);
    }

    private void stopAnimation(final Animation animation) {
        // This needs to be executed on the main thread.
        mHandler.post(animation::stop);
    }
}
