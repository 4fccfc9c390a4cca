/*
 * Owns one wake lock built from the given level flags and tag (a partial lock with a default tag
 * otherwise), and acquires or releases it, with or without a timeout, under a shared monitor.
 * releaseWakeLockIfHeld checks isHeld first, so calling it when nothing is held does nothing.
 */
package amazon.speech.util;

import android.content.Context;
import android.os.PowerManager;

public class PowerManagerWrapper {

    private static final String TAG =
            DebugUtil.getTag(DebugUtil.Module.SIM, PowerManagerWrapper.class);

    private static final String DEFAULT_WAKELOCK_TAG = "sim_wakelock";

    private final PowerManager mPowerManager;
    private final PowerManager.WakeLock mCurrentWakeLock;
    private Object mLock = new Object();

    public PowerManagerWrapper(Context context) {
        this(context, PowerManager.PARTIAL_WAKE_LOCK, DEFAULT_WAKELOCK_TAG);
    }

    public PowerManagerWrapper(Context context, int levelAndFlags, String tag) {
        // A null context fails here at once rather than at getSystemService.
        if (context == null) {
            throw new IllegalArgumentException();
        }
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is made once here, and every acquire and release works on this same object.
        mCurrentWakeLock = mPowerManager.newWakeLock(levelAndFlags, tag);
    }

    public void acquireWakeLock() {
        Log.i(TAG, "acquireWakeLock");
        synchronized (mLock) {
            mCurrentWakeLock.acquire();
        }
    }

    public void acquireWakeLock(long durationMillis) {
        Log.i(TAG, "acquireWakeLock with duration");
        synchronized (mLock) {
            // The lock releases itself after durationMillis unless it is released earlier.
            mCurrentWakeLock.acquire(durationMillis);
        }
    }

    public void releaseWakeLockIfHeld() {
        Log.i(TAG, "releaseWakeLockIfHeld isHeld=" + mCurrentWakeLock.isHeld());
        synchronized (mLock) {
            if (mCurrentWakeLock.isHeld()) {
                mCurrentWakeLock.release();
            }
        }
    }

    public boolean isScreenOn() {
        synchronized (mLock) {
            return mPowerManager.isScreenOn();
        }
    }
}
