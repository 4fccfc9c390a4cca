/*
 * Supplies Fresco's bitmap memory cache limits as a fresh MemoryCacheParams on each get(). The
 * cache is capped at 2 MB and 256 entries, while eviction queue size, eviction queue entries and
 * single-entry size sit at Integer.MAX_VALUE.
 */
package com.amazon.cardinal.fresco;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/** Supplies params for bitmap memory cache. */
public class CustomBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private static final int MAX_CACHE_ENTRIES = 256;
    // Cache size limit in bytes (2 MB).
    private static final int MAX_CACHE_SIZE_IN_BYTES = 2 * 1024 * 1024;
    private static final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
    private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
    private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;

    @Override
    public MemoryCacheParams get() {
        // Argument order follows the MemoryCacheParams constructor: total size, entry count,
        // eviction queue size, eviction queue entries, then per-entry size.
        return new MemoryCacheParams(
                MAX_CACHE_SIZE_IN_BYTES,
                MAX_CACHE_ENTRIES,
                MAX_EVICTION_QUEUE_SIZE,
                MAX_EVICTION_QUEUE_ENTRIES,
                MAX_CACHE_ENTRY_SIZE);
    }
}
