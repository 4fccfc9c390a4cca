package com.amazon.alexa.timeoutclient.dismissible;

import android.os.ParcelUuid;

/**
 * What the timeout service resumes or dismisses through a timeout client. The client id tells
 * which registration the request is for.
 */
public interface Dismissible {

    /**
     * The app's side of a dismissible: told when the timeout service brings it back to the front
     * or dismisses it.
     */
    interface DismissibleCallback {
        void onResumeRequest(ParcelUuid uuid);

        void onDismissRequest(ParcelUuid uuid);
    }

    /**
     * The timeout service brought this client back to the front.
     */
    void handleResumeRequest(ParcelUuid clientId);

    /**
     * The timeout service timed this client out.
     */
    void handleDismissRequest(ParcelUuid clientId);
}
