// Stand-in for Glide's resource of a gif-or-bitmap wrapper.
package com.bumptech.glide.load.resource.gifbitmap;

import com.bumptech.glide.load.engine.Resource;

/**
 * Has no getSize or recycle, unlike Glide's.
 */
public final class GifBitmapWrapperResource implements Resource<GifBitmapWrapper> {
    private final GifBitmapWrapper wrapper;

    public GifBitmapWrapperResource(GifBitmapWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public GifBitmapWrapper get() {
        return wrapper;
    }
}
