/*
 * Tracks whether the device is dreaming. The constructor registers this receiver with the given
 * context for the dreaming started and stopped broadcasts, and each broadcast sets a flag that
 * isDreaming reads.
 */
package com.amazon.cardinal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.androidlogutil.nicelogger.NiceLogger;

/**
 * Class for observing Dream events
 */

public class CardinalDreamReceiver extends BroadcastReceiver {
    private static final NiceLogger LOGGER = Logger.forClass(CardinalDreamReceiver.class);

    /**
     * Starts false, Java's default, so isDreaming reports false until a dreaming-started broadcast
     * arrives after construction.
     */
    private boolean mIsDreaming;

    public CardinalDreamReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DREAMING_STOPPED);
        filter.addAction(Intent.ACTION_DREAMING_STARTED);

        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_DREAMING_STARTED.equals(intent.getAction())) {
            LOGGER.i("Dream started");
            mIsDreaming = true;
        } else if (Intent.ACTION_DREAMING_STOPPED.equals(intent.getAction())) {
            LOGGER.i("Dream stopped");
            mIsDreaming = false;
        } else {
            // Reached only when some other action is delivered to this receiver; the flag is left
            // unchanged.
            LOGGER.e("Handling an intent which is not for this class");
        }
    }

    public boolean isDreaming() {
        return mIsDreaming;
    }
}
