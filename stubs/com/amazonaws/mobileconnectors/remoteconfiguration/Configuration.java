// Stand-in for the remote configuration client (com.amazonaws.mobileconnectors.remoteconfiguration):
// a configuration as JSON.
package com.amazonaws.mobileconnectors.remoteconfiguration;

public class Configuration {
    private final String mJson;

    Configuration(String json) {
        mJson = json;
    }

    public String getAsJsonString() {
        return mJson;
    }
}
