/*
 * Dagger factory for FocusManager that holds providers for the focus client and the request queue.
 * It calls both every time get runs, so each get builds a separate manager.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.focus;

import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.focus.ExplicitFocusClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FocusManager_Factory implements Factory<FocusManager> {
    private final Provider<ExplicitFocusClient> focusClientProvider;

    private final Provider<RequestQueue> requestQueueProvider;

    public FocusManager_Factory(
            Provider<ExplicitFocusClient> focusClientProvider,
            Provider<RequestQueue> requestQueueProvider) {
        this.focusClientProvider = focusClientProvider;
        this.requestQueueProvider = requestQueueProvider;
    }

    @Override
    public FocusManager get() {
        return new FocusManager(focusClientProvider.get(), requestQueueProvider.get());
    }

    /**
     * Static helper that wraps the two providers in a new factory without resolving them; a null
     * client is only seen later, when get builds the manager.
     */
    public static Factory<FocusManager> create(
            Provider<ExplicitFocusClient> focusClientProvider,
            Provider<RequestQueue> requestQueueProvider) {
        return new FocusManager_Factory(focusClientProvider, requestQueueProvider);
    }
}
