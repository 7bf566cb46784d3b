// Stand-in for the image loader's one-size-per-url memory cache (shrunk name com.a.a.a.b.a.a_2):
// wraps a cache; putting a key first drops the keys the comparator finds equal (same url, other size).
package com.a.a.a.b.a;

import android.graphics.Bitmap;

import com.a.a.a.b.MemoryCache;

import java.util.Collection;
import java.util.Comparator;

public final class a_2 implements MemoryCache {
    private final MemoryCache cache;
    private final Comparator<String> sameUrl;

    public a_2(MemoryCache cache, Comparator<String> sameUrl) {
        this.cache = cache;
        this.sameUrl = sameUrl;
    }

    @Override
    public Bitmap a(String key) {
        return cache.a(key);
    }

    @Override
    public synchronized void put(String key, Bitmap bitmap) {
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
