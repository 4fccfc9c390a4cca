// Stand-in for the remote configuration client (com.amazonaws.mobileconnectors.remoteconfiguration):
// the outcome of a sync with the remote configuration service.
package com.amazonaws.mobileconnectors.remoteconfiguration;

public interface ConfigurationSyncCallback {
    void onConfigurationModified(Configuration configuration);

    void onConfigurationUnmodified(Configuration configuration);

    void onFailure(Exception exception);

    void onThrottle(long timeout);
}
