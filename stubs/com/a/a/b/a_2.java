// Stand-in for the image loader's default-configuration factory (shrunk name com.a.a.b.a_2): makes
// the task executors and the disk cache.
package com.a.a.b;

import android.content.Context;

import com.a.a.a.a.DiskCache;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class a_2 {
    /** The order waiting tasks run in: first asked first. */
    public enum Queue { FIFO }

    /** A fixed pool of daemon threads of the given priority, running tasks in the queue's order. */
    public static Executor a(int poolSize, int priority, Queue queue) {
        return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), task -> {
            Thread thread = new Thread(task, "image-loader");
            thread.setPriority(priority);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** A disk cache in the app's cache folder; 0 for a limit means none. */
    public static DiskCache a(Context context, com.a.a.a.a.b.b names, long maxBytes, int maxFiles) {
        return new DiskCache(new File(context.getCacheDir(), "images"), names, maxBytes, maxFiles);
    }
}
