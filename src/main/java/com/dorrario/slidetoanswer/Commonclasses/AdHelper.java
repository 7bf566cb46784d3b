package com.dorrario.slidetoanswer.Commonclasses;

import android.content.Context;
import android.content.Intent;

import com.facebook.ads.e;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.g;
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
    public static g interstitialAd;

    public static e facebookAd = null;


    /**
     * Starts loading a new AdMob interstitial into interstitialAd.
     */
    public static void loadAd(Context context) {
        interstitialAd = new g(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one has loaded (as AdScreen does); otherwise loads one for a
     * later call.
     */
    public static void showInterstitial(Context context) {
        if (interstitialAd != null && interstitialAd.a.a()) {
            interstitialAd.a();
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
     * Both listener callbacks a() and a(error) re-run this method, so each such event replaces
     * facebookAd with a new instance built from the same context.
     */
    public static void initFacebookAd(final Context context){
        facebookAd = new e(context, context.getResources().getString(R.string.facebook_app_id));
        facebookAd.a();
        facebookAd.b_3 = new com.facebook.ads.g() {
            @Override
            public void a() {
                initFacebookAd(context);
            }

            @Override
            public void b() {

            }

            @Override
            public void a(com.facebook.ads.a_2 error) {
                initFacebookAd(context);
            }
        };
    }



    /**
     * Calls b() when facebookAd.a is true. Otherwise it builds a new instance through
     * loadFacebookAd.
     */
    public static void showFacebookAd(Context context){
        if(facebookAd != null){
            if(facebookAd.a){
                facebookAd.b();
            }
            else loadFacebookAd(context);
        }
        else{
            loadFacebookAd(context);
        }
    }


    private static void loadFacebookAd(final Context context){
        facebookAd = new e(context, context.getResources().getString(R.string.facebook_app_id));
        facebookAd.a();
        facebookAd.b_3 = new com.facebook.ads.g() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                // This reads the static field at callback time, which may by then hold a newer
                // instance.
                facebookAd.b();
            }

            @Override
            public void a(com.facebook.ads.a_2 error) {
                String message = error.j;
            }
        };
    }

}
