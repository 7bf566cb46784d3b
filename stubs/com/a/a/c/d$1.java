// Stand-in for the image loader's memory-key comparator (shrunk name com.a.a.c.d$1): keys of the
// form url_WxH are equal when their urls are.
package com.a.a.c;

import java.util.Comparator;

public final class d$1 implements Comparator<String> {
    @Override
    public int compare(String key1, String key2) {
        return url(key1).compareTo(url(key2));
    }

    private static String url(String key) {
        int sizeStart = key.lastIndexOf('_');
        return sizeStart < 0 ? key : key.substring(0, sizeStart);
    }
}
