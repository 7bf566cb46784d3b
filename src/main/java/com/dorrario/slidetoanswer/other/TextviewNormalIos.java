package com.dorrario.slidetoanswer.other;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that always uses the bold font from assets; every constructor applies it so XML and
 * code creation match.
 */
public class TextviewNormalIos extends TextView {

	public TextviewNormalIos(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setType(context);
	}

	public TextviewNormalIos(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType(context);
	}

	public TextviewNormalIos(Context context) {
		super(context);
		setType(context);
	}

	private void setType(Context context) {
		// Loads the font file anew for every view; a missing asset makes construction throw.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/bold-font.ttf");
		setTypeface(typeface);
	}

}
