package com.dorrario.slidetoanswer.inconimgcalls;

import android.content.Context;

/**
 * String settings in the app's "launchMarket" preferences, shared by the Settings toggles and
 * MyReceiver.
 */
public final class PrefsHelper {

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        // commit() blocks until the value is written, and its success flag is ignored.
        context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
