// Stand-in for the image loader's bitmap displayer (shrunk name com.a.a.b.c.a_2): sets the bitmap
// on the view.
package com.a.a.b.c;

import android.graphics.Bitmap;

public class a_2 {
    public void a(Bitmap bitmap, com.a.a.b.e.a_2 aware) {
        aware.a(bitmap);
    }
}
