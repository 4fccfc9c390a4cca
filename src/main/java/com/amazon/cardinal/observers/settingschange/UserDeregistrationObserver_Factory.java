/*
 * Builds UserDeregistrationObserver instances for dependency injection. Each call to get pulls a
 * Handler and a Context from the two stored providers and passes them to newInstance, so every get
 * constructs a new observer.
 */
package com.amazon.cardinal.observers.settingschange;

import android.content.Context;
import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDeregistrationObserver_Factory implements Factory<UserDeregistrationObserver> {
  private final Provider<Handler> handlerProvider;

  private final Provider<Context> contextProvider;

  public UserDeregistrationObserver_Factory(Provider<Handler> handlerProvider,
      Provider<Context> contextProvider) {
    this.handlerProvider = handlerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserDeregistrationObserver get() {
    // The providers are queried handler first, then context, matching the order of the
    // constructor's parameters.
    return newInstance(handlerProvider.get(), contextProvider.get());
  }

  public static UserDeregistrationObserver_Factory create(Provider<Handler> handlerProvider,
      Provider<Context> contextProvider) {
    return new UserDeregistrationObserver_Factory(handlerProvider, contextProvider);
  }

  public static UserDeregistrationObserver newInstance(Handler backgroundHandler,
      Context context) {
    return new UserDeregistrationObserver(backgroundHandler, context);
  }
}
