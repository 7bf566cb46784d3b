// Stand-in for the image loader's "loaded from" kind (shrunk name com.a.a.b.a.f).
package com.a.a.b.a;

public enum f {
    MEMORY_CACHE
}
