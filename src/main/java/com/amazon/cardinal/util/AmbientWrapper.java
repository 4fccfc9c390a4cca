/*
 * Guards calls to the ambient service behind two checks. The device must report the ambient system
 * feature, checked once at construction, and the manager must report ambient as supported, checked
 * at each call. isInAmbient answers synchronously and returns false when either check fails.
 * stopAmbient hands the stop to the background handler and does nothing when either check fails.
 */
package com.amazon.cardinal.util;

import android.content.Context;

import com.amazon.ambient.service.AmbientManager;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.Logger;

import javax.inject.Inject;

public class AmbientWrapper {
    private static final String AMAZON_FEATURE_AMBIENT_SERVICE = "com.fireos.sdk.amazon_ambient_service";
    private static final NiceLogger LOGGER = Logger.forClass(AmbientWrapper.class);

    private final AmbientManager mAmbientManager;
    private final CardinalBackgroundThreadHandlerWrapper mHandler;

    @Inject
    public AmbientWrapper(final Context context,
                          final CardinalBackgroundThreadHandlerWrapper handler) {
        mHandler = handler;

        // When the feature is missing the manager stays null, and both methods then return early.
        if (!context.getPackageManager().hasSystemFeature(AMAZON_FEATURE_AMBIENT_SERVICE)) {
            LOGGER.i("Ambient is not available on this device / build");
            mAmbientManager = null;
        } else {
            mAmbientManager = AmbientManager.getAmbientManager(context);
        }
    }

    public boolean isInAmbient() {

        if (null == mAmbientManager) {
            LOGGER.i("Null ambientManager");
            return false;
        }

        // Support is queried on each call rather than stored, so the answer reflects the manager's
        // state at that moment.
        if (!mAmbientManager.isAmbientSupported()) {
            LOGGER.i("Ambient is not supported on this device / build");
            return false;
        }

        final boolean state = mAmbientManager.isInAmbient();
        LOGGER.i("isInAmbient: " + state);

        return state;
    }

    public void stopAmbient() {
        if (null == mAmbientManager) {
            LOGGER.i("Null ambientManager");
            return;
        }

        if (!mAmbientManager.isAmbientSupported()) {
            LOGGER.i("Ambient is not supported on this device / build");
            return;
        }

        // The stop runs later on the background handler's thread. The caller does not block, and
        // ambient may still be on right after this returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LOGGER.i("Stopping ambient");
                mAmbientManager.stopAmbient();
            }
        });
    }
}
