package amazon.speech.simclient.directive.executor;

import amazon.speech.simclient.directive.Directive;

/**
 * Converts a directive into the provider type T that a handler takes.
 */
public interface DirectiveFactory<T extends DirectiveProvider> {

    /**
     * Thrown when a directive cannot be converted, e.g. because its payload is malformed.
     */
    class CannotConvertDirective extends Exception {
        public CannotConvertDirective(String message, Throwable cause) {
            super(message, cause);
        }
    }

    T from(Directive directive) throws CannotConvertDirective;
}
