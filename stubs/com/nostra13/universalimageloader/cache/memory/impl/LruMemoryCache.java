// Stand-in for the image loader's memory cache bounded by bytes: least recently used bitmaps go
// first once their byte counts pass the limit.
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMemoryCache implements MemoryCache {
    private final int maxBytes;
    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>(0, 0.75f, true);
    private int bytes;

    public LruMemoryCache(int maxBytes) {
        if (maxBytes <= 0) {
            throw new IllegalArgumentException("maxBytes <= 0");
        }
        this.maxBytes = maxBytes;
    }

    @Override
    public synchronized Bitmap get(String key) {
        // A null key gives null here, where the image loader's LruMemoryCache throws
        // NullPointerException.
        return map.get(key);
    }

    @Override
    public synchronized void put(String key, Bitmap bitmap) {
        // A null key is stored here, where the image loader's cache throws NullPointerException.
        Bitmap old = map.put(key, bitmap);
        bytes += sizeOf(bitmap);
        if (old != null) {
            bytes -= sizeOf(old);
        }
        Iterator<Map.Entry<String, Bitmap>> eldest = map.entrySet().iterator();
        while (bytes > maxBytes && eldest.hasNext()) {
            bytes -= sizeOf(eldest.next().getValue());
            eldest.remove();
        }
    }

    @Override
    public synchronized void remove(String key) {
        Bitmap old = map.remove(key);
        if (old != null) {
            bytes -= sizeOf(old);
        }
    }

    @Override
    public synchronized Collection<String> keys() {
        return new ArrayList<>(map.keySet());
    }

    private static int sizeOf(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
