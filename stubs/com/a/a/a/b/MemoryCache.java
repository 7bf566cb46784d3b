// Stand-in for the image loader's memory cache interface, a type the callers never name (they read
// the configuration's n, whose a(key) gives the cached bitmap or null).
package com.a.a.a.b;

import android.graphics.Bitmap;

import java.util.Collection;

public interface MemoryCache {
    Bitmap a(String key);

    void put(String key, Bitmap bitmap);

    void remove(String key);

    Collection<String> keys();
}
