// Stand-in for the device's sign-in service (MAP): makes the authentication methods of an account.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class AuthenticationMethodFactory {
    private final Context mContext;
    private final String mDirectedId;

    public AuthenticationMethodFactory(Context context, String directedId) {
        mContext = context;
        mDirectedId = directedId;
    }

    public AuthenticationMethod newAuthenticationMethod(AuthenticationType type) {
        return new AuthenticationMethod(mContext, mDirectedId, type);
    }
}
