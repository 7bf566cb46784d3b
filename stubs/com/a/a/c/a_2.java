// Stand-in for the image loader's size helper (shrunk name com.a.a.c.a_2): the size a view wants,
// each unknown dimension taken from the given maximum.
package com.a.a.c;

import com.a.a.b.a.e;

public final class a_2 {
    public static e a(com.a.a.b.e.a_2 aware, e maxSize) {
        int width = aware.width();
        int height = aware.height();
        return new e(width > 0 ? width : maxSize.a, height > 0 ? height : maxSize.b);
    }
}
