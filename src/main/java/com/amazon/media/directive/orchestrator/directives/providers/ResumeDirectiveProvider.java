package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;

import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * Directive provider for a directive used to resume playback of Audio Player or Video App.
 */
public class ResumeDirectiveProvider extends BaseDirectiveProvider {
  /**
   * This directive shares its namespace with Pause, SeekTo and Skip, so only NAME distinguishes
   * it.
   */
  public static final String NAMESPACE = "LocalMediaPlayer";
  public static final String NAME = "Resume";

  /**
   * Constructor.
   *
   * @param directive directive
   */
  @JsonCreator
  public ResumeDirectiveProvider(@JacksonInject Directive directive) {
    // The directive has no payload properties, so only the injected directive is kept.
    super(directive);
  }
}
