// Stand-in for Glide's gif-or-bitmap wrapper (shrunk name load.resource.d.a_2): holds a bitmap
// resource (a) or a gif resource (b).
package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.k;

public final class a_2 {
    public final k<Bitmap> a;
    public final k<com.bumptech.glide.load.resource.c.b> b;

    public a_2(k<Bitmap> bitmapResource, k<com.bumptech.glide.load.resource.c.b> gifResource) {
        this.a = bitmapResource;
        this.b = gifResource;
    }
}
