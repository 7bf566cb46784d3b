// Stand-in for the image loader's configuration (shrunk name com.a.a.b.e_2) and its builder a_2,
// whose fields MainActivity fills in. Fields the callers name keep their names; the rest are named
// for what they hold.
package com.a.a.b;

import android.content.Context;
import android.content.res.Resources;

import com.a.a.a.a.DiskCache;
import com.a.a.a.b.MemoryCache;

import java.util.concurrent.Executor;

public final class e_2 {
    public final Resources a;
    /** Largest width and height of a target size; 0: the screen's. */
    public int b_3;
    public int c_3;
    public final MemoryCache n;
    /** Display options used when a caller gives none. */
    public final c_2 r;

    final Executor taskExecutor;
    final Executor cachedTaskExecutor;
    final boolean customTaskExecutor;
    final boolean customCachedTaskExecutor;
    final int poolSize;
    final int priority;
    final com.a.a.b.a_2.Queue queue;
    final DiskCache diskCache;
    final com.a.a.b.d.a_2 downloader;
    final com.a.a.b.b.a_2 decoder;

    public e_2(a_2 builder, byte unused) {
        a = builder.b.getResources();
        n = builder.n;
        r = builder.s;
        taskExecutor = builder.c;
        cachedTaskExecutor = builder.d;
        customTaskExecutor = builder.e;
        customCachedTaskExecutor = builder.f;
        poolSize = builder.g_3;
        priority = builder.h;
        queue = builder.j;
        diskCache = builder.o;
        downloader = builder.q;
        decoder = builder.r;
    }

    public static final class a_2 {
        public Context b;
        /** Executors for downloads (c) and for images already on disk (d); e, f: given by the app. */
        public Executor c;
        public Executor d;
        public boolean e;
        public boolean f;
        public int g_3 = 3;
        public int h = Thread.NORM_PRIORITY - 2;
        /** Keep one size per url in the memory cache. */
        public boolean i;
        public com.a.a.b.a_2.Queue j = com.a.a.b.a_2.Queue.FIFO;
        /** Memory cache bytes; 0: an eighth of the heap. */
        public int k;
        /** Disk cache bytes (l) and files (m); 0: no limit. */
        public long l;
        public int m;
        public MemoryCache n;
        public DiskCache o;
        public com.a.a.a.a.b.b p;
        public com.a.a.b.d.a_2 q;
        public com.a.a.b.b.a_2 r;
        public c_2 s;
        /** Log decoding. */
        public boolean t;

        public a_2(Context context) {
            b = context.getApplicationContext();
        }
    }
}
