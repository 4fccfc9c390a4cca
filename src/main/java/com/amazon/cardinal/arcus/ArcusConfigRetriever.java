/*
 * Reads the current remote configuration and parses it into a CardinalConfiguration. It falls back
 * to the raw default_config resource when the remote read throws, returns null, returns "{}" or
 * yields JSON that cannot be parsed. The remote read creates or reuses the manager for
 * ArcusService's config id and tags it with the device serial number as the dsn attribute before
 * opening the configuration, matching what ArcusService.syncArcus sends.
 */
package com.amazon.cardinal.arcus;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.R;
import com.amazon.cardinal.arcus.pojos.CardinalConfiguration;
import com.amazon.cardinal.turbomodules.identity.MapAuthImplementation;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Utility to get Arcus configuration.
 */
public class ArcusConfigRetriever {
    private final static NiceLogger LOGGER = Logger.forClass(ArcusConfigRetriever.class);
    /**
     * One shared mapper parses both the remote string and the bundled default.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Gets configuration from Arcus, falling back to the bundled default config.
     *
     * @param context
     * @return Cardinal Configuration Pojo
     */
    public CardinalConfiguration getConfiguration(final Context context) {
        String arcusConfig = getArcusConfiguration(context);
        LOGGER.i("Received Arcus object " + arcusConfig);
        // "{}" is treated like a failed read, so the bundled default is used instead of an object
        // parsed from an empty document.
        if (arcusConfig != null && !arcusConfig.equals("{}")) {
            try {
                return objectMapper.readValue(arcusConfig, CardinalConfiguration.class);
            } catch (JsonProcessingException e) {
                // A parse error is only logged; control falls through to the bundled default below
                // rather than returning.
                LOGGER.e("Error processing Arcus JSON", e);
            }
        } else {
            LOGGER.w("Arcus info empty");
        }
        try {
            LOGGER.e("Unable to retrieve from Arcus, using default value from Config");
            String configFromAssets = getConfigFromAssets(context);
            return objectMapper.readValue(configFromAssets, CardinalConfiguration.class);
        } catch (JsonProcessingException e) {
            LOGGER.e("Error processing JSON from asserts", e);
        }
        // Null is reached only when the bundled default also fails to parse, so callers must
        // handle a null result.
        return null;
    }

    /**
     * Gets Configuration from Arcus
     *
     * @param context
     * @return Configuration as a {@link String}
     */
    private String getArcusConfiguration(Context context) {
        RemoteConfigurationManager rcm = RemoteConfigurationManager
                .forAppId(context, ArcusService.APP_CONFIG_ID).createOrGet();
        MapAuthImplementation mapAuthImplementation = MapAuthImplementation.getInstance(context);
        String dsn = mapAuthImplementation.getDeviceSerialNumber();
        rcm.openAttributes().addAttribute(ArcusService.ATTRIBUTE_DEVICE_SERIAL_NUMBER, dsn);
        try {
            // Any exception from opening the configuration becomes null, which getConfiguration
            // handles the same way as an empty result.
            return rcm.openConfiguration().getAsJsonString();
        } catch (Exception e) {
            LOGGER.e("Failed to get configuration from open configuration:", e);
            return null;
        }
    }

    /**
     * Gets the default Configuration from the raw resources
     *
     * @param context
     * @return Configuration as a {@link String}
     */
    private String getConfigFromAssets(Context context) {
        final Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(R.raw.default_config);

        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as a single token.
        final String defaultConfig = new Scanner(inputStream, "UTF-8")
                .useDelimiter("\\A").next();

        LOGGER.i("Received default config object " + defaultConfig);
        return defaultConfig;
    }
}
