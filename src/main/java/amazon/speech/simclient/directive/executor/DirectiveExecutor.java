/*
 * Routes each directive to the first handler in the list that accepts it, turning it into that
 * handler's typed provider before calling prepare and then handle. prepareDirective may run ahead
 * of handleDirective, and the ids of directives prepared but not yet handled are kept in a bounded
 * queue so that handling skips a second prepare. Conversion failures are only logged, and a
 * blocking directive is acknowledged whatever the outcome.
 */
package amazon.speech.simclient.directive.executor;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveClient;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.EvictingQueue;
import com.google.common.collect.Iterables;

import java.util.List;

/*
 * The DirectiveExecutor is what actually takes directives and hands them off to
 * the first given handler that can handle them.
 */
public class DirectiveExecutor {
    private static final NiceLogger logger = NiceLogger.forClass(DirectiveExecutor.class);
    private final DirectiveClient directiveClient;
    private final List<BaseDirectiveHandler> directiveHandlers;
    /**
     * Holds at most 100 ids, and adding a 101st evicts the oldest, so a directive prepared long
     * before it is handled is prepared again. An id prepared twice appears twice.
     */
    private EvictingQueue<String> preparedDirectives = EvictingQueue.create(100);

    public DirectiveExecutor(
            final DirectiveClient directiveClient,
            final List<BaseDirectiveHandler> directiveHandlers) {
        this.directiveClient = directiveClient;
        this.directiveHandlers = directiveHandlers;
    }

    /**
     * Does nothing when no handler accepts the directive, and sends no acknowledgement.
     */
    public void prepareDirective(final Directive directive) {
        Optional<BaseDirectiveHandler> optional = findDirectiveHandler(directive);
        if (optional.isPresent()) {
            final BaseDirectiveHandler handler = optional.get();
            doPrepareDirective(handler, directive);
        }
    }

    private <T extends DirectiveProvider> void doPrepareDirective(
            final BaseDirectiveHandler<T> directiveHandler, final Directive directive) {
        try {
            final T provider = directiveHandler.convert(directive);
            directiveHandler.prepare(provider);
            // Recorded only after prepare returns, so a failed conversion leaves the id absent and
            // handleDirective retries the prepare.
            preparedDirectives.add(directive.getDirectiveId());
        } catch (DirectiveFactory.CannotConvertDirective e) {
            logger.e("can't convert directive: %s", e.getMessage());
        }
    }

    public void handleDirective(final Directive directive) {
        handleDirective(directive, true);
    }

    public void handleDirective(final Directive directive, final boolean acknowledge) {
        try {
            Optional<BaseDirectiveHandler> optional = findDirectiveHandler(directive);
            if (optional.isPresent()) {
                final BaseDirectiveHandler handler = optional.get();
                if (!preparedDirectives.contains(directive.getDirectiveId())) {
                    doPrepareDirective(handler, directive);
                }
                doHandleDirective(handler, directive);
            }
        } finally {
            // Sits in finally so a blocking directive is acknowledged even when no handler matches
            // or the handler throws. Passing false for acknowledge skips this.
            if (directive.getKeys().isBlocking() && acknowledge) {
                directiveClient.acknowledgeDirective(directive);
            }
        }
    }

    private <T extends DirectiveProvider> void doHandleDirective(
            final BaseDirectiveHandler<T> directiveHandler, final Directive directive) {
        try {
            final T provider = getTypedDirectiveProvider(directiveHandler, directive);
            directiveHandler.handle(provider);
            // Removes a single occurrence of the id. The directive was converted again just above
            // rather than reusing the provider built during prepare.
            preparedDirectives.remove(provider.directive().getDirectiveId());
        } catch (DirectiveFactory.CannotConvertDirective e) {
            logger.e("can't convert directive %s", e.getMessage());
        }
    }

    private <T extends DirectiveProvider> T getTypedDirectiveProvider(
            final BaseDirectiveHandler<T> directiveHandler, final Directive directive)
            throws DirectiveFactory.CannotConvertDirective {
        return directiveHandler.convert(directive);
    }

    private Optional<BaseDirectiveHandler> findDirectiveHandler(final Directive directive) {
        // The list is scanned from its start, and the first handler whose canHandle returns true
        // wins even if later ones also match.
        return Iterables.tryFind(
                directiveHandlers,
                new Predicate<BaseDirectiveHandler>() {
                    @Override
                    public boolean apply(BaseDirectiveHandler directiveHandler) {
                        return directiveHandler.canHandle(directive);
                    }
                });
    }
}
