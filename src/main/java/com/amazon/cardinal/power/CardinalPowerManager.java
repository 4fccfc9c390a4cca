/*
 * Decides when to wake the device and holds a timed wake lock while it does so. The constructor
 * checks interactivity once at startup. wakeup() asks the overridable shouldWakeupDevice() before
 * calling acquireWakeLock(). Each acquisition requests the lock for WAKELOCK_TIMEOUT and then
 * posts a task to the handler wrapper. That task polls the dream receiver until dreaming stops or
 * SCREENSAVER_MAX_WAKEUP_TIME has passed. Subclasses change only the wake decision and the startup
 * step.
 */
package com.amazon.cardinal.power;

import android.os.PowerManager;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.CardinalDreamReceiver;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.util.WakeLockWrapper;

import java.util.concurrent.TimeUnit;

/**
 * Detects Power off/on conditions and manages the wake lock.
 */
public class CardinalPowerManager {
    private static final NiceLogger LOGGER = Logger.forClass(CardinalPowerManager.class);
    /**
     * Upper bound of 2000 ms on the wait loop; with 200 ms steps, ten completed sleeps reach it.
     */
    private static final long SCREENSAVER_MAX_WAKEUP_TIME = TimeUnit.SECONDS.toMillis(2);
    private static final long SCREENSAVER_WAKEUP_TIME_INTERVAL =  TimeUnit.MILLISECONDS.toMillis(200);
    /**
     * Package-private value of 5000 ms, passed to every wake lock acquire made by this class.
     */
    static final long WAKELOCK_TIMEOUT = TimeUnit.SECONDS.toMillis(5);

    private CardinalBackgroundThreadHandlerWrapper mHandlerWrapper;
    private WakeLockWrapper mWakeLockWrapper;
    protected PowerManager mPowerManager;
    protected CardinalDreamReceiver mDreamReceiver;

    public CardinalPowerManager(final PowerManager powerManager, final CardinalDreamReceiver dreamReceiver,
                                CardinalBackgroundThreadHandlerWrapper handlerWrapper,
                                WakeLockWrapper wakeLockWrapper) {
        mPowerManager = powerManager;
        mDreamReceiver = dreamReceiver;
        mHandlerWrapper = handlerWrapper;
        mWakeLockWrapper = wakeLockWrapper;

        // Handles the cold boot case.
        acquireWakeLockOnColdBoot();
    }

    public void wakeup() {
        if (shouldWakeupDevice()) {
            acquireWakeLock();
        }
    }

    protected boolean shouldWakeupDevice() {
        boolean isScreenInteractive = mPowerManager.isInteractive();
        boolean isDreaming = mDreamReceiver.isDreaming();
        LOGGER.i(String.format("isInteractive?: %b, isDreaming?: %b ", isScreenInteractive, isDreaming));

        // always wakeup the screen if it's not interactive
        return !isScreenInteractive || isDreaming;
    }

    protected void acquireWakeLockOnColdBoot() {
        boolean isScreenInteractive = mPowerManager.isInteractive();
        LOGGER.i("isInteractive? " + isScreenInteractive);
        if (!isScreenInteractive) {
            acquireWakeLock();
        }
    }

    protected void acquireWakeLock() {
        // The lock is requested before the wait task is posted, so the 5000 ms timeout already
        // covers the time that task spends polling.
        mWakeLockWrapper.acquire(WAKELOCK_TIMEOUT);
        blockHandlerExecution();
    }

    private void blockHandlerExecution() {
        mHandlerWrapper.post(new Runnable() {
            @Override
            public void run() {
                LOGGER.i("Wake lock acquired. Waiting for screensaver to clear.");
                long waitedTime = 0;
                // The do-while sleeps at least once, so the task waits 200 ms even when dreaming
                // has already ended. Example: if dreaming stops during the third sleep, the loop
                // exits after it with waitedTime at 600.
                do {
                    try {
                        Thread.sleep(SCREENSAVER_WAKEUP_TIME_INTERVAL);
                        waitedTime += SCREENSAVER_WAKEUP_TIME_INTERVAL;
                    } catch (InterruptedException e) {
                        LOGGER.e("Thread interrupted: " + e);
                    }
                } while (mDreamReceiver.isDreaming() && waitedTime < SCREENSAVER_MAX_WAKEUP_TIME);
                LOGGER.i("Waited for " + waitedTime + " ms for screensaver");
            }
        });
    }
}
