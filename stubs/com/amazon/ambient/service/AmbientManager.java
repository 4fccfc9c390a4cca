// Stand-in for the Fire OS ambient service (com.amazon.ambient.service.AmbientManager), which shows
// ambient content (photos, clock) while the device is idle. It keeps whether ambient is showing; a
// run or a test starts it with startAmbient(), the app stops it.
package com.amazon.ambient.service;

import android.content.Context;

public class AmbientManager {
    private static AmbientManager sAmbientManager;

    private volatile boolean mInAmbient = false;

    private AmbientManager() {
    }

    public static synchronized AmbientManager getAmbientManager(Context context) {
        if (sAmbientManager == null) {
            sAmbientManager = new AmbientManager();
        }
        return sAmbientManager;
    }

    /**
     * The service is there wherever the device declares the ambient feature.
     */
    public boolean isAmbientSupported() {
        return true;
    }

    public boolean isInAmbient() {
        return mInAmbient;
    }

    public void startAmbient() {
        mInAmbient = true;
    }

    public void stopAmbient() {
        mInAmbient = false;
    }
}
