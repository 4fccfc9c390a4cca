/*
 * Stores per-key timestamps in a wrapped Guava cache and reads an absent key as 0. Separately it
 * remembers a single last-finished media id.
 */
package com.amazon.cardinal.playback.cache;

import android.util.Log;

import com.amazon.cardinal.LogTag;
import com.google.common.cache.Cache;

/**
 * A wrapper around a cache of timestamps.
 */

public class TimeStampCache {
  private static final String TAG = LogTag.forClass(TimeStampCache.class);
  private final Cache<String, Long> mCacheWithTimeStamp;
  /**
   * Only one id is kept, and each setLastFinishedMedia call replaces it.
   */
  private String mFinishedMediaId = null;

  public TimeStampCache(final Cache cache) {
    mCacheWithTimeStamp = cache;
  }

  public void addOrUpdateTimeStamp(String keyName, long value) {
    Log.i(TAG, "Updated timestamp for " + keyName);
    mCacheWithTimeStamp.put(keyName, value);
  }

  public long getTimeStamp(String keyName) {
    Long ret = mCacheWithTimeStamp.getIfPresent(keyName);
    if (ret == null) {
      // A key that is absent or no longer in the cache reads as 0.
      return 0;
    }

    return ret;
  }

  public boolean isMediaFinishedRecently(String id) {
    return id.equals(mFinishedMediaId);
  }

  public void setLastFinishedMedia(String id) {
    mFinishedMediaId = id;
  }

  public void invalidate(String keyName) {
    mCacheWithTimeStamp.invalidate(keyName);
  }
}
