// Stand-in for Glide's bitmap pool interface: handed in by the caller to
// bitmap resources; nothing here takes from it or gives back to it.
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface BitmapPool {
}
