// Stand-in for the image loader's default-configuration factory: makes the task executors and the
// disk cache.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DefaultConfigurationFactory {
    /** A fixed pool of daemon threads of the given priority, running tasks in the queue's order. */
    public static Executor createExecutor(int poolSize, int priority, QueueProcessingType queue) {
        // The queue type is ignored; tasks always run first in, first out, even for LIFO.
        return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), task -> {
            Thread thread = new Thread(task, "image-loader");
            thread.setPriority(priority);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** A disk cache in the app's cache folder; 0 for a limit means none. */
    public static DiskCache createDiskCache(Context context, HashCodeFileNameGenerator names,
                                            long maxBytes, int maxFiles) {
        return new DiskCache(new File(context.getCacheDir(), "images"), names, maxBytes, maxFiles);
    }
}
