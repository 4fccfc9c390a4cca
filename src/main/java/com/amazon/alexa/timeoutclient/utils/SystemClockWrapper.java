package com.amazon.alexa.timeoutclient.utils;

import android.os.SystemClock;

/**
 * Reads the clock through an object, so that a test can hand in its own.
 */
public class SystemClockWrapper {

    /**
     * Milliseconds since boot, including deep sleep.
     */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
