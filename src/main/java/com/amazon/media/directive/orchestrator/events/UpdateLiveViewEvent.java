package com.amazon.media.directive.orchestrator.events;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.UpdateLiveViewType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Objects;

/**
 * From the {@link #NAMESPACE} namespace, the name is {@link #NAME}
 * Requests an update of the current active live view UI.
 */
public class UpdateLiveViewEvent {

    /**
     * Name of the Method.
     */
    public static final String NAME = "UpdateLiveView";

    /**
     * Namespace for the Method.
     */
    public static final String NAMESPACE = "Alexa.Camera.LiveViewController";

    /**
     * Property key for {@link #getSessionId()}.
     */
    private static final String PROP_SESSION_ID = "sessionId";

    /**
     * Property key for {@link #getRequestId()}.
     */
    private static final String PROP_REQUEST_ID = "requestId";

    /**
     * Property key for {@link #getUpdateType()}.
     */
    private static final String PROP_UPDATE_TYPE = "updateType";

    /**
     * Property key for {@link #getTargets()}.
     */
    private static final String PROP_TARGETS = "targets";

    /**
     * See {@link LiveViewStoppedEvent#getSessionId()}
     */
    private final String mSessionId;

    /**
     * See {@link #getRequestId()}.
     */
    private final String mRequestId;

    /**
     * See {@link UpdateLiveViewType}.
     */
    private final UpdateLiveViewType mUpdateType;

    /**
     * See {@link #getTargets()}.
     */
    private final String[] mTargets;

    /**
     * Required argument constructor.
     *
     * @param sessionId    the session id related to this update request.
     * @param requestId    unique identifier to correlate request and response.
     * @param updateType   the type of update that the ms must do.
     * @param targets      device uri to establish and modify connections.
     */
    public UpdateLiveViewEvent(@JsonProperty(value = PROP_SESSION_ID, required = true) final String sessionId,
                               @JsonProperty(value = PROP_REQUEST_ID, required = true) final String requestId,
                               @JsonProperty(value = PROP_UPDATE_TYPE, required = true) final UpdateLiveViewType updateType,
                               @JsonProperty(PROP_TARGETS) final String[] targets) {
        super();
        // sessionId, requestId and updateType are required when reading JSON. targets is optional
        // and may be null.
        mSessionId = sessionId;
        mRequestId = requestId;
        mUpdateType = updateType;
        // Copies the array so the caller's later edits do not reach this event. Null and empty
        // arrays are kept as they are.
        mTargets = targets == null ? null : targets.clone();
    }

    /**
     * See {@link LiveViewStoppedEvent#getSessionId()}
     *
     * @return sessionId See {@link LiveViewStoppedEvent#getSessionId()}.
     */
    @JsonProperty(PROP_SESSION_ID)
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * See {@link #getRequestId()}.
     *
     * @return Identifier request that we are responding to.
     */
    @JsonProperty(PROP_REQUEST_ID)
    public String getRequestId() {
        return mRequestId;
    }

    /**
     * Type of the update that the ms must do.
     *
     * See {@link UpdateLiveViewType}.
     *
     * @return Type of the update that the ms must do.
     */
    @JsonProperty(PROP_UPDATE_TYPE)
    public UpdateLiveViewType getUpdateType() {
        return mUpdateType;
    }

    /**
     * Specifies which targets should be updated.
     *
     * @return Specifies which targets should be updated
     */
    @JsonProperty(PROP_TARGETS)
    public String[] getTargets() {
        // Each call returns a new copy, so changing the result never changes the event.
        return mTargets == null ? null : mTargets.clone();
    }

    /**
     * Override for toString()
     *
     * @return String representation
     */
    @Override
    public String toString() {
        return JsonProcessor.serializeQuietly(this);
    }

    /**
     * Override for equals()
     *
     * @return boolean representation
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UpdateLiveViewEvent that = (UpdateLiveViewEvent) obj;
        // The target order matters for equality, because Arrays.equals compares element by
        // element.
        return Objects.equals(mSessionId, that.mSessionId)
                && Objects.equals(mRequestId, that.mRequestId)
                && mUpdateType == that.mUpdateType && Arrays.equals(mTargets, that.mTargets);
    }

    /**
     * Override for hashCode()
     *
     * @return int representation
     */
    @Override
    public int hashCode() {
        // The array is hashed by content so the hash matches equals. The same targets in a
        // different order hash differently.
        return Objects.hash(mSessionId, mRequestId, mUpdateType) * 31
                + Arrays.hashCode(mTargets);
    }

    /**
     * Retrieves name.
     *
     * @return The name
     */
    @JsonIgnore
    public String getName() {
        return NAME;
    }

    /**
     * Retrieves namespace.
     *
     * @return The namespace
     */
    @JsonIgnore
    public String getNamespace() {
        return NAMESPACE;
    }
}
