// Stand-in for the image loader: one instance, its configuration and engine set once by init.
package com.nostra13.universalimageloader.core;

import android.os.Handler;
import android.os.Looper;

public final class ImageLoader {
    private static volatile ImageLoader instance;

    public volatile ImageLoaderConfiguration configuration;
    public volatile ImageLoaderEngine engine;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /** Takes the first configuration it is given; later ones are ignored. */
    public synchronized void init(ImageLoaderConfiguration configuration) {
        // A second init is ignored silently here; the library logs a warning.
        if (this.configuration == null) {
            engine = new ImageLoaderEngine(configuration);
            this.configuration = configuration;
        }
    }

    /** Where a task shows its result: the main thread, or none (the task's own thread) when loading synchronously. */
    public static Handler defineHandler(DisplayImageOptions options) {
        return options.isSyncLoading ? null : new Handler(Looper.getMainLooper());
    }
}
