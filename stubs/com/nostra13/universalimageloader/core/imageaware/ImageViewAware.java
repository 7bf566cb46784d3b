// Stand-in for the image loader's ImageView wrapper: holds the view weakly; once it is gone,
// setting an image does nothing and returns false.
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class ImageViewAware implements ImageAware {
    private final WeakReference<ImageView> view;

    public ImageViewAware(ImageView view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public View getWrappedView() {
        return view.get();
    }

    @Override
    public int getId() {
        ImageView v = view.get();
        return v == null ? super.hashCode() : v.hashCode();
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        ImageView v = view.get();
        if (v == null) {
            return false;
        }
        // Sets from any thread, unlike the library, which sets nothing and returns false off the
        // main thread.
        v.setImageDrawable(drawable);
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        ImageView v = view.get();
        if (v == null) {
            return false;
        }
        v.setImageBitmap(bitmap);
        return true;
    }

    /** The laid-out width, else the layout width when it is a size (not wrap or match). */
    @Override
    public int getWidth() {
        ImageView v = view.get();
        if (v == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = v.getLayoutParams();
        return v.getWidth() > 0 ? v.getWidth() : params != null ? params.width : 0;
    }

    @Override
    public int getHeight() {
        ImageView v = view.get();
        if (v == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = v.getLayoutParams();
        return v.getHeight() > 0 ? v.getHeight() : params != null ? params.height : 0;
    }
}
