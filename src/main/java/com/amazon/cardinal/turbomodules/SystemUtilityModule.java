/*
 * Reports network reachability to React Native code, both as a synchronous check of the active
 * network and as a stream of WIFIEvent events. The constructor builds a request for networks that
 * have both the internet and validated capabilities, plus a callback that tracks matching networks
 * in a shared set. onHostResume registers that callback, and onHostPause unregisters it and clears
 * the set, so events flow only between those two calls. Each newly available network emits value
 * true, while false is emitted only when the last tracked network is lost.
 */
package com.amazon.cardinal.turbomodules;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.specs.NativeSystemUtilitySpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Native module to expose system utility functions, such as the network state, to React Native UI
 * code. Network availability changes are sent to JS as "WIFIEvent" events while the host is
 * resumed.
 */
public class SystemUtilityModule extends NativeSystemUtilitySpec implements LifecycleEventListener {

    private static final NiceLogger LOGGER = Logger.forClass(SystemUtilityModule.class);
    private final Context mContext;
    private final ConnectivityManager mConnectivityManager;
    private final NetworkRequest mNetworkRequest;
    private final ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * Wrapped in a synchronized set because callbacks and onHostPause can run on different
     * threads. The set lets onLost tell whether any matching network remains.
     */
    private final Set<Network> mAvailableNetworks = Collections.synchronizedSet(new HashSet<>());

    public SystemUtilityModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext.getApplicationContext();
        // Registering for lifecycle events here is what makes onHostResume and onHostPause, and so
        // the network callback, run at all.
        reactContext.addLifecycleEventListener(this);
        mConnectivityManager = mContext.getSystemService(ConnectivityManager.class);
        // Only networks with both capabilities reach the callbacks below, so a connected network
        // that has not passed validation triggers no event.
        mNetworkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                LOGGER.d("default network now is: " + network);
                // Added before the event is sent; a second matching network emits another true
                // event.
                mAvailableNetworks.add(network);
                WritableMap map = Arguments.createMap();
                map.putBoolean("value", true);
                sendEvent(reactContext, "WIFIEvent", map);
            }

            @Override
            public void onLost(Network network) {
                LOGGER.d("lost network, the last network was " + network);
                mAvailableNetworks.remove(network);
                // Example: with networks A and B tracked, losing A leaves B and sends nothing;
                // losing B then empties the set and sends value false.
                if (!mAvailableNetworks.isEmpty()) {
                    return;
                }
                WritableMap map = Arguments.createMap();
                map.putBoolean("value", false);
                // Sent only once no matching network is left.
                sendEvent(reactContext, "WIFIEvent", map);
            }

            @Override
            public void onCapabilitiesChanged(
                    Network network,
                    NetworkCapabilities networkCapabilities) {
                LOGGER.d("network changed capabilities: " + networkCapabilities);
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                LOGGER.d("network changed link properties: " + linkProperties);
            }
        };
    }

    @Override
    public String getName() {
        LOGGER.d("getName");
        return "NativeSystemUtility";
    }

    @Override
    public boolean isWifiConnected() {
        LOGGER.d("isWifiConnected");
        // Checked on demand against the system's default network rather than the tracked set,
        // whatever its transport type; missing capabilities give false.
        Network activeNetwork = mConnectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities =
                mConnectivityManager.getNetworkCapabilities(activeNetwork);
        return (networkCapabilities != null)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    @Override
    public void registerWifiStatusUpdatedCallback(Callback callback) {
        LOGGER.d("Currently not implemented");
    }

    @Override
    public void warmUpCameraModules() {
        LOGGER.d("Currently not implemented");
    }

    @Override
    public void onHostResume() {
        // From API 26 the callbacks are delivered on the main thread through the given handler.
        // Older releases use the two-argument overload, which delivers them on a thread chosen by
        // the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mConnectivityManager.registerNetworkCallback(
                mNetworkRequest,
                mNetworkCallback,
                new Handler(Looper.getMainLooper()));
        } else {
            mConnectivityManager.registerNetworkCallback(mNetworkRequest, mNetworkCallback);
        }
    }

    @Override
    public void onHostPause() {
        // Clearing after unregistering drops networks whose loss will no longer be reported. On
        // the next resume the system reports the current matching networks again through
        // onAvailable.
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        mAvailableNetworks.clear();
    }

    @Override
    public void onHostDestroy() {

    }

    /**
     * Emits through the JS-side device event emitter, so listeners subscribe by event name and
     * read the boolean under the key "value".
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
