/*
 * Dagger factory that builds a DeviceContextManager from two providers. Each get call asks both
 * providers for values and constructs a new manager, so the factory itself caches nothing.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.context;

import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.context.ContextClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceContextManager_Factory implements Factory<DeviceContextManager> {
    private final Provider<ContextClient> contextClientProvider;

    private final Provider<RequestQueue> requestQueueProvider;

    public DeviceContextManager_Factory(
            Provider<ContextClient> contextClientProvider, Provider<RequestQueue> requestQueueProvider) {
        this.contextClientProvider = contextClientProvider;
        this.requestQueueProvider = requestQueueProvider;
    }

    @Override
    public DeviceContextManager get() {
        // Providers are read here, not in the constructor, so a null ContextClient from the
        // provider yields a manager whose methods all return false.
        return new DeviceContextManager(contextClientProvider.get(), requestQueueProvider.get());
    }

    public static Factory<DeviceContextManager> create(
            Provider<ContextClient> contextClientProvider, Provider<RequestQueue> requestQueueProvider) {
        return new DeviceContextManager_Factory(contextClientProvider, requestQueueProvider);
    }
}
