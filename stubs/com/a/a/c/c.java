// Stand-in for the image loader's log (shrunk name com.a.a.c.c): a formatted debug line.
package com.a.a.c;

import android.util.Log;

public final class c {
    public static void a(String message, Object... args) {
        Log.d("ImageLoader", String.format(message, args));
    }
}
