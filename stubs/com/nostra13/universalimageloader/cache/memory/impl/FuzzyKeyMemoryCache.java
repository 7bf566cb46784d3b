// Stand-in for the image loader's one-size-per-url memory cache: wraps a cache; putting a key first
// drops the keys the comparator finds equal (same url, other size).
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.Collection;
import java.util.Comparator;

public final class FuzzyKeyMemoryCache implements MemoryCache {
    private final MemoryCache cache;
    private final Comparator<String> sameUrl;

    public FuzzyKeyMemoryCache(MemoryCache cache, Comparator<String> sameUrl) {
        this.cache = cache;
        this.sameUrl = sameUrl;
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }

    @Override
    public synchronized void put(String key, Bitmap bitmap) {
        // Drops every match; the library's drops only the first found.
        for (String cached : cache.keys()) {
            if (sameUrl.compare(key, cached) == 0) {
                cache.remove(cached);
            }
        }
        cache.put(key, bitmap);
    }

    @Override
    public void remove(String key) {
        cache.remove(key);
    }

    @Override
    public Collection<String> keys() {
        return cache.keys();
    }
}
