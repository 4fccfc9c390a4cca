package com.amazon.cardinal.arcus.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Pojo for the Cardinal configuration delivered by Arcus (or the bundled default_config): the list
 * of features, each chosen by its featureName, e.g.
 * {"features":[{"featureName":"RingSVSSupportedLocales","version":1,"locales":["en-US"]}]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardinalConfiguration {

    /**
     * Empty, not null, when the configuration has no features.
     */
    @JsonProperty("features")
    private List<Feature> features = new ArrayList<>();

    public List<Feature> getFeatures() {
        return features;
    }
}
