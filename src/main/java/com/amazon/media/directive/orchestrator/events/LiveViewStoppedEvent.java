package com.amazon.media.directive.orchestrator.events;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.Status;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * {@link #NAMESPACE} event containing a {@link #NAME} message which sends notification
 * that the stream playback has been stopped.
 */
public class LiveViewStoppedEvent {

    /**
     * Name of the Method.
     */
    public static final String NAME = "LiveViewStopped";

    /**
     * Namespace for the Method.
     */
    public static final String NAMESPACE = "Alexa.Camera.LiveViewController";

    /**
     * Property key for {@link #getDescription()}.
     */
    private static final String PROP_DESCRIPTION = "description";

    /**
     * Property key for {@link #getSessionId()}.
     */
    private static final String PROP_SESSION_ID = "sessionId";

    /**
     * Property key for {@link #getStatus()}.
     */
    private static final String PROP_STATUS = "status";

    /**
     * See {@link #getDescription()}.
     */
    private final String mDescription;

    /**
     * The session id of the session that has stopped.
     */
    private final String mSessionId;

    /**
     * See {@link #getStatus()}.
     */
    private final Status mStatus;

    /**
     * Property Constructor.
     *
     * @param description description of the Live View Stopped Event.
     * @param sessionId   unique Session id.
     * @param status      connection status.
     */
    public LiveViewStoppedEvent(@JsonProperty(PROP_DESCRIPTION) final String description,
                                @JsonProperty(value = PROP_SESSION_ID, required = true) final String sessionId,
                                @JsonProperty(PROP_STATUS) final Status status) {
        // Only sessionId is required when reading JSON. Description and status may be null. This
        // class sets no NON_NULL rule of its own, unlike LiveViewStartedEvent.
        mDescription = description;
        mSessionId = sessionId;
        mStatus = status;
    }

    /**
     * Informational description of the stop.
     *
     * @return mDescription See {@link #getDescription()}.
     */
    @JsonProperty(PROP_DESCRIPTION)
    public String getDescription() {
        return mDescription;
    }

    /**
     * The session id of the session that has stopped.
     *
     * @return mSessionId See {@link #getSessionId()}.
     */
    @JsonProperty(PROP_SESSION_ID)
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Status of the connection after the session has ended.
     *
     * @return See {@link #getStatus()}.
     */
    @JsonProperty(PROP_STATUS)
    public Status getStatus() {
        return mStatus;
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
        LiveViewStoppedEvent that = (LiveViewStoppedEvent) obj;
        // Status is compared with == because enum constants are singletons. The free-text
        // description also counts, so two stops of one session with different text are not equal.
        return Objects.equals(mDescription, that.mDescription)
                && Objects.equals(mSessionId, that.mSessionId) && mStatus == that.mStatus;
    }

    /**
     * Override for hashCode()
     *
     * @return int representation
     */
    @Override
    public int hashCode() {
        // Covers the same three fields as equals.
        return Objects.hash(mDescription, mSessionId, mStatus);
    }

    /**
     * Retrieves name.
     *
     * @return The name
     */
    @JsonIgnore
    public String getName() {
        // Excluded from JSON by @JsonIgnore. It returns the constant so callers can route the
        // event.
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
