// Stand-in for Glide's bitmap resource (shrunk name load.resource.bitmap.c): holds a bitmap and
// the pool it belongs to.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.k;

public final class c implements k<Bitmap> {
    private final Bitmap bitmap;
    private final com.bumptech.glide.load.b.a.c pool;

    public c(Bitmap bitmap, com.bumptech.glide.load.b.a.c pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    @Override
    public Bitmap a() {
        return bitmap;
    }
}
