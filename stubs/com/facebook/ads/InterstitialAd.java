// Stand-in for Audience Network's interstitial ad: loadAd() loads, show() shows, isAdLoaded() tells
// whether one is loaded, field adListener is the listener. No ad is ever filled and the listener is
// never called back, so isAdLoaded() stays false and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean adLoaded;
    public InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void loadAd() {
    }

    public void show() {
    }
}
