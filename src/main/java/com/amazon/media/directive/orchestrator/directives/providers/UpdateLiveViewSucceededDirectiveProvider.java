/*
 * Models a notice that a live-view update succeeded. It holds only two required strings, the
 * session id and the request id, parsed by Jackson, plus a Directive injected from outside the
 * JSON. The annotated getters repeat those keys, so serializing an instance writes the same names
 * it was read from.
 */
package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;

import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateLiveViewSucceededDirectiveProvider extends BaseDirectiveProvider {
  public static final String NAMESPACE = "Alexa.Camera.LiveViewController";
  public static final String NAME = "UpdateLiveViewSucceeded";

  private static final String PROP_SESSION_ID = "sessionId";
  private static final String PROP_REQUEST_ID = "requestId";

  private final String mSessionId;
  private final String mRequestId;

  /**
   * Constructor.
   *
   * @param directive directive
   * @param sessionId session id
   * @param requestId request id
   */
  @JsonCreator
  public UpdateLiveViewSucceededDirectiveProvider(@JacksonInject Directive directive,
      @JsonProperty(value = PROP_SESSION_ID, required = true) String sessionId,
      @JsonProperty(value = PROP_REQUEST_ID, required = true) String requestId) {
    // The Directive is not part of the JSON and has to be provided to the mapper as an injectable
    // value.
    super(directive);
    mSessionId = sessionId;
    mRequestId = requestId;
  }

  @JsonProperty(PROP_SESSION_ID)
  public String getSessionId() {
    return mSessionId;
  }

  @JsonProperty(PROP_REQUEST_ID)
  public String getRequestId() {
    return mRequestId;
  }
}
