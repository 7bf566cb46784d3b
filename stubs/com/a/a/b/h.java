// Stand-in for the image loader's load-and-display task (shrunk name com.a.a.b.h): under the url's
// lock, takes the bitmap from the memory cache, or else from the disk cache, downloading it there
// first when missing; decodes it to the target size, caches it and shows it (through task i). On
// failure it shows the options' failure image.
package com.a.a.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class h implements Runnable {
    private final f_2 engine;
    final g_2 info;
    private final Handler handler;

    public h(f_2 engine, g_2 info, Handler handler) {
        this.engine = engine;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        info.lock.lock();
        try {
            if (!engine.wants(info)) {
                return;
            }
            Bitmap bitmap = engine.config.n.a(info.memoryCacheKey);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = load();
                if (bitmap == null) {
                    showFailure();
                    return;
                }
                if (info.options.cacheInMemory) {
                    engine.config.n.put(info.memoryCacheKey, bitmap);
                }
            }
            new i(engine, bitmap, info, handler).run();
        } finally {
            info.lock.unlock();
        }
    }

    /** Null when the url can't be read or is not an image. */
    private Bitmap load() {
        e_2 config = engine.config;
        File file = config.diskCache.get(info.uri);
        Bitmap bitmap;
        try {
            if (!file.exists()) {
                try (InputStream in = config.downloader.open(info.uri)) {
                    config.diskCache.save(info.uri, in);
                }
            }
            bitmap = config.decoder.decode(file, info.targetSize);
        } catch (IOException | RuntimeException e) {
            com.a.a.c.c.a("Can't load image [%s]: %s", info.uri, e);
            bitmap = null;
        }
        if (bitmap == null || !info.options.cacheOnDisk) {
            file.delete();
        }
        return bitmap;
    }

    private void showFailure() {
        if (info.options.failImage == 0) {
            engine.b(info.aware);
            return;
        }
        Drawable image = engine.config.a.getDrawable(info.options.failImage);
        Runnable show = () -> {
            if (engine.wants(info)) {
                info.aware.a(image);
                engine.b(info.aware);
            }
        };
        if (handler == null) {
            show.run();
        } else {
            handler.post(show);
        }
    }
}
