/*
 * Dagger factory that builds a TimeStampCache around the cache given by the injected provider.
 */
package com.amazon.cardinal.playback.cache;

import com.google.common.cache.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimeStampCache_Factory implements Factory<TimeStampCache> {
  private final Provider<Cache> cacheWithTimeStampProvider;

  public TimeStampCache_Factory(Provider<Cache> cacheWithTimeStampProvider) {
    this.cacheWithTimeStampProvider = cacheWithTimeStampProvider;
  }

  @Override
  public TimeStampCache get() {
    // Each get call creates a new TimeStampCache and asks the provider for a cache again.
    return new TimeStampCache(cacheWithTimeStampProvider.get());
  }

  public static Factory<TimeStampCache> create(Provider<Cache> cacheWithTimeStampProvider) {
    return new TimeStampCache_Factory(cacheWithTimeStampProvider);
  }
}
