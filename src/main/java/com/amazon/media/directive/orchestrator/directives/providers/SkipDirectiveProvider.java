package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;

import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Directive provider for a directive used to skip a media collection in Audio Player or Video App.
 */
public class SkipDirectiveProvider extends BaseDirectiveProvider {
  public static final String NAMESPACE = "LocalMediaPlayer";
  public static final String NAME = "Skip";

  static final String PROP_DIRECTION = "direction";

  /**
   * With Jackson's default enum handling, the JSON value must match a constant name exactly, for
   * example "NEXT".
   */
  public enum Direction {
    NEXT,
    PREVIOUS
  }

  private final Direction mDirection;

  /**
   * Constructor.
   *
   * @param directive directive
   * @param direction direction
   */
  @JsonCreator
  public SkipDirectiveProvider(@JacksonInject Directive directive, @JsonProperty(value = PROP_DIRECTION, required = true) Direction direction) {
    // The direction key is required, so a Skip directive without it fails deserialization.
    super(directive);
    mDirection = direction;
  }

  @JsonProperty(PROP_DIRECTION)
  public Direction getDirection() {
    return mDirection;
  }
}
