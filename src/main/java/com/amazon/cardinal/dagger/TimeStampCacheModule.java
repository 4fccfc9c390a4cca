/*
 * Builds a bounded, self-expiring Guava cache and logs every removal under this class's tag.
 */
package com.amazon.cardinal.dagger;

import android.util.Log;

import com.amazon.cardinal.LogTag;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.TimeUnit;

public class TimeStampCacheModule {
    private static final TimeUnit CACHE_EXPIRE_TIME_UNITS = TimeUnit.MINUTES;
    /**
     * One day expressed in minutes, 1440. Paired with the minute unit, this makes entries expire a
     * day after they were last written.
     */
    private static final long CACHE_EXPIRE_TIME = TimeUnit.DAYS.toMinutes(1);
    /**
     * When the cache would grow past 100 entries, Guava evicts entries and the listener reports
     * the cause SIZE.
     */
    private static final long CACHE_MAX_SIZE = 100;
    /**
     * A concurrency level of 1 asks Guava for a single internal segment, which suits a small cache
     * with few writers.
     */
    private static final int CACHE_CONCURRENCY_LEVEL = 1;
    private static final String TAG = LogTag.forClass(TimeStampCacheModule.class);

    public Cache provideCacheWithTimeStamp() {
        final RemovalListener<String, Long> listener = new RemovalListener<String, Long>() {
            @Override
            public void onRemoval(final RemovalNotification<String, Long> notification) {
                // Runs for every removal, whether by expiry, size eviction, replacement or
                // explicit invalidation, and logs the key with its cause.
                Log.d(TAG, "Removal of media "
                        + notification.getKey()
                        + " was caused because of "
                        + notification.getCause());
            }
        };
        // Returned as a raw Cache; the listener's typing implies String keys and Long values.
        return CacheBuilder.newBuilder()
                .expireAfterWrite(CACHE_EXPIRE_TIME, CACHE_EXPIRE_TIME_UNITS)
                .concurrencyLevel(CACHE_CONCURRENCY_LEVEL)
                .removalListener(listener)
                .maximumSize(CACHE_MAX_SIZE)
                .build();
    }
}
