// Stand-in for the image loader's load-and-display task: under the url's lock, takes the bitmap
// from the memory cache, or else from the disk cache, downloading it there first when missing;
// decodes it to the target size, caches it and shows it (through ProcessAndDisplayImageTask). On
// failure it shows the options' failure image.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the view's bitmap under the url's lock and shows it or the failure image; unlike the
 * library's task, this stub never waits on a pause and calls no listener.
 */
public final class LoadAndDisplayImageTask implements Runnable {
    private final ImageLoaderEngine engine;
    final ImageLoadingInfo imageLoadingInfo;
    private final Handler handler;

    public LoadAndDisplayImageTask(ImageLoaderEngine engine, ImageLoadingInfo imageLoadingInfo,
                                   Handler handler) {
        this.engine = engine;
        this.imageLoadingInfo = imageLoadingInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        imageLoadingInfo.loadFromUriLock.lock();
        try {
            if (!engine.wants(imageLoadingInfo)) {
                return;
            }
            Bitmap bitmap = engine.configuration.memoryCache.get(imageLoadingInfo.memoryCacheKey);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = load();
                if (bitmap == null) {
                    showFailure();
                    return;
                }
                if (imageLoadingInfo.options.cacheInMemory) {
                    engine.configuration.memoryCache.put(imageLoadingInfo.memoryCacheKey, bitmap);
                }
            }
            new ProcessAndDisplayImageTask(engine, bitmap, imageLoadingInfo, handler).run();
        } finally {
            imageLoadingInfo.loadFromUriLock.unlock();
        }
    }

    /** Null when the url can't be read or is not an image. */
    private Bitmap load() {
        ImageLoaderConfiguration config = engine.configuration;
        File file = config.diskCache.get(imageLoadingInfo.uri);
        Bitmap bitmap;
        try {
            if (!file.exists()) {
                // The library decodes straight from the network when cacheOnDisk is false; this
                // stub saves to the disk cache regardless and deletes the file afterwards.
                try (InputStream in = config.downloader.getStream(imageLoadingInfo.uri)) {
                    config.diskCache.save(imageLoadingInfo.uri, in);
                }
            }
            bitmap = config.decoder.decode(file, imageLoadingInfo.targetSize);
        } catch (IOException | RuntimeException e) {
            L.d("Can't load image [%s]: %s", imageLoadingInfo.uri, e);
            bitmap = null;
        }
        if (bitmap == null || !imageLoadingInfo.options.cacheOnDisk) {
            file.delete();
        }
        return bitmap;
    }

    private void showFailure() {
        if (imageLoadingInfo.options.imageResOnFail == 0) {
            engine.cancelDisplayTaskFor(imageLoadingInfo.imageAware);
            return;
        }
        Drawable image =
                engine.configuration.resources.getDrawable(imageLoadingInfo.options.imageResOnFail);
        Runnable show = () -> {
            if (engine.wants(imageLoadingInfo)) {
                imageLoadingInfo.imageAware.setImageDrawable(image);
                engine.cancelDisplayTaskFor(imageLoadingInfo.imageAware);
            }
        };
        if (handler == null) {
            show.run();
        } else {
            handler.post(show);
        }
    }
}
