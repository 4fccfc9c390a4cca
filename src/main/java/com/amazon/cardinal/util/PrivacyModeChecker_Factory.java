/*
 * Dagger factory for PrivacyModeChecker. get asks the Context provider for a context on every call
 * and wraps it in a new checker through newInstance. create builds the factory from a provider,
 * while newInstance is used directly when a context is already in hand.
 */
package com.amazon.cardinal.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyModeChecker_Factory implements Factory<PrivacyModeChecker> {
  private final Provider<Context> contextProvider;

  public PrivacyModeChecker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrivacyModeChecker get() {
    return newInstance(contextProvider.get());
  }

  public static PrivacyModeChecker_Factory create(Provider<Context> contextProvider) {
    return new PrivacyModeChecker_Factory(contextProvider);
  }

  public static PrivacyModeChecker newInstance(Context context) {
    return new PrivacyModeChecker(context);
  }
}
