// Stand-in for the image loader's image size (shrunk name com.a.a.b.a.e): width a, height b.
package com.a.a.b.a;

public final class e {
    public final int a;
    public final int b;

    public e(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
