package com.dorrario.slidetoanswer.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

/**
 * Helper class for bitmap blur.
 */
public final class BitmapBlurHelper {

    /**
     * The app context.
     */
    private Context context;
    
    /**
     * Creates a new instance for the given context.
     * @param context the context.
     */
    public BitmapBlurHelper(final Context context) {
        // The context is kept so that each blur call can create its own RenderScript instance.
        this.context = context;
    }
    
    /**
     * Blurs a bitmap.
     * @param source The original bitmap.
     * @return The blurred bitmap.
     */
    @TargetApi(17)
    public final Bitmap blur(final Bitmap source) {
        // Get and create the destination bitmap.
        Bitmap bitmap = this.createBitmap(source);
        // Create the renderscript.
        final RenderScript script = RenderScript.create(this.context);
        // Get the input bitmap.
        final Allocation input = Allocation.createFromBitmap(script, source);
        // Get its type.
        final Type type = input.getType();
        // Get the output bitmap (also creates it).
        final Allocation output = Allocation.createTyped(script, type);
        // Get the blur script.
        final ScriptIntrinsicBlur blur =
            ScriptIntrinsicBlur.create(script, Element.U8_4(script));
        // Set the blur radius.
        blur.setRadius(1.0f);
        // Set input.
        blur.setInput(input);
        // Apply blur.
        blur.forEach(output);
        // Save result.
        output.copyTo(bitmap);
        // Release the native objects this call created.
        input.destroy();
        output.destroy();
        blur.destroy();
        script.destroy();
        // The result is a new bitmap with the source's width, height and config, and the source
        // itself is not modified. The blur uses Element.U8_4, four 8-bit channels per pixel, so
        // the source is expected to be ARGB_8888. A radius of 1.0f gives a light blur;
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
        return bitmap;
    }
    
    /**
     * Creates the bitmap (destination bitmap for the blur process)
     * by retrieving its size directly from the source.
     * @param source The source bitmap from which we get the needed values.
     * @return The created bitmap.
     */
    private Bitmap createBitmap(final Bitmap source) {
        // Get the size of the bitmap.
        final int width = source.getWidth();
        // The size is taken from the source so that output.copyTo in blur fits exactly, because
        // the output allocation reuses the input's type.
        final int height = source.getHeight();
        // Get the configuration of the bitmap.
        final Bitmap.Config config = source.getConfig();
        // Create the bitmap.
        final Bitmap output = Bitmap.createBitmap(width, height, config);
        // finally return the created bitmap.
        return output;
    }
}
