package amazon.fluid.util;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory cache of bitmap drawables by key, sized by the bytes their bitmaps hold. When full, the
 * least recently used entries are dropped.
 */
public class BitmapDrawableCache {

    private final LruCache<String, BitmapDrawable> mMemoryCache;

    /**
     * Uses an eighth of the memory the VM may grow to.
     */
    public BitmapDrawableCache() {
        this((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    /**
     * @param maxSizeKb the size of the cache, in kilobytes
     */
    public BitmapDrawableCache(int maxSizeKb) {
        mMemoryCache = new LruCache<String, BitmapDrawable>(maxSizeKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable drawable) {
                // Counted in kilobytes, at least 1 so that every entry takes room.
                return Math.max(1, drawable.getBitmap().getByteCount() / 1024);
            }
        };
    }

    public BitmapDrawable getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public void addBitmapToMemoryCache(String key, BitmapDrawable drawable) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, drawable);
        }
    }
}
