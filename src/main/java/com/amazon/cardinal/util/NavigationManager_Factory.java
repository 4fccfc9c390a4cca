/*
 * Dagger factory that builds a NavigationManager from a DeviceContextManager provider. get
 * resolves the provider on each call and passes the result to newInstance, so every get returns a
 * new manager. The static create and newInstance serve wiring code that holds either a provider or
 * a ready context manager.
 */
package com.amazon.cardinal.util;

import com.amazon.media.directive.orchestrator.csmclientmanagers.context.DeviceContextManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationManager_Factory implements Factory<NavigationManager> {
  private final Provider<DeviceContextManager> contextManagerProvider;

  public NavigationManager_Factory(Provider<DeviceContextManager> contextManagerProvider) {
    this.contextManagerProvider = contextManagerProvider;
  }

  @Override
  public NavigationManager get() {
    return newInstance(contextManagerProvider.get());
  }

  public static NavigationManager_Factory create(
      Provider<DeviceContextManager> contextManagerProvider) {
    return new NavigationManager_Factory(contextManagerProvider);
  }

  public static NavigationManager newInstance(DeviceContextManager contextManager) {
    return new NavigationManager(contextManager);
  }
}
