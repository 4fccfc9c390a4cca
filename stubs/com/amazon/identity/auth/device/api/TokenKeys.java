// Stand-in for the device's sign-in service (MAP): the keys under which its tokens are asked for.
package com.amazon.identity.auth.device.api;

public final class TokenKeys {
    private static final String ACCESS_TOKEN_KEY_PREFIX = "access_token.";

    private TokenKeys() {
    }

    /**
     * @return the key of the OAuth access token that the package may use.
     */
    public static String getAccessTokenKeyForPackage(String packageName) {
        return ACCESS_TOKEN_KEY_PREFIX + packageName;
    }
}
