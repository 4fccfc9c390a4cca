// Stand-in for the device's sign-in service (MAP): opens a connection that carries the account's
// OAuth access token (from TokenManagement) as a bearer authorization. Without a token it fails with
// NoCredentialsException, before anything is sent.
package com.amazon.identity.auth.device.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AuthenticatedURLConnection {
    public static class NoCredentialsException extends IOException {
        public NoCredentialsException(String message) {
            super(message);
        }
    }

    private AuthenticatedURLConnection() {
    }

    public static HttpURLConnection openConnection(URL url, AuthenticationMethod method) throws IOException {
        final String token;
        try {
            token = new TokenManagement(method.mContext).getValue(method.mDirectedId,
                    TokenKeys.getAccessTokenKeyForPackage(method.mContext.getPackageName()), null, 0);
        } catch (MAPCallbackErrorException e) {
            throw new NoCredentialsException(e.getMessage());
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        return connection;
    }
}
