package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.executor.DirectiveProvider;

import com.amazon.media.directive.orchestrator.JsonProcessor;

/**
 * Base directive provider class from which other directive providers are derived.
 */
public abstract class BaseDirectiveProvider implements DirectiveProvider {
  /**
   * Set once at construction and never replaced. Subclasses reach it only through directive().
   */
  private final Directive mDirective;

  /**
   * Constructor.
   *
   * @param directive directive
   */
  public BaseDirectiveProvider(Directive directive) {
    mDirective = directive;
  }

  @Override
  public Directive directive() {
    return mDirective;
  }

  /**
   * Delegates to JsonProcessor, so the text follows the subclass's JSON properties rather than a
   * hand-written field list.
   */
  @Override
  public String toString() {
    return JsonProcessor.serializeQuietly(this);
  }
}
