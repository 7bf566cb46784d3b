/*
 * Button whose every constructor applies the bold-font.ttf typeface from the app's fonts assets,
 * so it shows that font whether inflated from XML or built in code.
 */
package com.dorrario.slidetoanswer.other;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonNormalIosIContact extends Button {

	public ButtonNormalIosIContact(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setType(context);
	}

	public ButtonNormalIosIContact(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType(context);
	}

	public ButtonNormalIosIContact(Context context) {
		super(context);
		setType(context);
	}

	private void setType(Context context) {
		// A new Typeface is loaded on each construction; a missing asset makes createFromAsset
		// throw.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/bold-font.ttf");
		setTypeface(typeface);
	}

}
