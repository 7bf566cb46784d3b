// Stand-in for the image loader's display options (shrunk name com.a.a.b.c_2) and its builder a_2.
// Fields the callers name keep their names; the rest are named for what they hold.
package com.a.a.b;

import android.graphics.drawable.Drawable;

public final class c_2 {
    /** Image while loading (a, else d_3), for an empty url (b, else e), on failure (failImage). */
    public final int a;
    public final int b;
    public final int failImage;
    public Drawable d_3;
    public Drawable e;
    /** Clear the view before loading when there is no loading image. */
    public boolean g;
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public com.a.a.b.c.a_2 q = new com.a.a.b.c.a_2();
    /** Load on the calling thread. */
    public boolean s;

    c_2(a_2 builder) {
        a = builder.a;
        b = builder.b;
        failImage = builder.c;
        cacheInMemory = builder.h;
        cacheOnDisk = builder.i;
    }

    /** Whether shown bitmaps go through a processor: the builder sets none. */
    public boolean a() {
        return false;
    }

    public static final class a_2 {
        public int a;
        public int b;
        public int c;
        public boolean h;
        public boolean i;

        public c_2 a() {
            return new c_2(this);
        }
    }
}
