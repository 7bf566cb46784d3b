// Stand-in for android-crop's Crop under its shrunk name (com.soundcloud.android.crop.a_2): the same
// class, so the static calls through a_2 reach Crop's.
package com.soundcloud.android.crop;

public final class a_2 extends Crop {
    private a_2() {
        super(null, null);
    }
}
