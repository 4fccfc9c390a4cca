// Stand-in for the device's sign-in service (MAP): the failure of a call, with the message of the
// service's error bundle.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public class MAPCallbackErrorException extends Exception {
    public MAPCallbackErrorException(Bundle errorBundle) {
        super(errorBundle == null ? null : errorBundle.getString(KEY_ERROR_MESSAGE));
    }

    static final String KEY_ERROR_MESSAGE = "com.amazon.identity.auth.device.api.error_message";

    static MAPCallbackErrorException withMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ERROR_MESSAGE, message);
        return new MAPCallbackErrorException(bundle);
    }
}
