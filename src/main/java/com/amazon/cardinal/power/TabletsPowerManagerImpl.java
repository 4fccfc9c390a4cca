package com.amazon.cardinal.power;

import android.os.PowerManager;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.CardinalDreamReceiver;
import com.amazon.cardinal.util.WakeLockWrapper;

/**
 * Tablet power manager impl
 */
public class TabletsPowerManagerImpl extends CardinalPowerManager {

    public TabletsPowerManagerImpl(PowerManager powerManager, CardinalDreamReceiver dreamReceiver,
                                   CardinalBackgroundThreadHandlerWrapper handlerWrapper,
                                   WakeLockWrapper wakeLockWrapper) {
        super(powerManager, dreamReceiver, handlerWrapper, wakeLockWrapper);
    }

    /**
     * Dreaming is ignored entirely. A wake-up happens only when the screen is not interactive.
     */
    @Override
    protected boolean shouldWakeupDevice() {
        // Wake up unless the screen is already interactive
        return !mPowerManager.isInteractive();
    }

    /**
     * This override runs from the base constructor, so building a tablet manager never acquires
     * the wake lock.
     */
    @Override
    protected void acquireWakeLockOnColdBoot() {
        // No wake lock is acquired on cold boot for tablets.
    }
}
