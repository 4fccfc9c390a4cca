/*
 * Runs a teardown Runnable once a countdown of a given number of seconds ends, using an Android
 * CountDownTimer. The countdown is created and started on a Handler, which is on the main looper
 * unless a test supplies another. start and cancel each act on the current timer right away on the
 * caller's thread, then again inside a task posted to the handler. The posted tasks keep these
 * operations ordered with any start still queued. onTick does nothing; onFinish runs the teardown.
 */
package com.amazon.cardinal.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.TimeUnit;

public class TimeoutTimer {
    public static final NiceLogger LOGGER = Logger.forClass(TimeoutTimer.class);
    /**
     * Ticks fire once per second but are ignored; only the finish matters.
     */
    private static final long TIMEOUT_TICK_MILLISECONDS = TimeUnit.SECONDS.toMillis(1);
    private final Runnable mTearDownFunction;
    private final Handler mHandler;
    private CountDownTimer mCountDownTimer;

    /**
     * Uses the main looper, so the countdown is built there and the teardown runs on the main
     * thread.
     */
    public TimeoutTimer(final Runnable tearDownFunction) {
        this(tearDownFunction, new Handler(Looper.getMainLooper()));
    }

    @VisibleForTesting
    TimeoutTimer(final Runnable tearDownFunction, final Handler handler) {
        mTearDownFunction = tearDownFunction;
        mHandler = handler;
    }

    public void start(final long timeoutInSeconds) {
        // Stops a running countdown at once, without waiting for the posted task to run.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        LOGGER.i("Starting Cardinal timeout timer with timeout of " + timeoutInSeconds + " seconds");
        // Cancels again on the handler thread before replacing the timer, so a timer set by an
        // earlier queued start is stopped rather than left to fire.
        mHandler.post(() -> {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = initializeCountDownTimer(timeoutInSeconds).start();
        });
    }

    /**
     * Also cancels a timer whose start is still queued on the handler. A cancelled timer never runs onFinish.
     */
    public void cancel() {
        if (mCountDownTimer != null) {
            LOGGER.i("Cancel Cardinal timeout timer");
            mCountDownTimer.cancel();
        }
        mHandler.post(() -> {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        });
    }

    @VisibleForTesting
    public CountDownTimer initializeCountDownTimer(final long timeoutSeconds) {
        // Converts seconds to milliseconds; for example, start(30) counts 30000 ms. Android's
        // CountDownTimer calls onFinish at once when the duration is zero or negative.
        return new CountDownTimer(TimeUnit.SECONDS.toMillis(timeoutSeconds),
                TIMEOUT_TICK_MILLISECONDS) {
            public void onTick(long millisUntilFinished) {
                // Not using this method at the moment.
            }

            public void onFinish() {
                LOGGER.i("Timing out Cardinal timeout timer");
                mTearDownFunction.run();
            }
        };
    }
}
