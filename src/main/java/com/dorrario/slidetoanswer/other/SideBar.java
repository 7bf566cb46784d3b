/*
 * Splits the view's height into one equal row per entry of LETTERS, draws each entry centred in
 * its row, and maps a touch's y to a row the same way. touched holds the last reported row between
 * events, so the listener hears only changes, and lift or cancel clears it.
 */
package com.dorrario.slidetoanswer.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index: draws A to Z and "#" top to bottom, and passes the letter under the
 * finger to the listener whenever a touch lands on a new one.
 */
public class SideBar extends View {

    /**
     * Its order and length drive both the drawn rows and the touch mapping; letters and A refer to
     * this same array, so writing an element through any of the three names changes all of them.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    public static final String[] letters = LETTERS;
    public static final String[] A = LETTERS;

    public interface LetterTouchListener {
        void onTouchingLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterTouchListener listener;
    /**
     * -1 means nothing has been reported since the last lift, so the first touched row is always
     * reported.
     */
    private int touched = -1;

    {
        paint.setColor(0xFF007AFF);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a height of 540px over 27 entries gives 20px per row.
        float cell = getHeight() / (float) LETTERS.length;
        // Takes 80% of the smaller of row height and view width, so letters also fit a narrow bar.
        paint.setTextSize(Math.min(cell, getWidth()) * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            // The row centre shifted by half of (descent + ascent) centres each glyph vertically
            // in its row.
            canvas.drawText(LETTERS[i], getWidth() / 2f,
                    cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Clearing touched here lets a new touch on the same letter be reported again.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
        } else if (getHeight() > 0) {
            // For example, y = 250 in a 540px view gives 250 / 540 * 27 = 12.5, so row 12, "M".
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // Clamping sends drags above the top to "A" and below the bottom to "#".
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            if (index != touched) {
                touched = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
            }
        }
        // Returning true for the down event keeps the following move events coming to this view.
        return true;
    }
}
