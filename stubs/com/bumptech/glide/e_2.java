// Stand-in for Glide's entry point under its other shrunk name (e_2.b = Glide.with).
package com.bumptech.glide;

import android.content.Context;

public final class e_2 {
    public static Glide b(Context context) {
        return Glide.with(context);
    }
}
