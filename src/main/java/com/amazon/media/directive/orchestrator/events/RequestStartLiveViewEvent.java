package com.amazon.media.directive.orchestrator.events;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.SelectionCriteria;
import com.amazon.media.directive.orchestrator.enums.SessionType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Objects;

/**
 * From the {@link #NAMESPACE} namespace, the name is {@link #NAME}
 * Requests the start of a live view session.
 */
public class RequestStartLiveViewEvent {

    /**
     * Name of the Method.
     */
    public static final String NAME = "RequestStartLiveView";

    /**
     * Namespace for the Method.
     */
    public static final String NAMESPACE = "Alexa.Camera.LiveViewController";

    /**
     * Property key for {@link #getSessionType()}.
     */
    private static final String PROP_SESSION_TYPE = "sessionType";

    /**
     * Property key for {@link #getRequestId()}.
     */
    private static final String PROP_REQUEST_ID = "requestId";

    /**
     * Property key for {@link #getSelectionCriteria()}.
     */
    private static final String PROP_SELECTION_CRITERIA = "selectionCriteria";

    /**
     * Property key for {@link #getTargets()}.
     */
    private static final String PROP_TARGETS = "targets";

    /**
     * See {@link #getSessionType()}.
     */
    private final SessionType mSessionType;

    /**
     * See {@link #getRequestId()}.
     */
    private final String mRequestId;

    /**
     * See {@link #getSelectionCriteria()}.
     */
    private final SelectionCriteria mSelectionCriteria;

    /**
     * See {@link #getTargets()}.
     */
    private final String[] mTargets;

    /**
     * Required argument constructor.
     *
     * @param sessionType session type specifies the type of view.
     * @param requestId unique identifier to correlate request and response.
     * @param selectionCriteria selection criteria for target session.
     * @param targets device uri to establish connection.
     */
    public RequestStartLiveViewEvent(@JsonProperty(value = PROP_SESSION_TYPE, required = true) final SessionType sessionType,
                                     @JsonProperty(value = PROP_REQUEST_ID, required = true) final String requestId,
                                     @JsonProperty(PROP_SELECTION_CRITERIA) final SelectionCriteria selectionCriteria,
                                     @JsonProperty(PROP_TARGETS) final String[] targets) {
        super();
        // sessionType and requestId are required only when Jackson reads JSON. Direct calls may
        // still pass null for them.
        mSessionType = sessionType;
        mRequestId = requestId;
        mSelectionCriteria = selectionCriteria;
        // Copies the array so later changes to the caller's array cannot alter this event. The
        // copy is shallow, which is enough for immutable Strings. Null stays null and an empty
        // array stays empty.
        mTargets = targets == null ? null : targets.clone();
    }

    /**
     * Gets session type.
     *
     * @return mSessionType See {@link #getSessionType()}.
     */
    @JsonProperty(PROP_SESSION_TYPE)
    public SessionType getSessionType() {
        return mSessionType;
    }

    /**
     * Gets request id.
     *
     * @return mRequestId See {@link #getRequestId()}.
     */
    @JsonProperty(PROP_REQUEST_ID)
    public String getRequestId() {
        return mRequestId;
    }

    /**
     * Gets selection criteria.
     *
     * @return mSelectionCriteria See {@link #getSelectionCriteria()}.
     */
    @JsonProperty(PROP_SELECTION_CRITERIA)
    public SelectionCriteria getSelectionCriteria() {
        return mSelectionCriteria;
    }

    /**
     * Gets targets.
     *
     * @return mTargets See {@link #getTargets()}.
     */
    @JsonProperty(PROP_TARGETS)
    public String[] getTargets() {
        // Returns a fresh copy on every call, including when Jackson serializes, so callers cannot
        // change the stored targets.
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
        RequestStartLiveViewEvent that = (RequestStartLiveViewEvent) obj;
        // Enums are compared with ==. Arrays.equals compares contents in order, so the same
        // targets in another order are not equal. A null array equals only null.
        return mSessionType == that.mSessionType && Objects.equals(mRequestId, that.mRequestId)
                && mSelectionCriteria == that.mSelectionCriteria
                && Arrays.equals(mTargets, that.mTargets);
    }

    /**
     * Override for hashCode()
     *
     * @return int representation
     */
    @Override
    public int hashCode() {
        // The array is hashed by content because Objects.hash would hash the array reference. For
        // example, {"a","b"} and {"b","a"} give different hashes, which matches equals.
        return Objects.hash(mSessionType, mRequestId, mSelectionCriteria) * 31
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
