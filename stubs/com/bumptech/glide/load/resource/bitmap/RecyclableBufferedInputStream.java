// Stand-in for Glide's buffered input stream: a BufferedInputStream
// that reads through the buffer it is given, with mark/reset.
package com.bumptech.glide.load.resource.bitmap;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class RecyclableBufferedInputStream extends BufferedInputStream {
    public RecyclableBufferedInputStream(InputStream in, byte[] buffer) {
        super(in, 1);
        this.buf = buffer;
    }
}
