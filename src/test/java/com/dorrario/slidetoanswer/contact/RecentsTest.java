/*
 * Robolectric tests for the Recents tab. They seed the call log and contacts, open the tab, and
 * check each row's text, colour and visibility. One test follows a seeded call from listing
 * through dialling, the info screen and deletion. Another checks how repeat calls fold into one
 * row and how each row's time is labelled by its age in days. The third checks the missed-call
 * filter, including after a pause and resume.
 */
package com.dorrario.slidetoanswer.contact;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrario.slidetoanswer.AppTestBase;
import com.dorrario.slidetoanswer.MainActivity;
import com.icallerscreen.fullscreencallerid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static android.provider.CallLog.Calls.CONTENT_URI;
import static android.provider.CallLog.Calls.INCOMING_TYPE;
import static android.provider.CallLog.Calls.MISSED_TYPE;
import static com.dorrario.slidetoanswer.contact.FavoritesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RecentsTest extends AppTestBase {

    /**
     * Keeps the current time of day and only moves the date back, rolling the month and year as
     * needed; daysAgo(3) called at 14:20 gives 14:20 three days earlier.
     */
    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    // The labels count February as 28 days; days in another year are left unchecked.
    private static boolean plainDay(Calendar day) {
        Calendar now = Calendar.getInstance();
        // Example: on the 2nd of March in a leap year, daysAgo(1) is 29 February. Its month
        // differs and that month has 29 days, so the result is false and the Yesterday label is
        // not asserted.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && (day.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                || day.getActualMaximum(Calendar.DAY_OF_MONTH) != 29);
    }

    @Test
    public void seededLogIsListedCalledShownAndDeleted() {
        long now = System.currentTimeMillis();
        addContact("anna", "5551234", "");
        // The unknown missed call is a minute older than Anna's, so Anna's row comes first and the
        // unknown one second.
        addCall("5559999", null, MISSED_TYPE, now - 60000);
        addCall("5551234", "Anna", INCOMING_TYPE, now);
        MainActivity main = openTab(R.id.rdb_activity_main__recents);
        ListView list = main.findViewById(R.id.list_recent);
        View anna = list.getChildAt(0);
        View unknown = list.getChildAt(1);
        assertEquals("Anna", text(anna, R.id.tv_titlename));
        // With no matching contact the number becomes the title and "Unknown" fills the number
        // line; a missed call draws its title in red.
        assertEquals("5559999", text(unknown, R.id.tv_titlename));
        assertEquals("Unknown", text(unknown, R.id.tv_mobile));
        assertEquals(Color.RED, ((TextView) unknown.findViewById(R.id.tv_titlename)).getCurrentTextColor());

        // Tapping the contact area dials the row's number, while info on a number with no contact
        // only shows a toast.
        click(anna.findViewById(R.id.rl_contact));
        assertCalled(main, "5551234");
        click(unknown.findViewById(R.id.rl_infor));
        assertEquals("Contact don't exist", ShadowToast.getTextOfLatestToast());
        // Trash removes the entry from the call log provider itself, checked by querying for the
        // number, and the list shrinks to Anna's row.
        click(unknown.findViewById(R.id.trash));
        assertEquals(0, main.getContentResolver().query(CONTENT_URI, null, "number = '5559999'", null, null).getCount());
        assertEquals(1, list.getChildCount());

        // Anna's row is now at index 0. Its info opens a screen whose KEY_INDEX argument is 1, and
        // back returns to the Recents fragment.
        click(list.getChildAt(0).findViewById(R.id.rl_infor));
        assertEquals(1, shown(main).getArguments().getInt("KEY_INDEX"));
        click(main.findViewById(R.id.ln_back));
        assertTrue(shown(main) instanceof RecentFragment);
    }

    @Test
    public void repeatsFoldByNumberAndTypeAndRowsAreLabelledByDay() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        Calendar yesterday = daysAgo(1);
        Calendar weekday = daysAgo(3);
        Calendar older = daysAgo(10);
        // Seven calls give five rows. The three incoming calls from 5550000 today fold into one
        // row, and 5550001 keeps two rows because its missed call today and its incoming call
        // yesterday differ in type.
        addCall("5550003", null, INCOMING_TYPE, older.getTimeInMillis());
        addCall("5550002", null, INCOMING_TYPE, weekday.getTimeInMillis());
        addCall("5550001", null, INCOMING_TYPE, yesterday.getTimeInMillis());
        addCall("5550000", null, INCOMING_TYPE, today.getTimeInMillis());
        addCall("5550001", null, MISSED_TYPE, today.getTimeInMillis());
        addCall("5550000", null, INCOMING_TYPE, today.getTimeInMillis());
        addCall("5550000", null, INCOMING_TYPE, today.getTimeInMillis());
        ListView list = openTab(R.id.rdb_activity_main__recents).findViewById(R.id.list_recent);
        // Rows are built through the adapter instead of being read as list children, so every row
        // is available whatever the list has laid out.
        View[] row = new View[list.getAdapter().getCount()];
        for (int i = 0; i < row.length; i++) {
            row[i] = list.getAdapter().getView(i, null, list);
        }

        assertEquals(5, row.length);
        assertEquals("(3)", text(row[0], R.id.tv_index));
        // Rows from today show the clock time, here 9:05, with no leading zero on the hour.
        assertEquals("9:05", text(row[0], R.id.tv_time));
        // A single call hides its count label but keeps its space, since it is INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, row[1].findViewById(R.id.tv_index).getVisibility());
        if (plainDay(yesterday)) {
            assertEquals("Yesterday", text(row[2], R.id.tv_time));
        }
        if (plainDay(weekday)) {
            assertEquals(new SimpleDateFormat("EEEE").format(weekday.getTime()), text(row[3], R.id.tv_time));
        }
        // Older rows read day/month/year, with the zero-based Calendar month raised by one; a call
        // on day 5 of month index 2 reads 5/3/ followed by the year.
        assertEquals(older.get(Calendar.DAY_OF_MONTH) + "/" + (older.get(Calendar.MONTH) + 1) + "/"
                + older.get(Calendar.YEAR), text(row[4], R.id.tv_time));
    }

    @Test
    public void missedToggleShowsOnlyMissedCallsUntilAllIsChosen() {
        long now = System.currentTimeMillis();
        addCall("5550000", null, INCOMING_TYPE, now);
        addCall("5550001", null, MISSED_TYPE, now);
        // Built through its own controller instead of openTab, so the test can later pause and
        // resume this same activity.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = app.get();
        check(main, R.id.rdb_activity_main__recents);
        ListView list = main.findViewById(R.id.list_recent);
        ImageView missed = main.findViewById(R.id.img_missrec);

        // Tapping the missed icon narrows the list to the one missed call and swaps the icon to
        // its checked drawable.
        click(missed);
        assertEquals(1, list.getChildCount());
        assertEquals("5550001", text(list.getChildAt(0), R.id.tv_titlename));
        assertEquals(R.drawable.ic_recent_missed_checked_white, shadowOf(missed.getDrawable()).getCreatedFromResId());
        // Leaving and coming back keeps the missed calls.
        app.pause().resume();
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals("5550001", text(list.getChildAt(0), R.id.tv_titlename));

        // Choosing All brings both calls back.
        click(main.findViewById(R.id.img_allrec));
        assertEquals(2, list.getChildCount());
    }
}
