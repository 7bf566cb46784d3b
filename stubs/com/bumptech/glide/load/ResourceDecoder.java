// Stand-in for Glide's resource decoder interface: decodes a source of type T
// into a resource of Z at a size, and has an id.
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height) throws IOException;

    String getId();
}
