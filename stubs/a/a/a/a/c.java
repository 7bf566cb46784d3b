// Stand-in for Fabric's entry point (shrunk name a.a.a.a.c): a(Context, kits...) starts the kits;
// here crash reporting reports nothing, so it does nothing.
package a.a.a.a;

import android.content.Context;

public final class c {
    private c() {
    }

    public static void a(Context context, Object... kits) {
    }
}
