// Stand-in for android-crop's Crop: pickImage(Activity) picks an image (request 9162); of(source,
// destination) makes a crop, asSquare() asks for a square, start(Activity) starts CropImageActivity
// (request 6709); getOutput(Intent) and getError(Intent) read the output Uri and the error from the
// result.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Builds the pick and crop intents with the library's request codes; asSquare here sets a "square"
 * flag, unlike android-crop, which asks for a 1:1 aspect ratio.
 */
public class Crop {
    static final String EXTRA_SQUARE = "square";
    static final String EXTRA_ERROR = "error";

    private final Uri source;
    private final Uri destination;
    private boolean square;

    private Crop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop asSquare() {
        square = true;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        intent.putExtra(EXTRA_SQUARE, square);
        activity.startActivityForResult(intent, 6709);
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            activity.startActivityForResult(intent, 9162);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app to pick an image", Toast.LENGTH_SHORT).show();
        }
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
