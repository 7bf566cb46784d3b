// Stand-in for Glide's bitmap resource (shrunk name load.resource.bitmap.c): holds a bitmap (the
// pool it is made with is not kept: nothing here gives bitmaps back to it).
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.k;

public final class c implements k<Bitmap> {
    private final Bitmap bitmap;

    public c(Bitmap bitmap, com.bumptech.glide.load.b.a.c pool) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap a() {
        return bitmap;
    }
}
