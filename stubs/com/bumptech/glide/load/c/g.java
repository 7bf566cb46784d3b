// Stand-in for Glide's image-or-video source (shrunk name load.c.g): an image stream (a) or a
// file descriptor (b), either may be null.
package com.bumptech.glide.load.c;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public final class g {
    public final InputStream a;
    public final ParcelFileDescriptor b;

    public g(InputStream stream, ParcelFileDescriptor fileDescriptor) {
        this.a = stream;
        this.b = fileDescriptor;
    }
}
