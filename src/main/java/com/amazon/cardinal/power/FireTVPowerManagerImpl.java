/*
 * Variant of the power manager whose wake decision also consults an ambient-mode flag. It keeps
 * the base cold-boot step and wait loop and replaces only shouldWakeupDevice(). As a result,
 * wakeup() acquires the lock only while the screen is interactive, the dream receiver reports
 * dreaming and ambient mode is off.
 */
package com.amazon.cardinal.power;

import android.os.PowerManager;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.CardinalDreamReceiver;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.util.AmbientWrapper;
import com.amazon.cardinal.util.WakeLockWrapper;

/**
 * FireTV power manager impl
 */
public class FireTVPowerManagerImpl extends CardinalPowerManager {
    private static final NiceLogger LOGGER = Logger.forClass(FireTVPowerManagerImpl.class);
    private AmbientWrapper mAmbientWrapper;

    public FireTVPowerManagerImpl(PowerManager powerManager, CardinalDreamReceiver dreamReceiver,
                                  CardinalBackgroundThreadHandlerWrapper handlerWrapper,
                                  WakeLockWrapper wakeLockWrapper, AmbientWrapper ambientWrapper) {
        super(powerManager, dreamReceiver, handlerWrapper, wakeLockWrapper);

        // This is set after super() returns, so it is still null while the base constructor runs
        // its cold-boot step; that step does not read it.
        mAmbientWrapper = ambientWrapper;
    }

    @Override
    protected boolean shouldWakeupDevice() {
        boolean isScreenInteractive = mPowerManager.isInteractive();
        boolean isDreaming = mDreamReceiver.isDreaming();
        LOGGER.i(String.format("isInteractive?: %b, isDreaming?: %b", isScreenInteractive, isDreaming));

        // Only wake up while interactive and dreaming, and not in ambient mode.
        return isScreenInteractive && isDreaming && !mAmbientWrapper.isInAmbient();
    }
}
