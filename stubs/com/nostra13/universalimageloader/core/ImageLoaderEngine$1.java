// Stand-in for the image loader engine's distributing task: hands a load task to the executor for
// images already on disk, or else to the download executor.
package com.nostra13.universalimageloader.core;

public final class ImageLoaderEngine$1 implements Runnable {
    private final ImageLoaderEngine engine;
    private final LoadAndDisplayImageTask task;

    public ImageLoaderEngine$1(ImageLoaderEngine engine, LoadAndDisplayImageTask task) {
        this.engine = engine;
        this.task = task;
    }

    @Override
    public void run() {
        boolean onDisk = engine.configuration.diskCache.get(task.imageLoadingInfo.uri).exists();
        engine.initExecutorsIfNeed();
        if (onDisk) {
            engine.taskExecutorForCachedImages.execute(task);
        } else {
            engine.taskExecutor.execute(task);
        }
    }
}
