// Stand-in for Glide's entry point and request (Glide.with, load, centerCrop, into), showing
// a drawable id or a photo uri in an ImageView through the framework.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

public final class Glide {
    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    /** The model is a drawable id (Integer) or a photo uri (String or Uri). */
    public Request load(Object model) {
        return new Request(context, model);
    }

    public static final class Request {
        private final Context context;
        private final Object model;
        private boolean centerCrop;

        Request(Context context, Object model) {
            this.context = context;
            this.model = model;
        }

        /** Center-crop: the image fills the view, cut to its shape. */
        public Request centerCrop() {
            centerCrop = true;
            return this;
        }

        public void into(ImageView view) {
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (model instanceof Integer) {
                view.setImageResource((Integer) model);
                return;
            }
            Bitmap bitmap = null;
            if (model != null) {
                Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(model.toString());
                // Unlike Glide, this decodes at full size on the calling thread, and only content,
                // file and resource uris open.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // An unreadable photo leaves the view empty, as a failed load does.
                }
            }
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                view.setImageDrawable(null);
            }
        }
    }
}
