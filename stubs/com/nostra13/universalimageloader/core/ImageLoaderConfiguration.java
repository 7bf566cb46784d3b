// Stand-in for the image loader's configuration and its builder, whose fields MainActivity fills
// in.
package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.content.res.Resources;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.concurrent.Executor;

public final class ImageLoaderConfiguration {
    public final Resources resources;
    /** Largest width and height of a target size; 0: the screen's. */
    public int maxImageWidthForMemoryCache;
    public int maxImageHeightForMemoryCache;
    public final MemoryCache memoryCache;
    /** Display options used when a caller gives none. */
    public final DisplayImageOptions defaultDisplayImageOptions;

    final Executor taskExecutor;
    final Executor taskExecutorForCachedImages;
    final boolean customExecutor;
    final boolean customExecutorForCachedImages;
    final int threadPoolSize;
    final int threadPriority;
    final QueueProcessingType tasksProcessingType;
    final DiskCache diskCache;
    final BaseImageDownloader downloader;
    final BaseImageDecoder decoder;

    /**
     * Copies the builder as it stands, unlike the library's build(): no defaults are filled in,
     * and the cache sizes, file name generator, multiple-sizes flag and writeLogs are never read.
     */
    public ImageLoaderConfiguration(Builder builder) {
        resources = builder.context.getResources();
        memoryCache = builder.memoryCache;
        defaultDisplayImageOptions = builder.defaultDisplayImageOptions;
        taskExecutor = builder.taskExecutor;
        taskExecutorForCachedImages = builder.taskExecutorForCachedImages;
        customExecutor = builder.customExecutor;
        customExecutorForCachedImages = builder.customExecutorForCachedImages;
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        tasksProcessingType = builder.tasksProcessingType;
        diskCache = builder.diskCache;
        downloader = builder.downloader;
        decoder = builder.decoder;
    }

    public static final class Builder {
        public Context context;
        /**
         * Executors for downloads (taskExecutor) and for images already on disk
         * (taskExecutorForCachedImages); customExecutor, customExecutorForCachedImages: given by the
         * app.
         */
        public Executor taskExecutor;
        public Executor taskExecutorForCachedImages;
        public boolean customExecutor;
        public boolean customExecutorForCachedImages;
        public int threadPoolSize = 3;
        public int threadPriority = Thread.NORM_PRIORITY - 2;
        /** Keep one size per url in the memory cache. */
        public boolean denyCacheImageMultipleSizesInMemory;
        public QueueProcessingType tasksProcessingType = QueueProcessingType.FIFO;
        /** Memory cache bytes; 0: an eighth of the heap. */
        public int memoryCacheSize;
        /** Disk cache bytes (diskCacheSize) and files (diskCacheFileCount); 0: no limit. */
        public long diskCacheSize;
        public int diskCacheFileCount;
        public MemoryCache memoryCache;
        public DiskCache diskCache;
        public HashCodeFileNameGenerator diskCacheFileNameGenerator;
        public BaseImageDownloader downloader;
        public BaseImageDecoder decoder;
        public DisplayImageOptions defaultDisplayImageOptions;
        /** Log decoding. */
        public boolean writeLogs;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
