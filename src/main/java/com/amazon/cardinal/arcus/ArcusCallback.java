/*
 * Receives the outcome of a remote configuration sync started by ArcusService and only logs it:
 * modified and unmodified configurations are logged at info level as their full JSON, failures and
 * throttling at error level. Nothing is stored or applied here; ArcusConfigRetriever reads the
 * configuration separately.
 */
package com.amazon.cardinal.arcus;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;

/**
 * ArcusService Callback handler, handles configurations based on response from ArcusService.
 */
public class ArcusCallback implements ConfigurationSyncCallback {

    private static final NiceLogger LOGGER = Logger.forClass(ArcusCallback.class);

    private Context mContext;

    public ArcusCallback(final Context context) {
        mContext = context;
    }

    @Override
    public void onConfigurationModified(Configuration configuration) {
        LOGGER.i("onConfigurationModified called. Arcus config received is: " + configuration.getAsJsonString());
    }

    @Override
    public void onConfigurationUnmodified(Configuration configuration) {
        LOGGER.i("onConfigurationUnmodified called. Arcus config received is: " + configuration.getAsJsonString());
    }

    @Override
    public void onFailure(Exception e) {
        LOGGER.e("onFailure called with exception: " + e);
    }

    @Override
    public void onThrottle(long timeout) {
        // The timeout is only logged as given; no waiting or retry happens in this callback.
        LOGGER.e("onThrottle called with " + timeout);
    }
}
