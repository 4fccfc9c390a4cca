// Stand-in for the device's sign-in service (MAP): the mapping of users (profiles) to accounts. The
// primary user (profile 0) is mapped to the device's account (MAPAccountManager); other profiles
// have none.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class MultipleAccountManager {
    public MultipleAccountManager(Context context) {
    }

    /**
     * @return the directed id of the account mapped this way, or null.
     */
    public String getAccountForMapping(PrimaryUserMappingType mapping) {
        if (mapping.mProfileId != 0) {
            return null;
        }
        synchronized (MapRegistry.class) {
            return MapRegistry.sAccount;
        }
    }

    public static final class PrimaryUserMappingType {
        private final int mProfileId;

        private PrimaryUserMappingType(int profileId) {
            mProfileId = profileId;
        }

        public static PrimaryUserMappingType createPrimaryMappingForProfile(int profileId) {
            return new PrimaryUserMappingType(profileId);
        }
    }
}
