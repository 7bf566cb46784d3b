// Stand-in for Fabric's entry point: with(Context, kits...) starts the kits;
// here crash reporting reports nothing, so it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
