// Stand-in for the image loader's image size: width and height.
package com.nostra13.universalimageloader.core.assist;

public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
