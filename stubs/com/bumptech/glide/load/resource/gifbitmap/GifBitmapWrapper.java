// Stand-in for Glide's gif-or-bitmap wrapper: holds a bitmap resource (getBitmapResource) or
// a gif resource (getGifResource).
package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class GifBitmapWrapper {
    private final Resource<Bitmap> bitmapResource;
    private final Resource<GifDrawable> gifResource;

    public GifBitmapWrapper(Resource<Bitmap> bitmapResource, Resource<GifDrawable> gifResource) {
        // Glide's throws unless exactly one resource is given.
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }

    public Resource<Bitmap> getBitmapResource() {
        return bitmapResource;
    }

    public Resource<GifDrawable> getGifResource() {
        return gifResource;
    }
}
