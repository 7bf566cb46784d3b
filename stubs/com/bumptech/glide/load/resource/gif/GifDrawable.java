// Stand-in for Glide's gif resource: holds the gif's first frame (state.firstFrame) and its frame
// count (decoder.header.frameCount), as the gif-or-bitmap decoder reads them.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;

public final class GifDrawable {
    public final GifState state;
    public final GifDecoder decoder;

    public GifDrawable(Bitmap firstFrame, int frameCount) {
        this.state = new GifState(firstFrame);
        this.decoder = new GifDecoder(new GifHeader(frameCount));
    }

    public static final class GifState {
        public final Bitmap firstFrame;

        GifState(Bitmap firstFrame) {
            this.firstFrame = firstFrame;
        }
    }
}
