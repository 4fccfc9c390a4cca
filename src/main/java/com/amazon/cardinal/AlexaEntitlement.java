/*
 * Requests an entitlement record from the endpoint state client and caches one status string that
 * getAlexaEntitlement returns. The constructor builds the client from the context and issues the
 * request. The callback parses the payload's benefits array and stores the status of the entry
 * whose benefit id matches the premium-default constant. Until a non-null payload arrives, or when
 * parsing fails, callers read an empty string.
 */
package com.amazon.cardinal;

import amazon.speech.simclient.endpointstate.EndpointStateType;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;
import amazon.speech.simclient.endpointstate.v3.EndpointStateClient;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alexa Entitlement is an interface to the endpoint state client.
 * This fetches the entitlement status from the AVS settings.
 * Use {@link AlexaEntitlement#getAlexaEntitlement()} to get the alexa entitlement status.
 */
public class AlexaEntitlement {

    private final EndpointStateClient mEndpointStateClient;
    private static final NiceLogger LOGGER = Logger.forClass(AlexaEntitlement.class);
    /**
     * Empty until the callback stores a parsed status; replaced on each callback with a non-null
     * payload, including with an empty string if that payload cannot be parsed.
     */
    private String mBanyanStatus = "";

    private static final String ALEXA_PREMIUM_DEFAULT = "alexa_premium_default";
    private static final String ENTITLEMENT_IDENTIFIER_NAME = "Benefits";
    private static final String ALEXA_ENTITLEMENTS_REMARKABLE_ALEXA =
            "Alexa.Entitlements.RemarkableAlexa";
    private static final String BENEFITS = "benefits";
    private static final String BENEFIT_ID = "benefitId";
    private static final String ENTITLEMENT_STATUS = "entitlementStatus";
    public static final String ENTITLED = "ENTITLED";

    /**
     * The request is made inside the constructor, so every new instance issues its own.
     */
    @Inject
    public AlexaEntitlement(Context context) {
        mEndpointStateClient = new EndpointStateClient(context);
        registerForAlexaEntitlement();
    }

    private void registerForAlexaEntitlement() {
        LOGGER.i("Getting Alexa Entitlement Status");
        EndpointStateIdentifier endpointStateIdentifier = new EndpointStateIdentifier(ALEXA_ENTITLEMENTS_REMARKABLE_ALEXA, ENTITLEMENT_IDENTIFIER_NAME);
        mEndpointStateClient.getEndpointStateFromSettings(endpointStateIdentifier,
                EndpointStateType.AVS_SETTINGS, (endpointStateIdentifier1, endpointStatePayload, stateResult) -> {
            // A null payload leaves the previously stored status untouched.
            if (endpointStatePayload != null) {
                mBanyanStatus = extractEntitlementStatus(endpointStatePayload.getPayload());
                LOGGER.i("Alexa Entitlement Status: " + mBanyanStatus);
            }
        });
    }

    public String getAlexaEntitlement() {
        return mBanyanStatus;
    }

    /**
     * Example: {"benefits":[{"benefitId":"alexa_premium_default","entitlementStatus":"ENTITLED"}]}
     * returns ENTITLED. The first matching entry wins. No match returns an empty string. So does a
     * missing key or malformed JSON, since the JSONException is logged first.
     */
    private String extractEntitlementStatus(String stateChangeJson) {
        LOGGER.i("Alexa Entitlement Result: " +
                stateChangeJson);
        try {
            final JSONObject json = new JSONObject(stateChangeJson);
            final JSONArray benefits = json.getJSONArray(BENEFITS);
            for (int i = 0; i < benefits.length(); ++i) {
                JSONObject benefitsJson = benefits.getJSONObject(i);
                if (ALEXA_PREMIUM_DEFAULT.equals(benefitsJson.getString(BENEFIT_ID))) {
                    return benefitsJson.getString(ENTITLEMENT_STATUS);
                }
            }
        } catch (JSONException e) {
            LOGGER.e("exception while extracting entitlement status object: " + e);
        }
        return "";
    }
}
