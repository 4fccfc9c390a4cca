// Stand-in for the device's sign-in service (MAP): the means of authenticating requests as an
// account, for the package of the given context.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class AuthenticationMethod {
    final Context mContext;
    final String mDirectedId;
    final AuthenticationType mType;

    AuthenticationMethod(Context context, String directedId, AuthenticationType type) {
        mContext = context;
        mDirectedId = directedId;
        mType = type;
    }
}
