package com.amazon.cardinal.util;

import android.os.PowerManager;

public class WakeLockWrapper {

    private final static String TAG = "com.amazon.cardinal.util.WakeLockWrapper";

    private final PowerManager mPowerManager;

    public WakeLockWrapper(PowerManager powerMgr) {
        mPowerManager = powerMgr;
    }

    /**
     * Each call creates a new wake lock and keeps no reference to it, so it is released only when
     * the timeout in milliseconds runs out.
     */
    public void acquire(long timeout) {
        // Bright screen lock that wakes the device and keeps the screen on briefly after release.
        mPowerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE,
                TAG)
                .acquire(timeout);
    }
}
