// Stand-in for the image loader's load info: what a task loads, for
// which view, at what size, under which memory key, options and url lock (the listener is not kept:
// nothing calls it back).
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.concurrent.locks.ReentrantLock;

public final class ImageLoadingInfo {
    final String uri;
    final ImageAware imageAware;
    final ImageSize targetSize;
    final String memoryCacheKey;
    final DisplayImageOptions options;
    final ReentrantLock loadFromUriLock;

    public ImageLoadingInfo(String uri, ImageAware imageAware, ImageSize targetSize,
                            String memoryCacheKey, DisplayImageOptions options,
                            SimpleImageLoadingListener listener, ReentrantLock loadFromUriLock) {
        this.uri = uri;
        this.imageAware = imageAware;
        this.targetSize = targetSize;
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
        this.loadFromUriLock = loadFromUriLock;
    }
}
