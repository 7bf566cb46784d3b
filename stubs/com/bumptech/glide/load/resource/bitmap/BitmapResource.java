// Stand-in for Glide's bitmap resource: holds a bitmap (the pool it is made with is not kept:
// nothing here gives bitmaps back to it).
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class BitmapResource implements Resource<Bitmap> {
    private final Bitmap bitmap;

    public BitmapResource(Bitmap bitmap, BitmapPool pool) {
        // Glide's throws on a null bitmap or pool; here both are kept.
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }
}
