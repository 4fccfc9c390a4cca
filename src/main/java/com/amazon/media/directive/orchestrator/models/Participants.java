/*
 * Immutable JSON model holding two arrays, viewers and cameras, which Jackson builds through the
 * annotated constructor and writes back through the getters under the same keys. Each array is
 * copied on the way in and on the way out, so no caller shares the stored array, though the
 * elements inside are shared. Equality and hashing compare the arrays element by element, and
 * toString delegates to JsonProcessor.serializeQuietly.
 */
package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class Participants {
    private static final String PROP_VIEWERS = "viewers";
    private static final String PROP_CAMERAS = "cameras";

    @JsonProperty(PROP_VIEWERS)
    private final Viewer[] mViewers;
    @JsonProperty(PROP_CAMERAS)
    private final Camera[] mCameras;

    @JsonCreator
    public Participants(
            @JsonProperty(required = true, value = PROP_VIEWERS) final Viewer[] viewers,
            @JsonProperty(required = true, value = PROP_CAMERAS) final Camera[] cameras) {

        // Shallow copy; a null array stays null and is not replaced by an empty one.
        mViewers = (viewers == null) ? null : viewers.clone();
        mCameras = (cameras == null) ? null : cameras.clone();
    }

    @JsonProperty(PROP_VIEWERS)
    public Viewer[] getViewers() {
        return (mViewers == null) ? null : mViewers.clone();
    }

    @JsonProperty(PROP_CAMERAS)
    public Camera[] getCameras() {
        return (mCameras == null) ? null : mCameras.clone();
    }

    @Override
    public String toString() {
        return JsonProcessor.serializeQuietly(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final Participants other = (Participants) obj;
        return (!Arrays.equals(mViewers, other.mViewers)
                || !Arrays.equals(mCameras, other.mCameras)) ? false : true;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode gives 0 for a null array, so two null arrays hash to 31 * 0 + 0 = 0 and,
        // matching Arrays.equals, compare equal.
        int hashCode = Arrays.hashCode(mViewers);
        hashCode = 31 * hashCode + Arrays.hashCode(mCameras);
        return hashCode;
    }
}
