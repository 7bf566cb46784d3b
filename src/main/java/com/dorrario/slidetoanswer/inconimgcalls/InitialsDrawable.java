/*
 * Draws a grey oval with white, centred text whose size comes from the current bounds at each
 * draw; the Builder collects the upper-case and bold options, and buildRound applies them to the
 * text and creates the drawable.
 */
package com.dorrario.slidetoanswer.inconimgcalls;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Round badge with a short text (a name's initials) drawn in its centre.
 */
public final class InitialsDrawable extends ShapeDrawable {

    /**
     * Kept apart from the shape's own paint (getPaint) so the grey fill and the white text each
     * keep their own colour.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    /**
     * Reached only through Builder.buildRound, which has already upper-cased the text when asked
     * to.
     */
    private InitialsDrawable(String text, boolean bold) {
        super(new OvalShape());
        // No own size (ShapeDrawable's 0 makes ImageView draw nothing): it fills the view.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        this.text = text;
        getPaint().setColor(Color.GRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Half the smaller side, recomputed on every draw so it follows bounds changes: 100x60
        // bounds give 30px text.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // The baseline moves by half of (descent + ascent), which is negative for usual fonts, so
        // the glyphs' middle sits on centerY: ascent -22 and descent 6 put the baseline 8px below
        // the centre.
        canvas.drawText(text, bounds.centerX(),
                bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static final class Builder {
        private boolean upperCase = false;
        private boolean bold = false;

        /**
         * beginConfig and endConfig change nothing and only return the same builder for chaining.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder toUpperCase() {
            upperCase = true;
            return this;
        }

        public Builder bold() {
            bold = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * Options are not reset here, so one builder can make several drawables with the same
         * settings; upper-casing uses the default locale.
         */
        public InitialsDrawable buildRound(String text) {
            return new InitialsDrawable(upperCase ? text.toUpperCase() : text, bold);
        }
    }
}
