/*
 * Holds the payload of a RecordingPlaybackController ShowRecordingResults directive, which Jackson
 * builds with the source Directive injected and experienceType read from the JSON.
 */
package com.amazon.cardinal.directives.handlers.providers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.media.directive.orchestrator.directives.providers.BaseDirectiveProvider;
import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ShowRecordingResultsProvider extends BaseDirectiveProvider {

    public static final String NAMESPACE = "Alexa.Camera.RecordingPlaybackController";
    public static final String NAME = "ShowRecordingResults";

    private static final String PROP_EXPERIENCE_TYPE = "experienceType";

    private final String mExperienceType;

    /**
     * The Directive comes from Jackson's injectable values rather than the JSON; experienceType is
     * optional and is null when the key is absent.
     */
    @JsonCreator
    public ShowRecordingResultsProvider(@JacksonInject Directive directive,
                                        @JsonProperty(PROP_EXPERIENCE_TYPE) String experienceType) {
        super(directive);
        mExperienceType = experienceType;
    }

    /**
     * Serializing the provider writes the value back under the same experienceType key.
     */
    @JsonProperty(PROP_EXPERIENCE_TYPE)
    public String getExperienceType() {
        return mExperienceType;
    }
}
