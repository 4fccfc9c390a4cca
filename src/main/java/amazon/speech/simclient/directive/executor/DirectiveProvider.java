package amazon.speech.simclient.directive.executor;

import amazon.speech.simclient.directive.Directive;

/**
 * A directive converted into the typed form its handler works with. It keeps the directive it was
 * made from.
 */
public interface DirectiveProvider {
    Directive directive();
}
