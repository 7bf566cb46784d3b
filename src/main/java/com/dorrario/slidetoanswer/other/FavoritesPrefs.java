/*
 * Stores and reads int values by key in the private MY_FAVORITES preferences file, which is opened
 * through the activity passed at construction.
 */
package com.dorrario.slidetoanswer.other;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class FavoritesPrefs {
    Activity activity;

    public FavoritesPrefs(Activity paramActivity) {
        this.activity = paramActivity;
    }

    public final boolean saveFavorite(String paramString, int paramInt) {
        boolean bool = false;

        SharedPreferences settings = this.activity.getSharedPreferences("MY_FAVORITES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(paramString, paramInt);
        editor.commit();
        // The result is true whatever commit reports.
        bool = true;
        return bool;
    }

    public final int loadFavorite(String paramString) {
        SharedPreferences settings = this.activity.getSharedPreferences("MY_FAVORITES", Context.MODE_PRIVATE);
        // A key that was never saved reads back as 0.
        return settings.getInt(paramString, 0);
    }
}
