// Stand-in for the image loader's "loaded from" kind.
package com.nostra13.universalimageloader.core.assist;

public enum LoadedFrom {
    /**
     * Only MEMORY_CACHE; the library also has NETWORK and DISC_CACHE.
     */
    MEMORY_CACHE
}
