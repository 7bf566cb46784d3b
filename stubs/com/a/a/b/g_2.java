// Stand-in for the image loader's load info (shrunk name com.a.a.b.g_2): what a task loads, for
// which view, at what size, under which memory key, options and url lock (the listener is not kept:
// nothing calls it back).
package com.a.a.b;

import java.util.concurrent.locks.ReentrantLock;

public final class g_2 {
    final String uri;
    final com.a.a.b.e.a_2 aware;
    final com.a.a.b.a.e targetSize;
    final String memoryCacheKey;
    final c_2 options;
    final ReentrantLock lock;

    public g_2(String uri, com.a.a.b.e.a_2 aware, com.a.a.b.a.e targetSize, String memoryCacheKey,
               c_2 options, com.a.a.b.f.c listener, ReentrantLock lock) {
        this.uri = uri;
        this.aware = aware;
        this.targetSize = targetSize;
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
        this.lock = lock;
    }
}
