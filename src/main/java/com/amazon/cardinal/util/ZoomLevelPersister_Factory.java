/*
 * Dagger factory for ZoomLevelPersister. get resolves the SharedPreferences provider on every call
 * and builds a new persister through newInstance. create turns a provider into a factory, while
 * newInstance is used directly when a preferences instance is already at hand.
 */
package com.amazon.cardinal.util;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZoomLevelPersister_Factory implements Factory<ZoomLevelPersister> {
  private final Provider<SharedPreferences> preferencesProvider;

  public ZoomLevelPersister_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ZoomLevelPersister get() {
    return newInstance(preferencesProvider.get());
  }

  public static ZoomLevelPersister_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new ZoomLevelPersister_Factory(preferencesProvider);
  }

  public static ZoomLevelPersister newInstance(SharedPreferences preferences) {
    return new ZoomLevelPersister(preferences);
  }
}
