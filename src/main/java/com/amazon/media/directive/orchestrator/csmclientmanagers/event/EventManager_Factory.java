/*
 * Dagger factory that resolves an EventClient and a RequestQueue from their providers on each get
 * call and builds a new EventManager from them.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.event;

import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.event.EventClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventManager_Factory implements Factory<EventManager> {
    private final Provider<EventClient> eventClientProvider;

    private final Provider<RequestQueue> requestQueueProvider;

    public EventManager_Factory(
            Provider<EventClient> eventClientProvider, Provider<RequestQueue> requestQueueProvider) {
        this.eventClientProvider = eventClientProvider;
        this.requestQueueProvider = requestQueueProvider;
    }

    @Override
    public EventManager get() {
        return new EventManager(eventClientProvider.get(), requestQueueProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor; it stores the providers without calling
     * them, so no client is resolved until get runs.
     */
    public static Factory<EventManager> create(
            Provider<EventClient> eventClientProvider, Provider<RequestQueue> requestQueueProvider) {
        return new EventManager_Factory(eventClientProvider, requestQueueProvider);
    }
}
