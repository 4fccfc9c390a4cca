package amazon.speech.simclient.directive.executor;

import amazon.speech.simclient.directive.Directive;

/**
 * A handler for the directives that {@link #canHandle} accepts. The {@link DirectiveExecutor}
 * converts each such directive with the handler's factory, then calls prepare and handle with the
 * result.
 */
public abstract class BaseDirectiveHandler<T extends DirectiveProvider> {

    private final DirectiveFactory<T> mDirectiveFactory;

    public BaseDirectiveHandler(final DirectiveFactory<T> directiveFactory) {
        mDirectiveFactory = directiveFactory;
    }

    /**
     * @return true if this handler takes the directive, judged from its namespace and name.
     */
    public abstract boolean canHandle(Directive directive);

    public T convert(final Directive directive) throws DirectiveFactory.CannotConvertDirective {
        return mDirectiveFactory.from(directive);
    }

    public abstract void prepare(T directiveProvider);

    public abstract void handle(T directiveProvider);
}
