// Stand-in for the image loader engine's distributing task (shrunk name com.a.a.b.f_2$1): hands a
// load task to the executor for images already on disk, or else to the download executor.
package com.a.a.b;

public final class f_2$1 implements Runnable {
    private final f_2 engine;
    private final h task;

    public f_2$1(f_2 engine, h task) {
        this.engine = engine;
        this.task = task;
    }

    @Override
    public void run() {
        boolean onDisk = engine.config.diskCache.get(task.info.uri).exists();
        engine.a();
        if (onDisk) {
            engine.c.execute(task);
        } else {
            engine.taskExecutor.execute(task);
        }
    }
}
