package com.amazon.cardinal.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;

/**
 * Starts {@link DiscoveryService} after a boot or an app update, with the action received.
 */
public class DiscoveryBroadcastReceiver extends BroadcastReceiver {
    private static final NiceLogger LOGGER = Logger.forClass(DiscoveryBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGGER.i("Starting DiscoveryService after receiving intent " + intent.getAction());
        final Intent discoveryIntent = new Intent(context, DiscoveryService.class).setAction(intent.getAction());
        // DiscoveryService.onCreate calls startForeground on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(discoveryIntent);
        } else {
            context.startService(discoveryIntent);
        }
    }
}
