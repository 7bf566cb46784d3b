/*
 * Text view that sets its typeface from the "RegularFont.ttf" asset in all three constructors, so
 * it gets the font whether it is inflated or built in code.
 */
package com.dorrario.slidetoanswer.inconimgcalls;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextEffect extends AppCompatTextView {

	public TextEffect(Context context) {
		super(context);
		applyFont();
	}

	public TextEffect(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public TextEffect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}

	/**
	 * Skipped in the layout editor's edit mode; the asset is loaded again for each view made.
	 */
	private void applyFont() {
		if(!isInEditMode()) {
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "RegularFont.ttf"));
		}
	}

}
