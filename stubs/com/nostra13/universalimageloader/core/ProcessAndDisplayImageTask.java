// Stand-in for the image loader's process-and-display task: shows a bitmap with the options'
// displayer on the handler's thread (or at once without one), when the view still waits
// for it.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.os.Handler;

public final class ProcessAndDisplayImageTask implements Runnable {
    private final ImageLoaderEngine engine;
    private final Bitmap bitmap;
    private final ImageLoadingInfo imageLoadingInfo;
    private final Handler handler;

    public ProcessAndDisplayImageTask(ImageLoaderEngine engine, Bitmap bitmap,
                                      ImageLoadingInfo imageLoadingInfo, Handler handler) {
        this.engine = engine;
        this.bitmap = bitmap;
        this.imageLoadingInfo = imageLoadingInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        // No post-processing first, unlike the library's task.
        Runnable show = () -> {
            if (engine.wants(imageLoadingInfo)) {
                imageLoadingInfo.options.displayer.display(bitmap, imageLoadingInfo.imageAware);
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
