// Stand-in for the image loader's memory-key helpers: the comparator by which keys of the form
// url_WxH are equal when their urls are.
package com.nostra13.universalimageloader.utils;

import java.util.Comparator;

public final class MemoryCacheUtils {

    private MemoryCacheUtils() {
    }

    public static Comparator<String> createFuzzyKeyComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return url(key1).compareTo(url(key2));
            }
        };
    }

    private static String url(String key) {
        // A key without '_' counts as its own url here; the library throws.
        int sizeStart = key.lastIndexOf('_');
        return sizeStart < 0 ? key : key.substring(0, sizeStart);
    }
}
