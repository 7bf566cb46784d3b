/*
 * Hides the soft keyboard for the window of the given activity.
 */
package com.dorrario.slidetoanswer.other;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Generic Utility class for dealing with soft keyboard.
 */
public final class KeyboardUtils {
	public static void hideKeyboard(Activity paramActivity) {
		InputMethodManager inputManager = (InputMethodManager) paramActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = paramActivity.getCurrentFocus();
		// With nothing focused, a new View stands in so getWindowToken has a receiver; such an
		// unattached view has no window token.
		if (currentFocus == null) {
			currentFocus = new View(paramActivity);
		}
		IBinder localObject = currentFocus.getWindowToken();
		inputManager.hideSoftInputFromWindow(localObject, 0);
	}
}
