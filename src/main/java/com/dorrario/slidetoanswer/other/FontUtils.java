package com.dorrario.slidetoanswer.other;

import android.content.Context;
import android.graphics.Typeface;

import com.icallerscreen.fullscreencallerid.R;

/**
 * The font chosen in Settings > Font, and the resources of the four themes. The stored "theme"
 * index (0 to 3) picks the style and the swatch; callers index the backgrounds themselves.
 */
public final class FontUtils {

    /**
     * themes, themeBackgrounds and listRId are all this same array object, so a write through one
     * name shows through every other.
     */
    public static final int[] themeDrawables = {R.drawable.theme_bg1, R.drawable.theme_bg2,
            R.drawable.theme_bg3, R.drawable.theme_bg4};
    public static final int[] themes = themeDrawables;
    public static final int[] themeBackgrounds = themeDrawables;
    public static final int[] listRId = themeDrawables;

    public static final int[] themeStyles = {R.style.Theme0, R.style.Theme1, R.style.Theme2, R.style.Theme3};
    /** Swatch n shows what theme n draws: 0 the photo (over its fallback), n the background n - 1. */
    public static final int[] themeIds = {R.drawable.theme_preview1, R.drawable.theme_bg1,
            R.drawable.theme_bg2, R.drawable.theme_bg3};
    /**
     * This is the themeIds array itself, not a copy.
     */
    public static final int[] themeColors = themeIds;

    public static Typeface getTypeface(Context context) {
        return loadTypeface(context);
    }

    /**
     * TextFontFragment stores the chosen font as an asset path ("fonts/<file>") under "textfont";
     * with none chosen the bundled bold font is used.
     */
    public static Typeface loadTypeface(Context context) {
        String path = context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE)
                .getString("textfont", "fonts/bold-font.ttf");
        // A stored path with no matching asset makes createFromAsset throw, and nothing here falls
        // back to the bundled font.
        return Typeface.createFromAsset(context.getAssets(), path);
    }
}
