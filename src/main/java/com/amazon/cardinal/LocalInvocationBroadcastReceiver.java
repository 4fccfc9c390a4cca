/*
 * Receives a broadcast and checks that its action is the recording-playback action, ignoring any
 * other action. It then reads the string extra under the payload key and hands it to the injected
 * media session manager. An intent with no extras is only logged.
 */
package com.amazon.cardinal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.moments.MediaSessionManager;

import javax.inject.Inject;

public class LocalInvocationBroadcastReceiver extends BroadcastReceiver {

    public static final String LOCAL_INVOCATION_ACTION = "com.amazon.cardinal.action.RECORDING_PLAYBACK";

    private static final NiceLogger LOGGER = Logger.forClass(LocalInvocationBroadcastReceiver.class);

    private static final String PAYLOAD = "payload";

    @Inject
    MediaSessionManager mMediaSessionManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((CardinalApplication) context.getApplicationContext()).getAppComponent().inject(this);

        if (LOCAL_INVOCATION_ACTION.equals(intent.getAction())) {
            final BaseBundle bundle = intent.getExtras();

            if (bundle != null) {
                // A missing key yields null, which is passed on unchanged.
                final String payload = bundle.getString(PAYLOAD);

                LOGGER.i("Payload for the intent " + intent.getAction() + " is " + payload);

                mMediaSessionManager.onReceiveLocalInvocation(payload);
            } else {
                LOGGER.e("No bundle found for intent: " + intent.getAction());
            }
        }
    }

}
