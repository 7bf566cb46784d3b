// Stand-in for the image loader's engine: its executors (downloads, images already on disk, and the
// distributor that picks one), the memory key each view waits for, and one lock per url.
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public final class ImageLoaderEngine {
    final ImageLoaderConfiguration configuration;
    Executor taskExecutor;
    public Executor taskExecutorForCachedImages;
    private final Executor taskDistributor;
    public final Map<Integer, String> cacheKeysForImageAwares =
            Collections.synchronizedMap(new HashMap<Integer, String>());
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<>();

    public ImageLoaderEngine(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
        taskExecutor = configuration.taskExecutor;
        taskExecutorForCachedImages = configuration.taskExecutorForCachedImages;
        taskDistributor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "image-loader-distributor");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Hands a load task to the executor for images already on disk, or else to the download
     * executor.
     */
    public void submit(final LoadAndDisplayImageTask task) {
        taskDistributor.execute(new Runnable() {
            @Override
            public void run() {
                // No null check on the file, unlike the library, where a null from the disk cache
                // counts as not on disk.
                boolean onDisk = configuration.diskCache.get(task.imageLoadingInfo.uri).exists();
                initExecutorsIfNeed();
                if (onDisk) {
                    taskExecutorForCachedImages.execute(task);
                } else {
                    taskExecutor.execute(task);
                }
            }
        });
    }

    /** Replaces an executor of the loader's own that has been shut down. */
    public void initExecutorsIfNeed() {
        if (!configuration.customExecutor && isShutdown(taskExecutor)) {
            taskExecutor = DefaultConfigurationFactory.createExecutor(configuration.threadPoolSize,
                    configuration.threadPriority, configuration.tasksProcessingType);
        }
        if (!configuration.customExecutorForCachedImages
                && isShutdown(taskExecutorForCachedImages)) {
            taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(
                    configuration.threadPoolSize, configuration.threadPriority,
                    configuration.tasksProcessingType);
        }
    }

    /** The lock of a url, so one url is loaded by one task at a time. */
    public ReentrantLock getLockForUri(String uri) {
        synchronized (uriLocks) {
            ReentrantLock lock = uriLocks.get(uri);
            if (lock == null) {
                lock = new ReentrantLock();
                uriLocks.put(uri, lock);
            }
            return lock;
        }
    }

    /** The view no longer waits for any image. */
    public void cancelDisplayTaskFor(ImageAware aware) {
        cacheKeysForImageAwares.remove(aware.getId());
    }

    /** Whether the task's view is still there and still waits for the task's image. */
    boolean wants(ImageLoadingInfo info) {
        return info.imageAware.getWrappedView() != null
                && info.memoryCacheKey.equals(cacheKeysForImageAwares.get(info.imageAware.getId()));
    }

    private static boolean isShutdown(Executor executor) {
        return executor instanceof ExecutorService && ((ExecutorService) executor).isShutdown();
    }
}
