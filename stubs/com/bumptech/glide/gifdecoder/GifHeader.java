// Stand-in for Glide's gif header: the gif's frame count.
package com.bumptech.glide.gifdecoder;

public final class GifHeader {
    public final int frameCount;

    public GifHeader(int frameCount) {
        this.frameCount = frameCount;
    }
}
