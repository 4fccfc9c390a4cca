/*
 * Base type for feature entries that Jackson reads polymorphically. The featureName property picks
 * the subclass, so "RingSVSSupportedLocales" yields a RingSVSSupportedLocalesFeature. Because the
 * type id is an existing property, Jackson also passes featureName to its setter. Unknown JSON
 * fields are ignored on this type.
 */
package com.amazon.cardinal.arcus.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Abstract pojo for features delivered from Arcus
 * The version and featureName are added here.
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = RingSVSSupportedLocalesFeature.class, name = "RingSVSSupportedLocales")
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "featureName")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Feature {

    @JsonProperty("featureName")
    private String featureName;

    @JsonProperty("version")
    private Integer version;

    @JsonProperty("featureName")
    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    @JsonProperty("version")
    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getFeatureName() {
        return featureName;
    }

    public Integer getVersion() {
        return version;
    }
}
