package com.amazon.webrtcdevicemodel.networking;

import android.content.Context;

import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethod;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.AuthenticationType;
import com.amazon.identity.auth.request.NoCredentialsException;
import com.amazon.webrtcdevicemodel.authentication.AccountManager;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Factory for creating and initializing an {@code HttpURLConnection} to PIE.
 */
public class PieHttpURLConnectionFactory {

    private static final String TAG = LogUtils.getTag(PieHttpURLConnectionFactory.class);

    /**
     * The maximum number of times to attempt to create an authenticated URL connection.
     */
    private static final int MAX_ATTEMPTS = 3;

    private final AccountManager accountManager;
    private final Context context;

    /**
     * Creates the factory.
     *
     * @param accountManager
     *         the account manager
     * @param context
     *         the context used for authentication
     */
    public PieHttpURLConnectionFactory(AccountManager accountManager, Context context) {
        this.accountManager = accountManager;
        this.context = context;
    }

    /**
     * Create and initialized an {@code HttpURLConnection} based on the server URL.
     *
     * @param url
     *         the full PIE server URL to connect to
     * @return the created {@code HttpURLConnection}
     * @throws IOException
     *         if unable to open a url connection
     */
    public HttpURLConnection createHttpURLConnection(URL url) throws IOException {
        // Fails before building an authentication method. NetworkUtils.isAuthenticationException
        // recognises this exception type.
        if (!accountManager.isRegisteredWithMAP()) {
            throw new NoCredentialsException("User must be registered in AccountManager");
        }

        AuthenticationMethod method = new AuthenticationMethodFactory(context, accountManager.getCurrentMAPAccount()).newAuthenticationMethod(AuthenticationType.OAuth);
        IOException exception;
        // Up to MAX_ATTEMPTS (3) opens, one after another with no delay. Only the last IOException
        // is rethrown.
        int attempts = 1;
        do {
            try {
                return AuthenticatedURLConnection.openConnection(url, method);
            } catch (IOException e) {
                exception = e;
                // Thread.interrupted clears the flag, so it is set again for callers. Retrying
                // stops at once.
                if (Thread.interrupted()) {
                    // reset the interrupt flag
                    Thread.currentThread().interrupt();
                    break;
                } else {
                    LogUtils.error(TAG, String.format(Locale.US, "failed to open authenticated url connection, (%d/%d) attempts", attempts, MAX_ATTEMPTS), e);
                }
            }
            attempts++;
        } while (attempts <= MAX_ATTEMPTS);

        // exhausted attempts or the thread was interrupted
        throw exception;
    }

}
