// Stand-in for Glide's resource of a gif-or-bitmap wrapper (shrunk name load.resource.d.b).
package com.bumptech.glide.load.resource.d;

import com.bumptech.glide.load.b.k;

public final class b implements k<a_2> {
    private final a_2 wrapper;

    public b(a_2 wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public a_2 a() {
        return wrapper;
    }
}
