// Stand-in for the image loader's decoder: decodes a file with BitmapFactory, subsampled by powers
// of two down to no less than the target size; logs each subsampling when made with true.
package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BaseImageDecoder {
    private final boolean log;

    public BaseImageDecoder(boolean log) {
        this.log = log;
    }

    /** Null when the file is not an image. */
    public Bitmap decode(File file, ImageSize targetSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(file, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int targetWidth = Math.max(1, targetSize.width);
        int targetHeight = Math.max(1, targetSize.height);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= targetWidth
                && bounds.outHeight / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        if (log && sample > 1) {
            L.d("Subsample image %dx%d by %d for %dx%d [%s]", bounds.outWidth,
                    bounds.outHeight, sample, targetWidth, targetHeight, file);
        }
        // No EXIF rotation here, unlike the library's decoder when the options ask for it.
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
