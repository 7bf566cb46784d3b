// Stand-in for Audience Network's interstitial ad (shrunk name com.facebook.ads.e): a() loads, b()
// shows, field a tells whether one is loaded, field b_3 is the listener. No ad is ever filled and
// the listener is never called back, so a stays false and b() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class e {
    public boolean a;
    public g b_3;

    public e(Context context, String placementId) {
    }

    public void a() {
    }

    public void b() {
    }
}
