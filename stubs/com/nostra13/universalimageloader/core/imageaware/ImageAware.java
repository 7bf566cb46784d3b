// Stand-in for the image loader's view wrapper interface: getWrappedView() the view, getId() its
// id, setImage...(...) sets an image; width and height are what the view wants (0: unknown).
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageAware {
    View getWrappedView();

    int getId();

    boolean setImageDrawable(Drawable drawable);

    boolean setImageBitmap(Bitmap bitmap);

    int getWidth();

    int getHeight();
}
