/*
 * Creates CardinalDirectiveExecutor instances from six providers. get resolves every provider and
 * passes the results to newInstance, so each call yields a new executor. create and newInstance
 * let callers build the factory, or an executor, without going through get.
 */
package com.amazon.cardinal;

import amazon.speech.simclient.directive.executor.DirectiveExecutor;

import android.os.PowerManager;

import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.tts.TtsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardinalDirectiveExecutor_Factory implements Factory<CardinalDirectiveExecutor> {
    private final Provider<DirectiveExecutor> directiveExecutorProvider;

    /**
     * Supplies the constructor's errorEventHandler argument. The executor uses it only when an
     * intent cannot be parsed into a directive.
     */
    private final Provider<EventRequestHandler> eventRequestHandlerProvider;

    private final Provider<EventManager> eventManagerProvider;

    private final Provider<TtsManager> ttsManagerProvider;

    /**
     * Supplies the handler wrapper on which the executor posts intent handling.
     */
    private final Provider<CardinalBackgroundThreadHandlerWrapper> cardinalBackgroundThreadHandlerWrapperProvider;

    private final Provider<PowerManager> powerManagerProvider;

    /**
     * Only stores the providers. None is resolved until get is called, so a failing provider shows
     * up at that point rather than here.
     */
    public CardinalDirectiveExecutor_Factory(Provider<DirectiveExecutor> directiveExecutorProvider, Provider<EventRequestHandler> eventRequestHandlerProvider, Provider<EventManager> eventManagerProvider, Provider<TtsManager> ttsManagerProvider, Provider<CardinalBackgroundThreadHandlerWrapper> cardinalBackgroundThreadHandlerWrapperProvider, Provider<PowerManager> powerManagerProvider) {
        this.directiveExecutorProvider = directiveExecutorProvider;
        this.eventRequestHandlerProvider = eventRequestHandlerProvider;
        this.eventManagerProvider = eventManagerProvider;
        this.ttsManagerProvider = ttsManagerProvider;
        this.cardinalBackgroundThreadHandlerWrapperProvider = cardinalBackgroundThreadHandlerWrapperProvider;
        this.powerManagerProvider = powerManagerProvider;
    }

    @Override
    public CardinalDirectiveExecutor get() {
        // Providers are resolved left to right in the constructor's parameter order. Any
        // reordering must keep this call, newInstance and the constructor in step.
        return newInstance(directiveExecutorProvider.get(), eventRequestHandlerProvider.get(), eventManagerProvider.get(), ttsManagerProvider.get(), cardinalBackgroundThreadHandlerWrapperProvider.get(), powerManagerProvider.get());
    }

    public static CardinalDirectiveExecutor_Factory create(Provider<DirectiveExecutor> directiveExecutorProvider, Provider<EventRequestHandler> eventRequestHandlerProvider, Provider<EventManager> eventManagerProvider, Provider<TtsManager> ttsManagerProvider, Provider<CardinalBackgroundThreadHandlerWrapper> cardinalBackgroundThreadHandlerWrapperProvider, Provider<PowerManager> powerManagerProvider) {
        return new CardinalDirectiveExecutor_Factory(directiveExecutorProvider, eventRequestHandlerProvider, eventManagerProvider, ttsManagerProvider, cardinalBackgroundThreadHandlerWrapperProvider, powerManagerProvider);
    }

    /**
     * Skips the providers entirely, so a caller that already holds the six collaborators can build
     * an executor directly.
     */
    public static CardinalDirectiveExecutor newInstance(DirectiveExecutor directiveExecutor, EventRequestHandler errorEventHandler, EventManager eventManager, TtsManager ttsManager, CardinalBackgroundThreadHandlerWrapper cardinalBackgroundThreadHandlerWrapper, PowerManager powerManager) {
        return new CardinalDirectiveExecutor(directiveExecutor, errorEventHandler, eventManager, ttsManager, cardinalBackgroundThreadHandlerWrapper, powerManager);
    }
}
