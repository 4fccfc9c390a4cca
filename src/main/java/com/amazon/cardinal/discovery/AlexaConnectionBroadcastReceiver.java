/*
 * Starts capability discovery when the speech connectivity broadcast reports a connected state.
 */
package com.amazon.cardinal.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;

/**
 * Broadcast receiver for handling Alexa connection events.
 **/
public class AlexaConnectionBroadcastReceiver extends BroadcastReceiver {
    private static final NiceLogger LOGGER = Logger.forClass(AlexaConnectionBroadcastReceiver.class);

    private static final String ALEXA_CONNECTED_ACTION = "com.amazon.speech.CONNECTIVITY_ACTION";
    private static final String ALEXA_CONNECTED_EXTRA = "com.amazon.speech.EXTRA_CONNECTIVITY";

    /**
     * Package-private so the members injector in this package can assign it; it is null until
     * onReceive injects it.
     */
    DiscoveryManager mDiscoveryManager;

    /**
     * Each call injects this receiver through the application's component before mDiscoveryManager
     * is read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((CardinalApplication) context.getApplicationContext()).getAppComponent().inject(this);
        final String action = intent.getAction();
        LOGGER.i("Received intent " + action);

        if (ALEXA_CONNECTED_ACTION.equals(action)) {
            // A missing extra counts as disconnected, and a disconnected state does nothing, so
            // losing the connection does not stop discovery.
            final boolean isConnected = intent.getBooleanExtra(ALEXA_CONNECTED_EXTRA, false);
            if (isConnected) {
                LOGGER.i("Starting Discovery after receiving intent.");
                mDiscoveryManager.start();
            }
        }
    }
}
