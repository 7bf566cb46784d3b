// Stand-in for the image loader's view wrapper interface (shrunk name com.a.a.b.e.a_2): d() the
// view, f() its id, a(...) sets an image; width and height are what the view wants (0: unknown).
package com.a.a.b.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface a_2 {
    View d();

    int f();

    boolean a(Drawable drawable);

    boolean a(Bitmap bitmap);

    int width();

    int height();
}
