// Stand-in for the device's sign-in service (MAP): the failure of a request that needs an account's
// credentials when there are none.
package com.amazon.identity.auth.request;

import java.io.IOException;

public class NoCredentialsException extends IOException {
    public NoCredentialsException(String message) {
        super(message);
    }
}
