// Stand-in for the image loader's log: a formatted debug line.
package com.nostra13.universalimageloader.utils;

import android.util.Log;

public final class L {
    public static void d(String message, Object... args) {
        Log.d("ImageLoader", String.format(message, args));
    }
}
