/*
 * Models a notice that a live-view update failed. Jackson fills three required properties: the
 * session id, the request id and an Error model. The Directive is injected rather than read from
 * the JSON. The getters expose the same keys, so the serialized form from toString has the same
 * shape as the input.
 */
package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.media.directive.orchestrator.models.Error;
import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Directive provider for directive used to notify Alexa that UpdateLiveView directive failed.
 */
public class UpdateLiveViewFailedDirectiveProvider extends BaseDirectiveProvider {
  public static final String NAMESPACE = "Alexa.Camera.LiveViewController";
  public static final String NAME = "UpdateLiveViewFailed";

  /**
   * The requestId and error keys match those in RequestStartLiveViewFailedDirectiveProvider. Each
   * class holds its own private copy, so renaming a key in one class does not change the other.
   */
  private static final String PROP_SESSION_ID = "sessionId";
  private static final String PROP_REQUEST_ID = "requestId";
  private static final String PROP_ERROR = "error";

  private final String mSessionId;
  private final String mRequestId;
  private final Error mError;

  /**
   * Constructor.
   *
   * @param directive directive
   * @param sessionId session id
   * @param requestId request id
   * @param error error
   */
  @JsonCreator
  public UpdateLiveViewFailedDirectiveProvider(@JacksonInject Directive directive,
      @JsonProperty(value = PROP_SESSION_ID, required = true) String sessionId,
      @JsonProperty(value = PROP_REQUEST_ID, required = true) String requestId,
      @JsonProperty(value = PROP_ERROR, required = true) Error error) {
    // The Directive comes from @JacksonInject, so it must be registered with the mapper when
    // deserializing.
    super(directive);
    mSessionId = sessionId;
    mRequestId = requestId;
    mError = error;
  }

  @JsonProperty(PROP_SESSION_ID)
  public String getSessionId() {
    return mSessionId;
  }

  @JsonProperty(PROP_REQUEST_ID)
  public String getRequestId() {
    return mRequestId;
  }

  @JsonProperty(PROP_ERROR)
  public Error getError() {
    return mError;
  }
}
