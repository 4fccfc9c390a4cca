/*
 * Dagger factory that creates SmartHomeDashboardLauncher instances from an injected Context
 * provider.
 */
package com.amazon.cardinal.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartHomeDashboardLauncher_Factory implements Factory<SmartHomeDashboardLauncher> {
  private final Provider<Context> contextProvider;

  public SmartHomeDashboardLauncher_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SmartHomeDashboardLauncher get() {
    // Each call builds a new launcher with the context the provider returns at that moment, so no
    // instance is cached here.
    return new SmartHomeDashboardLauncher(contextProvider.get());
  }

  public static Factory<SmartHomeDashboardLauncher> create(Provider<Context> contextProvider) {
    return new SmartHomeDashboardLauncher_Factory(contextProvider);
  }
}
