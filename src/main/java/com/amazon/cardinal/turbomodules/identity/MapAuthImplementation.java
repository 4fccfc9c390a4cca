package com.amazon.cardinal.turbomodules.identity;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * MAP auth implementation
 * This class gets authentication tokens from the MAP SDK.
 */
public class MapAuthImplementation {

    private static final NiceLogger LOGGER = Logger.forClass(MapAuthImplementation.class);

    /**
     * Three seconds, which is 3000 ms. getAccessToken waits at most this long before a
     * TimeoutException.
     */
    private static final long ACCESS_TOKEN_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(3);

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static MapAuthImplementation instance = null;

    private final Context mContext;
    private final TokenManagement mTokenManagement;
    private final DeviceDataStore mDeviceDataStore;
    private final CustomerAttributeStore mCustomerAttributeStore;

    /**
     * Constructor. Gets some objects that will be reused while the application
     * is running. No auth is triggered by this method, but rather used as a
     * convenience method to grab objects in advance.
     *
     * @param context The context used to access the MAP APIs.
     */
    private MapAuthImplementation(final Context context) {
        mContext = context;
        mTokenManagement = new TokenManagement(context);
        mDeviceDataStore = DeviceDataStore.getInstance(context);
        mCustomerAttributeStore = CustomerAttributeStore.getInstance(context);
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static MapAuthImplementation getInstance(final Context context) {
        if (instance == null) {
            instance = new MapAuthImplementation(context);
        }
        return instance;
    }

    /**
     * Get an access token from MAP, waiting up to the access token timeout.
     *
     * @return The access token of MAP.
     */
    public String getAccessToken() throws MAPCallbackErrorException, ExecutionException, InterruptedException, TimeoutException {
        LOGGER.i("getAccessToken invoked");

        try {
            // The key comes from this app's package name, so the token is fetched for this package
            // only.
            final String accessTokenKey = TokenKeys.getAccessTokenKeyForPackage(mContext.getPackageName());
            // This blocks the calling thread for up to 3000 ms, so calling it on the main thread
            // can stall the UI.
            return mTokenManagement.getValue(getParentAccount(), accessTokenKey, null,
                ACCESS_TOKEN_TIMEOUT_MILLIS);
        } catch (Exception e) {
            LOGGER.e("Exception getting oAuth Token ", e);
            // The exception is rethrown after logging so the caller chooses the fallback;
            // IdentityProviderModule turns it into an empty string.
            throw e;
        }
    }

    /**
     * Get the MAP account of the primary user. This method is synchronous.
     *
     * @return The account.
     */
    private String getParentAccount() {
        // A new manager is built on every call, unlike the MAP objects cached in the constructor.
        final MultipleAccountManager manager = new MultipleAccountManager(mContext);
        // Looks up the account mapped to profile 0, not the profile the app is running in.
        return manager.getAccountForMapping(
            MultipleAccountManager.PrimaryUserMappingType.createPrimaryMappingForProfile(0));
    }

    /**
     * Map information provider API.
     * Note: This currently always returns an empty list.
     *
     * @return A list of all the cookies associated with an Amazon device.
     */
    public WritableArray getCookies() throws MAPCallbackErrorException {
        LOGGER.i("getCookies invoked, returning empty array");

        return Arguments.createArray();
    }

    public String getDirectedId() {
        LOGGER.i("getDirectedId invoked.");

        // Same lookup as the account used for the access token, so the directed ID and the token
        // refer to the same account.
        return getParentAccount();
    }

    /**
     * Hardcoded device type ID.
     *
     * @return The device type ID.
     */
    public String getDeviceTypeId() {
        LOGGER.i("getDeviceTypeId invoked, returning empty string");

        return "";
    }

    /**
     * Obtain a serial number for this device/account pair
     * as it is registered with Amazon's device services.
     * <p>
     * This value returned will be paired with the value returned by
     * {@link #getDirectedId} to identify the caller
     * (device family, device, and user) to the Amazon cloud.
     *
     * @return A serial number string uniquely identifying the device to Amazon's
     * device services.
     */
    public String getDeviceSerialNumber() {
        LOGGER.i("getDeviceSerialNumber invoked");
        String deviceSerialNumber;
        try {
            // The key string must match the store's name exactly, spaces included.
            deviceSerialNumber = mDeviceDataStore.getValue("Device Serial Number");
        } catch (Exception e) {
            // On failure the caller gets an empty string and never sees the exception.
            deviceSerialNumber = "";
            LOGGER.e("getDeviceSerialNumber failed with exception: {0}", e);
        }
        return deviceSerialNumber;
    }

    /**
     * @return The User PFM.
     */
    public String getUserPFM() {
        LOGGER.i("getUserPFM invoked");
        // Goes through getDirectedId, so each call also logs that call and builds a new
        // MultipleAccountManager.
        return CustomerAttributeStore.getValueOrAttributeDefault(mCustomerAttributeStore.peekAttribute(getDirectedId(), "PFM"));
    }

    /**
     * Map information provider API.
     * Note: This currently does nothing.
     */
    public void refreshCookiesAsync() {
        LOGGER.i("refreshCookiesAsync invoked, doing nothing");
    }

    /**
     * Map information provider API.
     * Note: This currently does nothing.
     */
    public void refreshTokenAsync() {
        LOGGER.i("refreshTokenAsync invoked, doing nothing");
    }
}
