// Stand-in for the image loader's bitmap displayer: sets the bitmap on the view.
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * An interface in the library; this class acts like its SimpleBitmapDisplayer.
 */
public class BitmapDisplayer {
    public void display(Bitmap bitmap, ImageAware aware) {
        aware.setImageBitmap(bitmap);
    }
}
