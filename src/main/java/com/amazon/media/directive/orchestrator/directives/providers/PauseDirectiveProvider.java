package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;

import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * Directive provider for a directive used to pause playback of Audio Player or Video App.
 */
public class PauseDirectiveProvider extends BaseDirectiveProvider {
  /**
   * Pause, Resume, SeekTo and Skip share this namespace, so NAME alone tells them apart.
   */
  public static final String NAMESPACE = "LocalMediaPlayer";
  public static final String NAME = "Pause";

  /**
   * Constructor.
   *
   * @param directive directive
   */
  @JsonCreator
  public PauseDirectiveProvider(@JacksonInject Directive directive) {
    // The directive carries no payload properties, so only the injected directive is stored.
    super(directive);
  }
}
