/*
 * Exposes TimeStampCacheModule.provideCacheWithTimeStamp as a Dagger Factory. Each get call asks
 * the module again, and the module builds a new cache every time, so each call yields a separate,
 * empty cache.
 */
package com.amazon.cardinal.dagger;

import com.google.common.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TimeStampCacheModule_ProvideCacheWithTimeStampFactory implements Factory<Cache> {
  private final TimeStampCacheModule module;

  public TimeStampCacheModule_ProvideCacheWithTimeStampFactory(TimeStampCacheModule module) {
    this.module = module;
  }

  @Override
  public Cache get() {
    // Never returns null: a null cache from the module raises a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.provideCacheWithTimeStamp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(TimeStampCacheModule module) {
    return new TimeStampCacheModule_ProvideCacheWithTimeStampFactory(module);
  }
}
