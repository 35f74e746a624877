package com.ralnelin.pelrirex.multimedia;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.ralnelin.pelrirex.util.Utils;

import java.lang.ref.SoftReference;
import java.util.Set;

public class ImageCache {
    private static final String TAG = "ImageCache";

    // Default memory cache size in kilobytes
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5MB

    // Default disk cache size in bytes
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB

    private Set<SoftReference<Bitmap>> mReusableBitmaps;
    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * The cache budget is one eighth of the heap limit, in kilobytes. For example, a 64 MB heap
     * gives 65536 / 8 = 8192 KB.
     */
    final int cacheSize = maxMemory / 8;

    private final Object mDiskCacheLock = new Object();
    private boolean mDiskCacheStarting = true;

    private LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
            cacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // The cache size will be measured in kilobytes rather than
            // number of items.
            if (Utils.hasHoneycomb()) {
                // Measured in kilobytes to match cacheSize, which is also counted in KB.
                return bitmap.getByteCount() / 1024;
            }
            bitmap.getRowBytes();
            return 0;
        }
    };

    /**
     * Adds a bitmap to the memory cache.
     * @param data Unique identifier for the bitmap to store
     * @param bitmap The bitmap to store
     */

    public void addBitmapToMemoryCache(String data, Bitmap bitmap) {

        // An existing entry for the key is kept, so a second bitmap under the same path is not
        // stored.
        if (getBitmapFromMemCache(data) == null) {
            mMemoryCache.put(data, bitmap);
        }
    }

    /**
     * Gets the bitmap in the memory cache.
     * @param data Unique identifier for the bitmap to retrieve
     * @return The cached bitmap, or null if there is none
     */

    public Bitmap getBitmapFromMemCache(String data) {
        return mMemoryCache.get(data);
    }

}
