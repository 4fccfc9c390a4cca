/*
 * Builds CapabilityManager instances for Dagger from providers of the capability client and the
 * request queue.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.capability;

import amazon.speech.simclient.capability.CapabilityClient;
import amazon.speech.simclient.common.queue.RequestQueue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CapabilityManager_Factory implements Factory<CapabilityManager> {
  private final Provider<CapabilityClient> capabilityClientProvider;

  private final Provider<RequestQueue> requestQueueProvider;

  public CapabilityManager_Factory(Provider<CapabilityClient> capabilityClientProvider,
      Provider<RequestQueue> requestQueueProvider) {
    this.capabilityClientProvider = capabilityClientProvider;
    this.requestQueueProvider = requestQueueProvider;
  }

  @Override
  public CapabilityManager get() {
    // Each get pulls values from both providers again and makes a new manager, so whether managers
    // share a client or queue depends on what the providers return.
    return new CapabilityManager(capabilityClientProvider.get(), requestQueueProvider.get());
  }

  public static Factory<CapabilityManager> create(
      Provider<CapabilityClient> capabilityClientProvider,
      Provider<RequestQueue> requestQueueProvider) {
    // Static entry point that only wraps the two providers in a new factory.
    return new CapabilityManager_Factory(capabilityClientProvider, requestQueueProvider);
  }
}
