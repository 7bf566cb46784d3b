// Stand-in for AdMob's interstitial ad: loadAd asks for an ad, isLoaded() tells whether one is
// loaded, show() shows it. No ad is ever filled, so isLoaded() stays false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }

    public boolean isLoaded() {
        return false;
    }
}
