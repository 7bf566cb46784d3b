// Stand-in for the image loader's ImageView wrapper (shrunk name com.a.a.b.e.b): holds the view
// weakly; once it is gone, setting an image does nothing and returns false.
package com.a.a.b.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class b implements a_2 {
    private final WeakReference<ImageView> view;

    public b(ImageView view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public View d() {
        return view.get();
    }

    @Override
    public int f() {
        ImageView v = view.get();
        return v == null ? super.hashCode() : v.hashCode();
    }

    @Override
    public boolean a(Drawable drawable) {
        ImageView v = view.get();
        if (v == null) {
            return false;
        }
        v.setImageDrawable(drawable);
        return true;
    }

    @Override
    public boolean a(Bitmap bitmap) {
        ImageView v = view.get();
        if (v == null) {
            return false;
        }
        v.setImageBitmap(bitmap);
        return true;
    }

    /** The laid-out width, else the layout width when it is a size (not wrap or match). */
    @Override
    public int width() {
        ImageView v = view.get();
        if (v == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = v.getLayoutParams();
        return v.getWidth() > 0 ? v.getWidth() : params != null ? params.width : 0;
    }

    @Override
    public int height() {
        ImageView v = view.get();
        if (v == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = v.getLayoutParams();
        return v.getHeight() > 0 ? v.getHeight() : params != null ? params.height : 0;
    }
}
