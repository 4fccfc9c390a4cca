package com.amazon.media.directive.orchestrator.events;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.models.LiveViewLayout;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * {@link #NAMESPACE} event containing a {@link #NAME} message which sends notification
 * that the stream playback has started.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LiveViewStartedEvent {

    /**
     * Name of the Method.
     */
    public static final String NAME = "LiveViewStarted";

    /**
     * Namespace for the Method.
     */
    public static final String NAMESPACE = "Alexa.Camera.LiveViewController";

    /**
     * Property key for {@link #getLayout()}.
     */
    private static final String PROP_LAYOUT = "layout";

    /**
     * Property key for {@link #getSessionId()}.
     */
    private static final String PROP_SESSION_ID = "sessionId";

    /**
     * See {@link LiveViewStoppedEvent#getSessionId()}
     */
    private final String mSessionId;

    /**
     * See {@link #getLayout()}.
     */
    private final LiveViewLayout mLayout;

    /**
     * Property Constructor.
     *
     * @param sessionId unique Session id.
     * @param layout    layout to render views.
     */
    public LiveViewStartedEvent(@JsonProperty(value = PROP_SESSION_ID, required = true) final String sessionId,
                                @JsonProperty(PROP_LAYOUT) final LiveViewLayout layout) {
        // Jackson rejects input that lacks sessionId, but an explicit null still passes. Direct
        // construction checks neither value. Because of NON_NULL on the class, a null layout is
        // left out of the JSON entirely.
        mSessionId = sessionId;
        mLayout = layout;
    }

    /**
     * See {@link LiveViewStoppedEvent#getSessionId()}
     *
     * @return mSessionId See {@link LiveViewStoppedEvent#getSessionId()}
     */
    @JsonProperty(PROP_SESSION_ID)
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Layout for multi-view sessions; may be {@code null}.
     *
     * @return mLayout See {@link #getLayout()}.
     */
    @JsonProperty(PROP_LAYOUT)
    public LiveViewLayout getLayout() {
        return mLayout;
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
        // Uses getClass rather than instanceof, so a subclass instance never equals this class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LiveViewStartedEvent that = (LiveViewStartedEvent) obj;
        // Both fields may be null, and Objects.equals treats two nulls as equal.
        return Objects.equals(mSessionId, that.mSessionId) && Objects.equals(mLayout, that.mLayout);
    }

    /**
     * Override for hashCode()
     *
     * @return int representation
     */
    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps the two consistent.
        return Objects.hash(mSessionId, mLayout);
    }

    /**
     * Retrieves name.
     *
     * @return The name
     */
    @JsonIgnore
    public String getName() {
        // @JsonIgnore keeps name and namespace out of the payload. They identify the event to
        // callers instead.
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
