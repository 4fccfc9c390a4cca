/*
 * Publishes media player capabilities when a supported broadcast arrives. onReceive injects its
 * dependencies, then filters the intent by action and by the connectivity extra, and checks
 * whether reporting is enabled. It then loads the raw JSON resource through resourceToString,
 * extends it in getDynamicCapabilities according to device features, and hands the resulting
 * string to the capability manager. The JSON is parsed fresh from the resource on every broadcast,
 * so added entries never pile up across calls. A JSON problem yields null, and onReceive then
 * skips publishing.
 */
package com.amazon.cardinal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.media.directive.orchestrator.csmclientmanagers.capability.CapabilityManager;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link BroadcastReceiver} for publishing the Cardinal Dynamic Capabilities.
 * This receiver will be triggered:
 *   - any time the speech connectivity broadcast reports connectivity
 *   - any time the app was updated
 *
 * The receiver reads the configurations from the `dynamic_media_player_capabilities` raw resource
 * and adds any configs from {@link #getDynamicCapabilities} function.
 */
public class CsmPublishCapabilitiesBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = CsmPublishCapabilitiesBroadcastReceiver.class.getName();
    /**
     * Both entries are compile-time string constants declared at the end of the class, so their
     * values are inlined here and the set is complete even though it is built before those
     * declarations appear.
     */
    public static final Set<String> SUPPORTED_ACTIONS = ImmutableSet.of(
            CsmPublishCapabilitiesBroadcastReceiver.CONNECTIVITY_ACTION,
            CsmPublishCapabilitiesBroadcastReceiver.PACKAGE_REPLACED);

    @Inject
    CapabilityManager mCapabilityManager;
    @Inject
    CardinalDeviceUtils mDeviceUtils;

    /**
     * No-argument constructor; both fields stay null until onReceive runs injection.
     */
    public CsmPublishCapabilitiesBroadcastReceiver() {}

    /**
     * Takes the collaborators directly, but onReceive still calls inject on the application
     * component before reading these fields.
     */
    @VisibleForTesting
    public CsmPublishCapabilitiesBroadcastReceiver(
            @NonNull CardinalDeviceUtils deviceUtils,
            @NonNull CapabilityManager capabilityManager) {
        mDeviceUtils = deviceUtils;
        mCapabilityManager = capabilityManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((CardinalApplication) context.getApplicationContext()).getAppComponent().inject(this);

        // A null intent, or any action outside SUPPORTED_ACTIONS including a null action, is
        // ignored without logging.
        if (intent != null && isSupportedAction(intent.getAction())) {
            Log.i(TAG, String.format("Received broadcast intent for action: %s", intent.getAction()));

            // Ignore a CONNECTIVITY_ACTION intent that does not report connectivity.
            if (CONNECTIVITY_ACTION.equals(intent.getAction())
                    && !intent.getBooleanExtra(EXTRA_CONNECTIVITY, false)) {
                // Reached for a connectivity broadcast whose extra is false or absent, since
                // getBooleanExtra defaults to false here; a package-replaced broadcast never takes
                // this path.
                return;
            }

            // Checked after the action filter, so a device with reporting disabled never reads the
            // resource.
            if (!mDeviceUtils.isMediaPlayerReportingEnabled()) {
                return;
            }

            // resourceToString supplies the bundled JSON and getDynamicCapabilities adds
            // device-specific entries; null means parsing failed or an expected key was missing.
            String dynamicCapabilitiesJsonString = getDynamicCapabilities(
                    resourceToString(context, R.raw.dynamic_media_player_capabilities));
            if (dynamicCapabilitiesJsonString == null || dynamicCapabilitiesJsonString.isEmpty()) {
                Log.e(TAG, "Dynamic capabilities are not formatted correctly.");
                return;
            }
            // Only reached with a non-empty string serialized from a parsed object.
            mCapabilityManager.publishDynamicCapabilities(dynamicCapabilitiesJsonString);
        }
    }

    private boolean isSupportedAction(final String action) {
        return SUPPORTED_ACTIONS.contains(action);
    }

    /**
     * Add the dynamic configs to the config {@link String}. Returns {@link String} with
     * the updated configurations.
     */
    @VisibleForTesting
    String getDynamicCapabilities(final String configurationsJsonString) {
        try {
            // getJSONObject and getJSONArray throw JSONException when a key is missing or has the
            // wrong type, so any other layout falls to the catch and yields null.
            JSONObject configurationRoot = new JSONObject(configurationsJsonString);

            // Extract configurations object, players array, and playerConfigurations array
            JSONObject configurations = configurationRoot.getJSONObject(CONFIGURATIONS);
            JSONArray players = configurations.getJSONArray(PLAYERS);
            JSONArray playerConfigurations = configurations.getJSONArray(PLAYER_CONFIGURATIONS);

            // Example: with the doorbell press experience and system picture-in-picture, players
            // gains "AUTO_LIVEVIEW" and playerConfigurations gains
            // {"name":"AUTO_LIVEVIEW","viewports":["PICTURE_IN_PICTURE"]}. Without
            // picture-in-picture the viewport is "FULLSCREEN". Without the doorbell feature, the
            // JSON comes back only reserialized.
            if (mDeviceUtils.supportsDoorbellPressExperience()) {
                 // add AUTO_LIVEVIEW to the players array
                players.put(AUTO_LIVEVIEW);


                 // add new playerConfiguration for AUTO_LIVEVIEW
                JSONObject dynamicPlayerConfiguration = new JSONObject();
                dynamicPlayerConfiguration.put("name", AUTO_LIVEVIEW);

                JSONArray viewports = new JSONArray();
                if (mDeviceUtils.isOsPipSupportedDevice()) {
                    viewports.put(PICTURE_IN_PICTURE);
                } else {
                    viewports.put(FULLSCREEN);
                }
                dynamicPlayerConfiguration.put("viewports", viewports);

                playerConfigurations.put(dynamicPlayerConfiguration);
            }

            // put changes the arrays held inside configurationRoot, so serializing the root
            // includes the appended entries.
            return configurationRoot.toString();
        } catch (JSONException ex) {
            Log.e(TAG, "Capabilities JSON not formatted correctly. Returning null: ", ex);
            return null;
        }
    }

    /**
     * Sizes the buffer from available() and decodes the bytes as UTF-8; try-with-resources closes
     * the stream, and an IOException becomes null.
     */
    private static String resourceToString(Context context, int resource) {
        try {
            try (InputStream input = context.getResources().openRawResource(resource)) {
                byte[] buffer = new byte[input.available()];
                input.read(buffer);
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException ioExn) {
           return null;
        }
    }

    /**
     * Keys and values of the capabilities JSON.
     */
    public static final String CONFIGURATIONS = "configurations";
    public static final String PLAYERS = "players";
    public static final String PLAYER_CONFIGURATIONS = "playerConfigurations";
    public static final String AUTO_LIVEVIEW = "AUTO_LIVEVIEW";
    public static final String PICTURE_IN_PICTURE = "PICTURE_IN_PICTURE";
    public static final String FULLSCREEN = "FULLSCREEN";

    /**
     * Intent action and extra names matched in onReceive.
     */
    private static final String CONNECTIVITY_ACTION = "com.amazon.speech.CONNECTIVITY_ACTION";
    private static final String PACKAGE_REPLACED = "android.intent.action.MY_PACKAGE_REPLACED";
    private static final String EXTRA_CONNECTIVITY = "com.amazon.speech.EXTRA_CONNECTIVITY";
}
