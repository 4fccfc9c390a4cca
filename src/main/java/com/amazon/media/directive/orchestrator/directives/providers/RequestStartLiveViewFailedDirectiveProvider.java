/*
 * Models a notice that a start-live-view request failed. Jackson fills a required request id and a
 * required Error model, and the Directive is injected from outside the JSON. The getters carry the
 * same private key names, so the serialized form used by toString mirrors the input.
 */
package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.media.directive.orchestrator.models.Error;
import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Directive provider for directive used to notify Alexa that StartLiveView Directive failed.
 */
public class RequestStartLiveViewFailedDirectiveProvider extends BaseDirectiveProvider {
  public static final String NAMESPACE = "Alexa.Camera.LiveViewController";
  public static final String NAME = "RequestStartLiveViewFailed";

  /**
   * The key constants are private, so only this class can use them. The creator and the getters
   * here must keep using the same constant for each key.
   */
  private static final String PROP_REQUEST_ID = "requestId";
  private static final String PROP_ERROR = "error";

  private final String mRequestId;
  private final Error mError;

  /**
   * Constructor.
   *
   * @param directive directive
   * @param requestId request id
   * @param error error
   */
  @JsonCreator
  public RequestStartLiveViewFailedDirectiveProvider(@JacksonInject Directive directive,
      @JsonProperty(value = PROP_REQUEST_ID, required = true) String requestId,
      @JsonProperty(value = PROP_ERROR, required = true) Error error) {
    // The Directive is supplied through @JacksonInject and has to be available to the mapper when
    // deserializing.
    super(directive);
    mRequestId = requestId;
    mError = error;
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
