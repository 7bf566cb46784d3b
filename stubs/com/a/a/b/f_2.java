// Stand-in for the image loader's engine (shrunk name com.a.a.b.f_2): its executors (downloads,
// images already on disk, and the distributor d that picks one), the memory key each view waits
// for (e), and one lock per url. No anonymous classes here: f_2$1 is a class of its own.
package com.a.a.b;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public final class f_2 {
    final e_2 config;
    Executor taskExecutor;
    public Executor c;
    public final Executor d;
    public final Map<Integer, String> e = Collections.synchronizedMap(new HashMap<Integer, String>());
    private final Map<String, ReentrantLock> locks = new WeakHashMap<>();

    public f_2(e_2 config) {
        this.config = config;
        taskExecutor = config.taskExecutor;
        c = config.cachedTaskExecutor;
        d = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "image-loader-distributor");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Replaces an executor of the loader's own that has been shut down. */
    public void a() {
        if (!config.customTaskExecutor && isShutdown(taskExecutor)) {
            taskExecutor = com.a.a.b.a_2.a(config.poolSize, config.priority, config.queue);
        }
        if (!config.customCachedTaskExecutor && isShutdown(c)) {
            c = com.a.a.b.a_2.a(config.poolSize, config.priority, config.queue);
        }
    }

    /** The lock of a url, so one url is loaded by one task at a time. */
    public ReentrantLock a(String uri) {
        synchronized (locks) {
            ReentrantLock lock = locks.get(uri);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(uri, lock);
            }
            return lock;
        }
    }

    /** The view no longer waits for any image. */
    public void b(com.a.a.b.e.a_2 aware) {
        e.remove(aware.f());
    }

    /** Whether the task's view is still there and still waits for the task's image. */
    boolean wants(g_2 info) {
        return info.aware.d() != null && info.memoryCacheKey.equals(e.get(info.aware.f()));
    }

    private static boolean isShutdown(Executor executor) {
        return executor instanceof ExecutorService && ((ExecutorService) executor).isShutdown();
    }
}
