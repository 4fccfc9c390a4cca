/*
 * Immutable JSON model for one viewer: endpoint id, display name, camera-control flag and
 * connection state. Jackson builds it through the constructor, where only the endpoint id and name
 * are marked required, and writes it through the getters under the same keys. Equality and hashing
 * cover all four fields, and arrays of viewers, such as the one inside Participants, compare
 * element by element through them.
 */
package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.ConnectionState;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class Viewer {
    private static final String PROP_ENDPOINT_ID = "endpointId";
    private static final String PROP_NAME = "name";
    private static final String PROP_HAS_CAMERA_CONTROL = "hasCameraControl";
    private static final String PROP_STATE = "state";

    @JsonProperty(PROP_ENDPOINT_ID)
    private final String mEndpointId;
    @JsonProperty(PROP_NAME)
    private final String mName;
    @JsonProperty(PROP_HAS_CAMERA_CONTROL)
    private final boolean mHasCameraControl;
    @JsonProperty(PROP_STATE)
    private final ConnectionState mState;

    @JsonCreator
    public Viewer(
            @JsonProperty(required = true, value = PROP_ENDPOINT_ID) final String endpointId,
            @JsonProperty(required = true, value = PROP_NAME) final String name,
            @JsonProperty(PROP_HAS_CAMERA_CONTROL) final boolean hasCameraControl,
            @JsonProperty(PROP_STATE) final ConnectionState state) {
        mEndpointId = endpointId;
        mName = name;
        // Not marked required: under Jackson's default settings a missing hasCameraControl arrives
        // as false and a missing state arrives as null.
        mHasCameraControl = hasCameraControl;
        mState = state;
    }

    @JsonProperty(PROP_ENDPOINT_ID)
    public String getEndpointId() {
        return mEndpointId;
    }

    @JsonProperty(PROP_NAME)
    public String getName() {
        return mName;
    }

    @JsonProperty(PROP_HAS_CAMERA_CONTROL)
    public boolean getHasCameraControl() {
        return mHasCameraControl;
    }

    @JsonProperty(PROP_STATE)
    public ConnectionState getState() {
        return mState;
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

        final Viewer other = (Viewer) obj;
        // Null-safe for every field: endpoint id and name go through Objects.equals, and state is
        // compared by reference, so a null state equals only another null state.
        return (mHasCameraControl != other.mHasCameraControl
                || !Objects.equals(mEndpointId, other.mEndpointId)
                || !Objects.equals(mName, other.mName)
                || mState != other.mState) ? false : true;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal viewers always produce the same hash.
        return Objects.hash(mEndpointId, mName, mHasCameraControl, mState);
    }
}
