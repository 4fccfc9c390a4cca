/*
 * Builds a DCMMetricHelper for Dagger. Each get() call reads the context from its provider and
 * constructs a new helper, so no instance is cached here.
 */
package com.amazon.cardinal.metrics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DCMMetricHelper_Factory implements Factory<DCMMetricHelper> {
  private final Provider<Context> contextProvider;

  public DCMMetricHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DCMMetricHelper get() {
    return newInstance(contextProvider.get());
  }

  public static DCMMetricHelper_Factory create(Provider<Context> contextProvider) {
    return new DCMMetricHelper_Factory(contextProvider);
  }

  /**
   * Lets callers build the helper directly from a context, without a provider.
   */
  public static DCMMetricHelper newInstance(Context context) {
    return new DCMMetricHelper(context);
  }
}
