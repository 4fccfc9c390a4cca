// Stand-in for the remote configuration client (com.amazonaws.mobileconnectors.remoteconfiguration):
// one manager per app configuration id. openConfiguration() answers the configuration of the last
// successful sync, "{}" before any. sync() asks the remote configuration service, which in this host
// holds what a run or a test has published for the id (publishRemoteConfiguration): with nothing
// published the service cannot be reached and the sync fails; else the callback is told whether the
// configuration changed.
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigurationManager {
    private static final Map<String, RemoteConfigurationManager> sManagers = new HashMap<>();
    private static final Map<String, String> sPublishedConfigurations = new HashMap<>();

    private final String mAppConfigId;
    private final Attributes mAttributes = new Attributes();
    private String mSyncedJson = "{}";

    private RemoteConfigurationManager(String appConfigId) {
        mAppConfigId = appConfigId;
    }

    public static Builder forAppId(Context context, String appConfigId) {
        return new Builder(appConfigId);
    }

    public static class Builder {
        private final String mAppConfigId;

        private Builder(String appConfigId) {
            mAppConfigId = appConfigId;
        }

        /**
         * @return the manager of this configuration id, made on first use.
         */
        public RemoteConfigurationManager createOrGet() {
            synchronized (sManagers) {
                RemoteConfigurationManager manager = sManagers.get(mAppConfigId);
                if (manager == null) {
                    manager = new RemoteConfigurationManager(mAppConfigId);
                    sManagers.put(mAppConfigId, manager);
                }
                return manager;
            }
        }
    }

    public Attributes openAttributes() {
        return mAttributes;
    }

    public synchronized Configuration openConfiguration() {
        return new Configuration(mSyncedJson);
    }

    public void sync(ConfigurationSyncCallback callback) {
        final String published;
        synchronized (sManagers) {
            published = sPublishedConfigurations.get(mAppConfigId);
        }
        if (published == null) {
            callback.onFailure(new IllegalStateException(
                    "Remote configuration service unreachable for " + mAppConfigId));
            return;
        }
        final boolean modified;
        synchronized (this) {
            modified = !published.equals(mSyncedJson);
            mSyncedJson = published;
        }
        if (modified) {
            callback.onConfigurationModified(new Configuration(published));
        } else {
            callback.onConfigurationUnmodified(new Configuration(published));
        }
    }

    /**
     * The remote configuration service now holds this configuration for the id.
     */
    public static void publishRemoteConfiguration(String appConfigId, String json) {
        synchronized (sManagers) {
            sPublishedConfigurations.put(appConfigId, json);
        }
    }
}
