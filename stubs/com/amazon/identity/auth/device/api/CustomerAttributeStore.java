// Stand-in for the device's sign-in service (MAP): the attributes of the customer of an account
// (name, preferred marketplace ...), as a run or a test sets them (setAttribute). An attribute is
// answered in a bundle under KEY_VALUE; one the account lacks is answered with an empty bundle
// (peek) or an error (get).
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class CustomerAttributeStore {
    static final String KEY_VALUE = "value_key";
    private static CustomerAttributeStore sInstance;

    private CustomerAttributeStore() {
    }

    public static synchronized CustomerAttributeStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CustomerAttributeStore();
        }
        return sInstance;
    }

    public Bundle peekAttribute(String directedId, String key) {
        Bundle bundle = new Bundle();
        synchronized (MapRegistry.class) {
            String value = MapRegistry.sCustomerAttributes.get(MapRegistry.key(directedId, key));
            if (value != null) {
                bundle.putString(KEY_VALUE, value);
            }
        }
        return bundle;
    }

    public void getAttribute(String directedId, String key, Callback callback) {
        Bundle bundle = peekAttribute(directedId, key);
        if (bundle.containsKey(KEY_VALUE)) {
            callback.onSuccess(bundle);
        } else {
            Bundle error = new Bundle();
            error.putString(MAPCallbackErrorException.KEY_ERROR_MESSAGE, "No attribute " + key);
            callback.onError(error);
        }
    }

    /**
     * @return the attribute's value in a bundle from this store, or null.
     */
    public static String getValueOrAttributeDefault(Bundle bundle) {
        return bundle == null ? null : bundle.getString(KEY_VALUE);
    }

    public static void setAttribute(String directedId, String key, String value) {
        synchronized (MapRegistry.class) {
            MapRegistry.sCustomerAttributes.put(MapRegistry.key(directedId, key), value);
        }
    }
}
