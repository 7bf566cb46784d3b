// Stand-in for the image loader's memory cache interface, a type the callers never name (they read
// the configuration's memoryCache, whose get(key) gives the cached bitmap or null).
package com.nostra13.universalimageloader.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

public interface MemoryCache {
    Bitmap get(String key);

    /**
     * The library's put returns a boolean and remove the bitmap.
     */
    void put(String key, Bitmap bitmap);

    void remove(String key);

    Collection<String> keys();
}
