// Stand-in for the remote configuration client (com.amazonaws.mobileconnectors.remoteconfiguration):
// the attributes of the device that the service picks a configuration by.
package com.amazonaws.mobileconnectors.remoteconfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

public class Attributes {
    private final Map<String, Object> mAttributes = new LinkedHashMap<>();

    public synchronized Attributes addAttribute(String name, String value) {
        mAttributes.put(name, value);
        return this;
    }

    @Override
    public synchronized String toString() {
        return mAttributes.toString();
    }
}
