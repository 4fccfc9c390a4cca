// Stand-in for the device's sign-in service (MAP): the answer to an asynchronous call.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public interface Callback {
    void onSuccess(Bundle result);

    void onError(Bundle errorBundle);
}
