// Stand-in for Audience Network's interstitial listener: onInterstitialDismissed() and onAdLoaded()
// the ad events, onError(AdError) a failure. The stand-in ad (InterstitialAd) never calls it.
package com.facebook.ads;

/**
 * Audience Network's callbacks also receive the Ad.
 */
public interface InterstitialAdListener {
    void onInterstitialDismissed();

    void onAdLoaded();

    void onError(AdError error);
}
