/*
 * Describes navigation and zoom state, reported as NavigationState in the NavigationManager
 * namespace, as an immutable value that Jackson reads and writes through the property name
 * constants. The navigation type, zoom support flag and current zoom level are stored. The maximum
 * and minimum zoom levels are fixed values written out by their getters, with no backing fields.
 */
package com.amazon.media.directive.orchestrator.context;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonProperty;

public class NavigationState {

    public static final String NAMESPACE = "NavigationManager";
    public static final String NAME = "NavigationState";

    public static final String PROP_NAVIGATION_TYPE = "navigationType";
    public static final String PROP_ZOOM_SUPPORTED = "isZoomSupported";
    public static final String PROP_CURRENT_ZOOM_LEVEL = "currentZoomLevel";
    public static final String PROP_MAXIMUM_ZOOM_LEVEL = "maximumZoomLevel";
    public static final String PROP_MINIMUM_ZOOM_LEVEL = "minimumZoomLevel";

    public enum NavigationType {
        NONE,
        GO_BACK
    }

    private final NavigationType mNavigationType;

    private final boolean mIsZoomSupported;

    private final int mCurrentZoomLevel;

    public NavigationState(@JsonProperty(value = PROP_NAVIGATION_TYPE) final NavigationType navigationType) {
        // Leaves zoom unsupported at level 0, so new NavigationState(GO_BACK) equals new
        // NavigationState(GO_BACK, false, 0).
        this(navigationType, false, 0);
    }

    public NavigationState(@JsonProperty(value = PROP_NAVIGATION_TYPE) final NavigationType navigationType,
            @JsonProperty(value = PROP_ZOOM_SUPPORTED) final boolean isZoomSupported,
            @JsonProperty(value = PROP_CURRENT_ZOOM_LEVEL) final int currentZoomLevel) {
        mNavigationType = navigationType;
        mIsZoomSupported = isZoomSupported;
        mCurrentZoomLevel = currentZoomLevel;
    }

    @JsonProperty(value = PROP_NAVIGATION_TYPE)
    public NavigationType getNavigationType() {
        return mNavigationType;
    }

    @JsonProperty(value = PROP_ZOOM_SUPPORTED)
    public boolean isZoomSupported() {
        return mIsZoomSupported;
    }

    @JsonProperty(value = PROP_CURRENT_ZOOM_LEVEL)
    public int getCurrentZoomLevel() {
        return mCurrentZoomLevel;
    }

    @Override
    public String toString() {
        return JsonProcessor.serializeQuietly(this);
    }

    @Override
    public boolean equals(final Object object) {
        // instanceof also rejects null, so a null argument returns false here.
        if (!(object instanceof NavigationState)) {
            return false;
        }
        final NavigationState navigationState = (NavigationState) object;
        return mNavigationType == navigationState.mNavigationType
                && mIsZoomSupported == navigationState.mIsZoomSupported
                && mCurrentZoomLevel == navigationState.mCurrentZoomLevel;
    }

    @Override
    public int hashCode() {
        // Requires a non-null navigation type, since its hashCode is called directly; the zoom
        // level enters the hash as its raw int value.
        return mNavigationType.hashCode() ^ 0x21 ^ Boolean.valueOf(mIsZoomSupported).hashCode() ^ mCurrentZoomLevel;
    }

    @JsonProperty(PROP_MAXIMUM_ZOOM_LEVEL)
    public int getMaximumZoomLevel() {
        // Always written as 2 whatever the stored zoom level is; neither constructor takes a
        // maximum or minimum.
        return 2;
    }

    @JsonProperty(PROP_MINIMUM_ZOOM_LEVEL)
    public int getMinimumZoomLevel() {
        return 0;
    }
}
