package com.dorrario.slidetoanswer.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Singleton Utility class to handle shared preferences easily.
 */
public final class AppPreferences {

	private static AppPreferences instance;
	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;

	private ArrayList<String> cachedKeys;

	/**
	 * Get singleton instance
	 * 
	 * @param context
	 *            application context
	 * @return AppPreferences instance
	 */
	public static AppPreferences getInstance(Context context) {
		// Not synchronized; the context passed first is the only one used, as later contexts are
		// ignored.
		if (AppPreferences.instance == null)
			AppPreferences.instance = new AppPreferences(context);
		return AppPreferences.instance;
	}

	private AppPreferences(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		this.prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
		this.cachedKeys = new ArrayList<String>();
	}

	/**
	 * Get the boolean flag stored under the given key
	 * 
	 * @return true if the flag was set
	 */
	public final boolean getFlag(String key) {
		// Keys never set read as false.
		return this.prefs.getBoolean(key, false);
	}

	public final void setFlag(String key) {
		// Flags can only be set to true here; commit() writes synchronously on the calling thread.
		this.editor.putBoolean(key, true).commit();
		return;
	}

}
