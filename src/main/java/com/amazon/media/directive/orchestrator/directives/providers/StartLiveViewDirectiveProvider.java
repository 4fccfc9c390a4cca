/*
 * Models the payload of a directive that opens a live video session. Jackson builds it through the
 * annotated constructor. Session id, session type, role and participants are marked required.
 * Viewer experience and request id may be left out, and then they stay null. The Directive comes
 * from injection rather than from the JSON. The getters are tagged with the same keys, so a
 * serialized instance, such as the output of toString, follows the input's key names.
 */
package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.media.directive.orchestrator.enums.Role;
import com.amazon.media.directive.orchestrator.enums.SessionType;
import com.amazon.media.directive.orchestrator.models.Participants;
import com.amazon.media.directive.orchestrator.models.ViewerExperience;
import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Directive provider for a directive used to start a new live video stream.
 */
public class StartLiveViewDirectiveProvider extends BaseDirectiveProvider {
  public static final String NAMESPACE = "Alexa.Camera.LiveViewController";
  public static final String NAME = "StartLiveView";

  /**
   * Each private key must match both its creator parameter and its getter annotation. If they
   * differed, reads and writes would use different JSON names.
   */
  private static final String PROP_SESSION_ID = "sessionId";
  private static final String PROP_SESSION_TYPE = "sessionType";
  private static final String PROP_ROLE = "role";
  private static final String PROP_PARTICIPANTS = "participants";
  private static final String PROP_VIEWER_EXPERIENCE = "viewerExperience";
  /**
   * Unlike in the update and start-failure providers, requestId is optional here, so getRequestId
   * can return null.
   */
  private static final String PROP_REQUEST_ID = "requestId";

  private final String mSessionId;
  private final SessionType mSessionType;
  private final Role mRole;
  private final Participants mParticipants;
  private final ViewerExperience mViewerExperience;
  private final String mRequestId;

  /**
   * Constructor.
   *
   * @param directive directive
   * @param sessionId session id
   * @param sessionType session type
   * @param role role
   * @param participants participants
   * @param viewerExperience viewer experience
   * @param requestId request id
   */
  @JsonCreator
  public StartLiveViewDirectiveProvider(@JacksonInject Directive directive,
      @JsonProperty(value = PROP_SESSION_ID, required = true) String sessionId,
      @JsonProperty(value = PROP_SESSION_TYPE, required = true) SessionType sessionType,
      @JsonProperty(value = PROP_ROLE, required = true) Role role,
      @JsonProperty(value = PROP_PARTICIPANTS, required = true) Participants participants,
      @JsonProperty(PROP_VIEWER_EXPERIENCE) ViewerExperience viewerExperience,
      @JsonProperty(PROP_REQUEST_ID) String requestId) {
    // The Directive is injected by Jackson instead of being parsed, so the mapper needs it
    // registered as an injectable value.
    super(directive);
    mSessionId = sessionId;
    mSessionType = sessionType;
    mRole = role;
    mParticipants = participants;
    mViewerExperience = viewerExperience;
    mRequestId = requestId;
  }

  @JsonProperty(PROP_SESSION_ID)
  public String getSessionId() {
    return mSessionId;
  }

  @JsonProperty(PROP_SESSION_TYPE)
  public SessionType getSessionType() {
    return mSessionType;
  }

  @JsonProperty(PROP_ROLE)
  public Role getRole() {
    return mRole;
  }

  @JsonProperty(PROP_PARTICIPANTS)
  public Participants getParticipants() {
    return mParticipants;
  }

  @JsonProperty(PROP_VIEWER_EXPERIENCE)
  public ViewerExperience getViewerExperience() {
    return mViewerExperience;
  }

  @JsonProperty(PROP_REQUEST_ID)
  public String getRequestId() {
    return mRequestId;
  }
}
