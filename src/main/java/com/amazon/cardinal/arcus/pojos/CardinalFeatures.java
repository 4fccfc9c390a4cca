package com.amazon.cardinal.arcus.pojos;

/**
 * ENUM for Cardinal Features named and supported by Arcus.
 */
public enum CardinalFeatures {
    /**
     * name() is used as the featureName type id and must match the JsonSubTypes name in Feature.
     */
    RingSVSSupportedLocales
}
