/*
 * Feature subtype holding the locales list. Its constructor presets featureName to the
 * CardinalFeatures constant's name, which equals the subtype name registered on Feature, so an
 * instance built in code carries the same type id as one read from JSON.
 */
package com.amazon.cardinal.arcus.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Pojo for the RingSVSSupportedLocales feature: list of supported locales
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RingSVSSupportedLocalesFeature extends Feature {

    @JsonProperty("locales")
    private List<String> locales;

    @JsonProperty("locales")
    public void setLocales(List<String> locales) {
        this.locales = locales;
    }

    public RingSVSSupportedLocalesFeature() {
        // add feature name
        setFeatureName(CardinalFeatures.RingSVSSupportedLocales.name());
    }

    public List<String> getLocales() {
        return locales;
    }
}
