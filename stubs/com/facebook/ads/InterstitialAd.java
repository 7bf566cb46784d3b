// Stand-in for Audience Network's interstitial ad: loadAd() loads, show() shows, isAdLoaded() tells
// whether one is loaded, setAdListener takes the listener. No ad is ever filled and the listener is
// never called back, so isAdLoaded() stays false and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean adLoaded;

    public InterstitialAd(Context context, String placementId) {
    }

    /** Takes the listener, which this stand-in never calls back. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void loadAd() {
    }

    public void show() {
    }
}
