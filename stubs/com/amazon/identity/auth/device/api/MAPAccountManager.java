// Stand-in for the device's sign-in service (MAP): its account manager. The device's account is the
// one a run or a test registers with setAccount(); before that the device has none.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class MAPAccountManager {
    public MAPAccountManager(Context context) {
    }

    /**
     * @return the directed id of the device's account, or null when none is registered.
     */
    public String getAccount() {
        synchronized (MapRegistry.class) {
            return MapRegistry.sAccount;
        }
    }

    /**
     * Registers (or, with null, deregisters) the device's account.
     */
    public static void setAccount(String directedId) {
        synchronized (MapRegistry.class) {
            MapRegistry.sAccount = directedId;
        }
    }
}
