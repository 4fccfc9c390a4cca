package com.amazon.cardinal.turbomodules.identity;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.specs.NativeIdentityProviderSpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;

/**
 * Module that provides Alexa auth through MAP.
 */
public class IdentityProviderModule extends NativeIdentityProviderSpec {
    private static final NiceLogger LOGGER = Logger.forClass(IdentityProviderModule.class);

    private final MapAuthImplementation mMapAuthImplementation;
    private final Context mContext;

    /**
     * Constructor that gets the shared MAP auth implementation.
     *
     * @param reactContext that was passed from React Native
     */
    public IdentityProviderModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext.getApplicationContext();
        // All modules share one MapAuthImplementation, and it keeps the first context given to
        // getInstance. Passing the application context here means no activity is held.
        mMapAuthImplementation = MapAuthImplementation.getInstance(mContext);
    }

    /**
     * Requests an access token from MAP on the native layer.
     *
     * @return The access token, or an empty string on failure.
     */
    @Override
    public String getAccessToken() {
        // Any failure, including the three-second timeout, becomes an empty string, so JS has to
        // treat an empty result as no token.
        try {
            return mMapAuthImplementation.getAccessToken();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Map information provider API.
     *
     * @return A list of all the cookies associated with an Amazon device.
     */
    @Override
    public WritableArray getCookies() {
        // A failure gives an empty array instead of letting the exception reach JS.
        try {
            return mMapAuthImplementation.getCookies();
        } catch (Exception e) {
            return Arguments.createArray();
        }
    }

    /**
     * Unlike the token and cookie calls, exceptions here are not caught and pass to the caller.
     */
    @Override
    public String getDirectedId() {
        return mMapAuthImplementation.getDirectedId();
    }

    /**
     * Hardcoded device type ID.
     *
     * @return the device type ID
     */
    @Override
    public String getDeviceTypeId() {
        // MapAuthImplementation always returns an empty string here.
        return mMapAuthImplementation.getDeviceTypeId();
    }

    /**
     * Obtain a serial number for this device/account pair
     * as it is registered with Amazon's device services.
     * <p>
     * This value returned will be paired with the value returned by
     * {@link #getDirectedId} to identify the caller
     * (device family, device, and user) to the Amazon cloud.
     *
     * @return a serial number string uniquely identifying the device to Amazon's device services.
     */
    @Override
    public String getDeviceSerialNumber() {
        return mMapAuthImplementation.getDeviceSerialNumber();
    }

    /**
     * @return the User PFM.
     */
    @Override
    public String getUserPFM() {
        // No catch here either, so a failure in the attribute lookup reaches the caller.
        return mMapAuthImplementation.getUserPFM();
    }

    /**
     * Map information provider API.
     * Note: This currently does nothing.
     */
    @Override
    public void refreshCookiesAsync() {
        mMapAuthImplementation.refreshCookiesAsync();
    }

    /**
     * Map information provider API.
     * Note: This currently does nothing.
     */
    @Override
    public void refreshTokenAsync() {
        mMapAuthImplementation.refreshTokenAsync();
    }

    /**
     * The name of the JS module.
     *
     * @return a String with the name of the module
     */
    @Override
    public String getName() {
        LOGGER.i("getName");
        return "NativeIdentityProvider";
    }
}
