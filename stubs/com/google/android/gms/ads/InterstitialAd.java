// Stand-in for AdMob's interstitial ad (shrunk name com.google.android.gms.ads.g): loadAd asks for an
// ad, a.a() tells whether one is loaded, a() shows it. No ad is ever filled, so a.a() stays false
// and a() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    public final State a = new State();

    public g(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public void a() {
    }

    public static final class State {
        public boolean a() {
            return false;
        }
    }
}
