package com.dorrario.slidetoanswer.Commonclasses;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.icallerscreen.fullscreencallerid.R;

public final class AdHelper {

    /**
     * Both stay 0 until AdScreen's onCreate sets them.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static String storagePath = "/storage/emulated/0/";
    public static String audioPath = "/sdcard/media/audio" ;
    public static int adCount = 0;
    public static int clickCount = 0;
    public static boolean adShown = false;
    public static InterstitialAd interstitialAd;

    public static com.facebook.ads.InterstitialAd facebookAd = null;


    /**
     * Starts loading a new AdMob interstitial into interstitialAd.
     */
    public static void loadAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one has loaded (as AdScreen does); otherwise loads one for a
     * later call.
     */
    public static void showInterstitial(Context context) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadAd(context);
        }
    }

    /**
     * Opens the app's own ad screen, AdScreen.
     */
    public static void showAd(Context context) {
        context.startActivity(new Intent(context, AdScreen.class));
    }


    /**
     * Both listener callbacks, onInterstitialDismissed() and onError(error), re-run this method, so
     * each such event replaces facebookAd with a new instance built from the same context.
     */
    public static void initFacebookAd(final Context context){
        facebookAd = new com.facebook.ads.InterstitialAd(context, context.getResources().getString(R.string.facebook_app_id));
        facebookAd.loadAd();
        facebookAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed() {
                initFacebookAd(context);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onError(com.facebook.ads.AdError error) {
                initFacebookAd(context);
            }
        });
    }



    /**
     * Calls show() when facebookAd.isAdLoaded() is true. Otherwise it builds a new instance through
     * loadFacebookAd.
     */
    public static void showFacebookAd(Context context){
        if(facebookAd != null){
            if(facebookAd.isAdLoaded()){
                facebookAd.show();
            }
            else loadFacebookAd(context);
        }
        else{
            loadFacebookAd(context);
        }
    }


    private static void loadFacebookAd(final Context context){
        facebookAd = new com.facebook.ads.InterstitialAd(context, context.getResources().getString(R.string.facebook_app_id));
        facebookAd.loadAd();
        facebookAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed() {
            }

            @Override
            public void onAdLoaded() {
                // This reads the static field at callback time, which may by then hold a newer
                // instance.
                facebookAd.show();
            }

            @Override
            public void onError(com.facebook.ads.AdError error) {
                String message = error.getErrorMessage();
            }
        });
    }

}
