// Stand-in for the device's sign-in service (MAP): its tokens. A token is there once a run or a
// test has given it to an account (setToken); asking for a token the account lacks, or for an
// account that is not registered, fails with MAPCallbackErrorException.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class TokenManagement {
    public TokenManagement(Context context) {
    }

    public String getValue(String directedId, String key, Bundle options, long timeoutMillis)
            throws MAPCallbackErrorException {
        synchronized (MapRegistry.class) {
            if (directedId == null || !directedId.equals(MapRegistry.sAccount)) {
                throw MAPCallbackErrorException.withMessage("No registered account " + directedId);
            }
            String value = MapRegistry.sTokens.get(MapRegistry.key(directedId, key));
            if (value == null) {
                throw MAPCallbackErrorException.withMessage("No token " + key);
            }
            return value;
        }
    }

    public static void setToken(String directedId, String key, String value) {
        synchronized (MapRegistry.class) {
            MapRegistry.sTokens.put(MapRegistry.key(directedId, key), value);
        }
    }
}
