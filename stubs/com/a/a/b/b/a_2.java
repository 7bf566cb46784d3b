// Stand-in for the image loader's decoder (shrunk name com.a.a.b.b.a_2): decodes a file with
// BitmapFactory, subsampled by powers of two down to no less than the target size; logs each
// subsampling when made with true.
package com.a.a.b.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.a.a.b.a.e;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class a_2 {
    private final boolean log;

    public a_2(boolean log) {
        this.log = log;
    }

    /** Null when the file is not an image. */
    public Bitmap decode(File file, e targetSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(file, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int targetWidth = Math.max(1, targetSize.a);
        int targetHeight = Math.max(1, targetSize.b);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= targetWidth
                && bounds.outHeight / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        if (log && sample > 1) {
            com.a.a.c.c.a("Subsample image %dx%d by %d for %dx%d [%s]", bounds.outWidth,
                    bounds.outHeight, sample, targetWidth, targetHeight, file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return decode(file, options);
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
