// Stand-in for Glide's resource interface (shrunk name load.b.k): a() gives what it holds.
package com.bumptech.glide.load.b;

public interface k<T> {
    T a();
}
