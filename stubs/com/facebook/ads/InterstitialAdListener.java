// Stand-in for Audience Network's interstitial listener (shrunk name com.facebook.ads.g): a() and b()
// the ad events, a(a_2) a failure. The stand-in ad (e) never calls it.
package com.facebook.ads;

public interface g {
    void a();

    void b();

    void a(a_2 error);
}
