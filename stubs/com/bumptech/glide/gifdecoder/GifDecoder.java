// Stand-in for Glide's gif decoder: holds the header read from the gif.
package com.bumptech.glide.gifdecoder;

public final class GifDecoder {
    public final GifHeader header;

    public GifDecoder(GifHeader header) {
        this.header = header;
    }
}
