/*
 * Forwards each resume or dismiss request for a client, identified by its ParcelUuid, to the
 * callback given at construction, after logging it under the class's simple name.
 */
package com.amazon.alexa.timeoutclient.dismissible;

import android.os.ParcelUuid;
import android.util.Log;

/**
 * A {@link Dismissible} that hands each request to the app's {@link DismissibleCallback}.
 */
public class GenericDismissible implements Dismissible {
    private static final String TAG = GenericDismissible.class.getSimpleName();

    /**
     * Set once in the constructor, and both handlers pass the client id on to it unchanged.
     */
    private final DismissibleCallback mCallback;

    public GenericDismissible(DismissibleCallback callback) {
        mCallback = callback;
    }

    @Override
    public void handleResumeRequest(ParcelUuid clientId) {
        Log.d(TAG, "handleResumeRequest " + clientId);
        mCallback.onResumeRequest(clientId);
    }

    @Override
    public void handleDismissRequest(ParcelUuid clientId) {
        Log.d(TAG, "handleDismissRequest " + clientId);
        mCallback.onDismissRequest(clientId);
    }
}
