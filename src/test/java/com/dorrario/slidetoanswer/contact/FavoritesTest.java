/*
 * Runs the Favourites tab through MainActivity. `pick` opens the add screen, optionally filters
 * it, and taps a visible row. The tab then lists, calls, opens and deletes the chosen contacts,
 * and refuses a contact that is already a favourite. Its static helpers are shared with the keypad
 * tests. Here `openTab` drains every activity started on the way, and `assertCalled` takes the
 * next started intent and checks it is a direct call.
 */
package com.dorrario.slidetoanswer.contact;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrario.slidetoanswer.AppTestBase;
import com.dorrario.slidetoanswer.MainActivity;
import com.icallerscreen.fullscreencallerid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends AppTestBase {

    /** Starts the app, checks the tab and drops the activities started on the way. */
    static MainActivity openTab(int radioId) {
        MainActivity main = startMain();
        check(main, radioId);
        // Each call removes one queued intent, so the loop ends once the queue is empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    static void check(MainActivity main, int radioId) {
        ((RadioButton) main.findViewById(radioId)).setChecked(true);
        idle();
    }

    static Fragment shown(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.framelayout);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static String text(View row, int id) {
        // Looks the id up inside one row, since every row in a list has views with the same ids.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void assertCalled(MainActivity main, String number) {
        // Consumes the next started activity, so two calls in a row check two separate intents.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** Opens the add screen and taps the contact at the row shown. */
    private static void pick(MainActivity main, String search, int row) {
        click(main.findViewById(R.id.img_add));
        ((EditText) main.findViewById(R.id.ed_search)).setText(search);
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.ltv_fragment_add_favorites__name)).getWrappedList();
        idle();
        // `row` is an index among the laid-out child views, so after a search it counts only the
        // matching rows.
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
    }

    @Test
    public void pickedFavouritesAreListedCalledShownAndDeleted() {
        addContact("anna", "5551234", "");
        addContact("bob", "5550000", "");
        MainActivity main = openTab(R.id.rdb_activity_main__favorite);
        pick(main, "", 0);
        assertEquals("Successful!", ShadowToast.getTextOfLatestToast());
        // Unfiltered, row 1 is Bob, since Anna sorts first.
        pick(main, "", 1);

        ListView list = main.findViewById(R.id.list_favorites);
        assertEquals(2, list.getChildCount());
        // A favourite row shows the contact's initial and name.
        assertEquals("A", text(list.getChildAt(0), R.id.img_name));
        assertEquals("Bob", text(list.getChildAt(1), R.id.tv_name));
        click(list.getChildAt(1).findViewById(R.id.rl_section_item));
        assertCalled(main, "5550000");

        click(list.getChildAt(1).findViewById(R.id.rl_infor));
        // The screen opened from the row gets KEY_INDEX 0 in its arguments.
        assertEquals(0, shown(main).getArguments().getInt("KEY_INDEX"));
        click(main.findViewById(R.id.ln_back));
        // The list is looked up again because going back rebuilds the favourites screen and its
        // views.
        list = main.findViewById(R.id.list_favorites);
        click(list.getChildAt(0).findViewById(R.id.trash));
        assertEquals(1, list.getChildCount());
        assertEquals("Bob", text(list.getChildAt(0), R.id.tv_name));
        // After Anna is removed, the "1" key in MY_FAVORITES holds 0.
        assertEquals(0, main.getSharedPreferences("MY_FAVORITES", 0).getInt("1", -1));
    }

    @Test
    public void searchPicksTheRowShownAndAnExistingFavouriteIsRefused() {
        addContact("anna", "5551234", "");
        addContact("bob", "5550000", "");
        MainActivity main = openTab(R.id.rdb_activity_main__favorite);
        // With "bo" typed, the only row shown is Bob, so row 0 picks Bob and not Anna.
        pick(main, "bo", 0);
        ListView list = main.findViewById(R.id.list_favorites);
        assertEquals(1, list.getChildCount());
        assertEquals("Bob", text(list.getChildAt(0), R.id.tv_name));

        pick(main, "", 1);
        // Bob is already a favourite, so the pick is refused and the add screen stays open.
        assertEquals("Contact exist!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof AddFavoriteFragment);
        // Back leaves the add screen for the favourites list.
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof FavoriteFragment);
    }
}
