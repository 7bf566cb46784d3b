/*
 * Runs the keypad tab through MainActivity, using the shared Favourites helpers to open tabs,
 * click and check calls. Its `type` presses the key for each character of a string, and
 * `shownNumber` reads the visible number. Together they show how typing builds the number and how
 * long numbers are shortened on screen. They also cover delete and long-press clearing, calling,
 * the prefilled add form, and the reset when the user leaves the tab and comes back.
 */
package com.dorrario.slidetoanswer.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrario.slidetoanswer.AppTestBase;
import com.dorrario.slidetoanswer.MainActivity;
import com.icallerscreen.fullscreencallerid.R;

import org.junit.Test;

import static com.dorrario.slidetoanswer.contact.FavoritesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class KeypadTest extends AppTestBase {
    /**
     * Indexed by digit value, so `KEYS[d]` is the button for digit d.
     */
    private static final int[] KEYS = {R.id.btn_num0, R.id.btn_num1, R.id.btn_num2, R.id.btn_num3,
            R.id.btn_num4, R.id.btn_num5, R.id.btn_num6, R.id.btn_num7, R.id.btn_num8, R.id.btn_num9};

    private static void type(MainActivity main, String keys) {
        for (char key : keys.toCharArray()) {
            // Any character other than '*', '#' or a digit gives an index outside 0 to 9 and
            // throws.
            int id = key == '*' ? R.id.btn_star : key == '#' ? R.id.btn_sharp : KEYS[key - '0'];
            // No idle after each press; the number text is read straight after, so it is updated
            // within the click itself.
            main.findViewById(id).performClick();
        }
    }

    private static String shownNumber(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_number)).getText().toString();
    }

    @Test
    public void typedNumberIsCalledAndCleared() {
        MainActivity main = openTab(R.id.rdb_activity_main__keypad);
        // With no keypad style stored the keys draw the first one.
        assertEquals(R.drawable.keypad1, shadowOf(main.findViewById(R.id.btn_num5).getBackground()).getCreatedFromResId());
        type(main, "5551234");
        assertEquals("5551234", shownNumber(main));
        // The add button appears once a number has been typed.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_add).getVisibility());

        click(main.findViewById(R.id.img_call));
        assertCalled(main, "5551234");
        // Calling clears the typed number and hides the add button again.
        assertEquals("", shownNumber(main));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_add).getVisibility());
    }

    @Test
    public void longNumberShowsItsLast15AndDeleteAndLongPressShorten() {
        MainActivity main = openTab(R.id.rdb_activity_main__keypad);
        // Sixteen characters are typed.
        type(main, "*12345678901234#");
        // The screen shows "..." followed by the last 15 characters, "12345678901234#".
        assertEquals("...12345678901234#", shownNumber(main));
        View delete = main.findViewById(R.id.btn_dell);
        delete.performClick();
        // Deleting the last character leaves exactly 15, which are shown in full without the dots.
        assertEquals("*12345678901234", shownNumber(main));
        delete.performClick();
        assertEquals("*1234567890123", shownNumber(main));

        // A long press on delete clears the whole number and hides the delete button.
        delete.performLongClick();
        assertEquals("", shownNumber(main));
        assertEquals(View.INVISIBLE, delete.getVisibility());
        type(main, "7");
        assertEquals("7", shownNumber(main));
    }

    @Test
    public void addOpensThePrefilledContactFormAndCancelAndTabReturnClearTheKeypad() {
        MainActivity main = openTab(R.id.rdb_activity_main__keypad);
        // A 17-digit number, longer than the 15 characters the screen shows.
        type(main, "00442079460011223");
        click(main.findViewById(R.id.btn_add));
        // The form receives the full number, not the shortened one shown on the keypad.
        assertEquals("00442079460011223", ((EditText) main.findViewById(R.id.ed_tel)).getText().toString());
        click(main.findViewById(R.id.tv_cancle));
        assertTrue(shown(main) instanceof KeypadFragment);

        type(main, "12");
        check(main, R.id.rdb_activity_main__favorite);
        // Leaving the tab and checking it again clears what was typed, so the next digit starts a
        // new number.
        check(main, R.id.rdb_activity_main__keypad);
        type(main, "3");
        assertEquals("3", shownNumber(main));
    }
}
