// Stand-in for the image loader's size helper: the size a view wants, each unknown dimension taken
// from the given maximum.
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ImageSizeUtils {
    public static ImageSize defineTargetSizeForView(ImageAware aware, ImageSize maxSize) {
        int width = aware.getWidth();
        int height = aware.getHeight();
        return new ImageSize(width > 0 ? width : maxSize.width,
                height > 0 ? height : maxSize.height);
    }
}
