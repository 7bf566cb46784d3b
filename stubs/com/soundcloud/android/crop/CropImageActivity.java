// Stand-in for android-crop's crop screen: without asking anything it decodes the image of the
// intent's data, cuts the centre square (when a square was asked for), writes it as JPEG to the
// MediaStore.EXTRA_OUTPUT uri and finishes with RESULT_OK and that uri, or with 404 and the failure
// under "error".
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops without showing any screen, keeping the centre square when a square was asked for;
 * android-crop instead lets the user drag the crop area. Results keep the library's 404 error
 * code.
 */
public class CropImageActivity extends Activity {
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getData();
        Uri destination = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap bitmap = decode(source);
            if (intent.getBooleanExtra(Crop.EXTRA_SQUARE, false)) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                        (bitmap.getHeight() - side) / 2, side, side);
            }
            OutputStream out = openOutput(destination);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Cannot write the image to " + destination);
                }
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
        } catch (Exception e) {
            setResult(404, new Intent().putExtra(Crop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = openInput(source);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        // Halves the size until the longer side is at most 2048: a 5000 px side gives a sample
        // size of 4, since 5000/2 is 2500 but 5000/4 is 1250.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = openInput(source);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode the image " + source);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private InputStream openInput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No destination for the crop");
        }
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        OutputStream out = getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("Cannot open " + uri);
        }
        return out;
    }
}
