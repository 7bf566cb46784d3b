// Stand-in for Glide's resource decoder interface (shrunk name load.e): decodes a source of type T
// into a resource of Z at a size, and has an id.
package com.bumptech.glide.load;

import com.bumptech.glide.load.b.k;

import java.io.IOException;

public interface e<T, Z> {
    k<Z> a(T source, int width, int height) throws IOException;

    String a();
}
