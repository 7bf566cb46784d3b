// Stand-in for Glide's gif resource: holds the gif's first frame and its frame count, as the
// gif-or-bitmap decoder reads them.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;

/**
 * Unlike Glide's, this is no Drawable and never animates.
 */
public final class GifDrawable {
    private final Bitmap firstFrame;
    private final int frameCount;

    public GifDrawable(Bitmap firstFrame, int frameCount) {
        this.firstFrame = firstFrame;
        this.frameCount = frameCount;
    }

    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    public int getFrameCount() {
        return frameCount;
    }
}
