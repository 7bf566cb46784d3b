// Stand-in for Glide's bitmap pool interface (shrunk name load.b.a.c): handed in by the caller to
// bitmap resources; nothing here takes from it or gives back to it.
package com.bumptech.glide.load.b.a;

public interface c {
}
