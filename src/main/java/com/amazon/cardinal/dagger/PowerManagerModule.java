/*
 * Builds the app's CardinalPowerManager from the system PowerManager, the dream receiver, the
 * background-thread handler wrapper and a wake-lock wrapper.
 */
package com.amazon.cardinal.dagger;

import android.os.PowerManager;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.CardinalDreamReceiver;
import com.amazon.cardinal.power.CardinalPowerManager;
import com.amazon.cardinal.util.WakeLockWrapper;

public class PowerManagerModule {

    public CardinalPowerManager providePowerManager(PowerManager powerManager,
                                                    CardinalDreamReceiver cardinalDreamReceiver,
                                                    CardinalBackgroundThreadHandlerWrapper backgroundThreadHandlerWrapper,
                                                    WakeLockWrapper wakeLockWrapper) {
        // Constructs a new CardinalPowerManager on every call. Sharing one instance depends on how
        // the binding is scoped.
        return new CardinalPowerManager(powerManager, cardinalDreamReceiver,
              backgroundThreadHandlerWrapper, wakeLockWrapper);
    }
}
