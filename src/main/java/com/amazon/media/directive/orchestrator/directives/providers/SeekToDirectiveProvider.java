package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;

import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Directive provider for a directive used to seek to a specified location within a media item in Audio Player or
 * Video App.
 */
public class SeekToDirectiveProvider extends BaseDirectiveProvider {
  public static final String NAMESPACE = "LocalMediaPlayer";
  public static final String NAME = "SeekTo";

  /**
   * These keys have package visibility, so other classes in this package can refer to them.
   */
  static final String PROP_POSITION = "position";
  static final String PROP_TYPE = "type";

  /**
   * With Jackson's default enum handling, the JSON value must match a constant name exactly, for
   * example "RELATIVE".
   */
  public enum Type {
    ABSOLUTE,
    RELATIVE
  }

  private final Type mType;
  /**
   * Boxed because Jackson fills it from the required position key.
   */
  private final Long mPosition;

  /**
   * Constructor.
   *
   * @param directive      directive
   * @param type           type
   * @param position       position
   */
  @JsonCreator
  public SeekToDirectiveProvider(
      @JacksonInject Directive directive,
      @JsonProperty(value = PROP_TYPE, required = true) Type type,
      @JsonProperty(value = PROP_POSITION, required = true) Long position) {
    // Both type and position are required, so deserialization fails if either key is missing.
    super(directive);
    mType = type;
    mPosition = position;
  }

  @JsonProperty(PROP_POSITION)
  public Long getPosition() {
    return mPosition;
  }

  @JsonProperty(PROP_TYPE)
  public Type getType() {
    return mType;
  }
}
