/*
 * Holds a stop request for a live video session as decoded by Jackson. The session id and status
 * are required. The description is optional and stays null when absent. The Directive is injected
 * from outside the JSON, and the annotated getters write the same keys back on serialization.
 */
package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.media.directive.orchestrator.enums.Status;
import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Directive provider for a directive used to stop a live video stream.
 */
public class StopLiveViewDirectiveProvider extends BaseDirectiveProvider {
  public static final String NAMESPACE = "Alexa.Camera.LiveViewController";
  public static final String NAME = "StopLiveView";

  private static final String PROP_DESCRIPTION = "description";
  private static final String PROP_SESSION_ID = "sessionId";
  /**
   * status is typed as the Status enum, so its JSON value is bound to one of that enum's constants
   * rather than kept as free text.
   */
  private static final String PROP_STATUS = "status";

  private final String mDescription;
  private final String mSessionId;
  private final Status mStatus;

  /**
   * Constructor.
   *
   * @param directive directive
   * @param description description
   * @param sessionId session id
   * @param status status
   */
  @JsonCreator
  public StopLiveViewDirectiveProvider(@JacksonInject Directive directive,
      @JsonProperty(PROP_DESCRIPTION) String description,
      @JsonProperty(value = PROP_SESSION_ID, required = true) String sessionId,
      @JsonProperty(value = PROP_STATUS, required = true) Status status) {
    // The Directive is supplied through @JacksonInject and must be available to the mapper before
    // this class is deserialized.
    super(directive);
    mDescription = description;
    mSessionId = sessionId;
    mStatus = status;
  }

  @JsonProperty(PROP_DESCRIPTION)
  public String getDescription() {
    return mDescription;
  }

  @JsonProperty(PROP_SESSION_ID)
  public String getSessionId() {
    return mSessionId;
  }

  @JsonProperty(PROP_STATUS)
  public Status getStatus() {
    return mStatus;
  }
}
