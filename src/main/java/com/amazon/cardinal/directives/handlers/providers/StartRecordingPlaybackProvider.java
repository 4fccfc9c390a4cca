/*
 * Holds the payload of a RecordingPlaybackController StartRecordingPlayback directive, which
 * Jackson builds with the Directive injected and sessionId and requestId read from the JSON. A
 * nested Gson-mapped class reads just the sessionId.
 */
package com.amazon.cardinal.directives.handlers.providers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.media.directive.orchestrator.directives.providers.BaseDirectiveProvider;
import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class StartRecordingPlaybackProvider extends BaseDirectiveProvider {

    public static final String NAMESPACE = "Alexa.Camera.RecordingPlaybackController";
    public static final String NAME = "StartRecordingPlayback";

    private static final String PROP_SESSION_ID = "sessionId";
    private static final String PROP_REQUEST_ID = "requestId";

    private final String mSessionId;
    private final String mRequestId;

    /**
     * sessionId is declared required for Jackson, while requestId is optional and stays null when
     * missing; the Directive comes from injectable values, not the JSON.
     */
    @JsonCreator
    public StartRecordingPlaybackProvider(@JacksonInject Directive directive,
                                          @JsonProperty(value = PROP_SESSION_ID, required = true) String sessionId,
                                          @JsonProperty(PROP_REQUEST_ID) String requestId) {
        super(directive);
        mSessionId = sessionId;
        mRequestId = requestId;
    }

    @JsonProperty(PROP_SESSION_ID)
    public String getSessionId() {
        return mSessionId;
    }

    @JsonProperty(PROP_REQUEST_ID)
    public String getRequestId() {
        return mRequestId;
    }

    /**
     * Gson fills mSessionId by reflection from the sessionId key, since the class has no
     * constructor or setter; it stays null when the key is absent.
     */
    public static final class StartRecordingPlaybackDirectivePayload {

        @SerializedName(PROP_SESSION_ID)
        private String mSessionId;

        public String getSessionId() {
            return mSessionId;
        }
    }
}
