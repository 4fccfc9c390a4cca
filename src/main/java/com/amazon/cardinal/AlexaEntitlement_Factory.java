/*
 * Factory that builds a new AlexaEntitlement on every get, reading the Context from the provider
 * at that moment; create wraps a provider and newInstance builds straight from a context.
 */
package com.amazon.cardinal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlexaEntitlement_Factory implements Factory<AlexaEntitlement> {
  private final Provider<Context> contextProvider;

  public AlexaEntitlement_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlexaEntitlement get() {
    return newInstance(contextProvider.get());
  }

  public static AlexaEntitlement_Factory create(Provider<Context> contextProvider) {
    return new AlexaEntitlement_Factory(contextProvider);
  }

  public static AlexaEntitlement newInstance(Context context) {
    return new AlexaEntitlement(context);
  }
}
