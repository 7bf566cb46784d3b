/*
 * Runs the Contacts tab through MainActivity: the list and its search, the side letter bar, the
 * detail actions, the edit and add forms, and the duplicate screen under Settings. The static
 * helpers are also used by other contact tests. They click or type, then idle the looper, so each
 * check sees the settled screen. `openTab` starts MainActivity, checks a tab and clears the
 * activities started on the way, so each later `getNextStartedActivity` returns only what the test
 * itself caused. `rows` and `items` turn list rows into plain values, and `stored` reads the
 * contacts back from the provider.
 */
package com.dorrario.slidetoanswer.contact;

import android.app.Fragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrario.slidetoanswer.AppTestBase;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.icallerscreen.fullscreencallerid.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Contacts tab and the screens it opens, through MainActivity. */
public class ContactsTest extends AppTestBase {

    static Fragment shown(MainActivity main) {
        // The fragment currently in the main frame layout, which is how each screen change is
        // checked.
        return main.getFragmentManager().findFragmentById(R.id.framelayout);
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
        idle();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static MainActivity openTab(int radioId) {
        MainActivity main = startMain();
        ((RadioButton) main.findViewById(radioId)).setChecked(true);
        idle();
        // Drops any activity started during launch, so later intent checks are not confused by it.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    static List<Object> rows(MainActivity main) {
        // The sticky-header view wraps a plain ListView, whose positions include the owner row at
        // 0.
        return items(((StickyListHeadersListView) main.findViewById(R.id.list)).getWrappedList());
    }

    static List<Object> items(ListView list) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // A ContactItem becomes its display name; any other row value, such as the owner row's
            // null, is kept as it is.
            rows.add(row instanceof ContactItem ? ((ContactItem) row).address : row);
        }
        return rows;
    }

    static void clickRow(MainActivity main, int position) {
        ((StickyListHeadersListView) main.findViewById(R.id.list)).getWrappedList().performItemClick(null, position, position);
        idle();
    }

    static List<String> stored() {
        List<String> names = new ArrayList<>();
        for (ContactItem c : new ContactLookup(RuntimeEnvironment.getApplication()).readContacts()) {
            // Only the first number is used, so "name number email" fits a contact with one
            // number.
            names.add(c.address + " " + c.members.get(0) + " " + c.label);
        }
        return names;
    }

    @Test
    public void listSearchLetterBarAndOpenDetail() {
        addContact("bob", "555 1111", "");
        addContact("anna", "555 2222", "");
        addContact("carl", "555 3333", "");
        addContact("dan", "555 4444", "");
        MainActivity main = openTab(R.id.rdb_activity_main__contacts);

        // The null at position 0 is the owner row, shown above the sorted contacts.
        assertEquals(asList(null, "Anna", "Bob", "Carl", "Dan"), rows(main));
        assertEquals("My Name", text(main, R.id.tv_name_user));

        // "AR" matches only Carl, so the filter matches a part of the name anywhere and ignores
        // case.
        type(main, R.id.ed_search, "AR");
        assertEquals(asList(null, "Carl"), rows(main));
        type(main, R.id.ed_search, "zz");
        // A search that matches nothing still leaves the owner row.
        assertEquals(asList((Object) null), rows(main));
        type(main, R.id.ed_search, "");
        assertEquals(5, rows(main).size());

        View sideBar = main.findViewById(R.id.sideBar);
        // With the height split into 27 equal parts, 2.5 parts down is the middle of the third
        // part.
        float y = sideBar.getHeight() * 2.5f / 27; // the third letter, C
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.list)).getWrappedList();
        // Touching a letter selects the first row under it in the list.
        assertEquals("Carl", list.getItemAtPosition(list.getSelectedItemPosition()));

        // Position 2 is Bob, because the owner row at 0 moves every contact down one place.
        clickRow(main, 2);
        assertTrue(shown(main) instanceof ContactFragment);
        assertEquals("Bob", text(main, R.id.tv_name));
        assertEquals("B", text(main, R.id.img_name));
        // The detail screen shows the number reduced to digits.
        assertEquals("5551111", text(main, R.id.tv_tel));

        click(main, R.id.ln_back);
        assertTrue(shown(main) instanceof ContactListFragment);
        clickRow(main, 0);
        // Row 0 opens the owner's details under the same screen.
        assertEquals("My Name", text(main, R.id.tv_name));
        // The owner row has no number to share.
        click(main, R.id.tv_sharec);
        assertEquals("No Number!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailActions() {
        addContact("bob", "555 1111", "");
        MainActivity main = openTab(R.id.rdb_activity_main__contacts);
        clickRow(main, 1);

        click(main, R.id.img_call);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes out at once with ACTION_CALL, using the digits-only number.
        assertEquals("tel:5551111", call.getDataString());
        click(main, R.id.tv_sendmes);
        assertEquals("sms:5551111", shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.img_mail);
        assertEquals("No Email Address", ShadowToast.getTextOfLatestToast());
        // With no email stored, only a toast is shown and no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.tv_sharec);
        // The started intent wraps the send intent in EXTRA_INTENT, and the shared text inside it
        // is the number.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("5551111", share.getStringExtra(Intent.EXTRA_TEXT));
        click(main, R.id.tv_addfavo);
        int index = new ContactLookup(main).readContacts().get(0).index;
        // Adding a favourite stores the contact's index under its own index, written as a string
        // key.
        assertEquals(index, main.getSharedPreferences("MY_FAVORITES", 0).getInt(index + "", -1));

        // The button reads "Block this Caller" before blocking and "Unblock" afterwards.
        assertEquals("Block this Caller", text(main, R.id.tv_block));
        click(main, R.id.tv_block);
        assertEquals("Unblock", text(main, R.id.tv_block));

        click(main, R.id.tv_edit);
        assertTrue(shown(main) instanceof EditContactFragment);
    }

    @Test
    public void editCancelsSavesAndDeletes() {
        addContact("bob", "555 1111", "bob@example.com");
        MainActivity main = openTab(R.id.rdb_activity_main__contacts);
        clickRow(main, 1);
        click(main, R.id.tv_edit);
        // Cancel goes back to the detail screen without changing the contact.
        click(main, R.id.tv_cancle);
        assertTrue(shown(main) instanceof ContactFragment);
        assertEquals("Bob", text(main, R.id.tv_name));

        click(main, R.id.tv_edit);
        type(main, R.id.ed_full_name, "Rob");
        type(main, R.id.ed_tel, "555 9999");
        type(main, R.id.ed_email, "rob@example.com");
        click(main, R.id.tv_done);
        assertEquals("Update Success", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof ContactListFragment);
        // The edit replaces the contact rather than adding one: there is still one stored entry,
        // with the number reduced to digits.
        assertEquals(asList("Rob 5559999 rob@example.com"), stored());

        clickRow(main, 1);
        click(main, R.id.tv_edit);
        click(main, R.id.tv_delete);
        // Delete from the edit form removes the contact and goes back to the list.
        assertEquals("Delete Success", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof ContactListFragment);
        assertTrue(stored().isEmpty());
    }

    @Test
    public void addSavesRefusesEmptyAndCancels() {
        addContact("bob", "555 1111", "");
        MainActivity main = openTab(R.id.rdb_activity_main__contacts);
        click(main, R.id.img_add);
        assertTrue(shown(main) instanceof AddContactFragment);
        click(main, R.id.tv_done);
        assertEquals("Name or Number Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof AddContactFragment);
        // An empty form is refused: it stays open and nothing is added.
        assertEquals(1, stored().size());

        type(main, R.id.ed_full_name, "zoe");
        type(main, R.id.ed_tel, "555 2222");
        type(main, R.id.ed_email, "zoe@example.com");
        click(main, R.id.tv_done);
        assertEquals("Add Contact Success", ShadowToast.getTextOfLatestToast());
        assertEquals(asList(null, "Bob", "Zoe"), rows(main));

        // A number alone is accepted, and listed under that number.
        click(main, R.id.img_add);
        type(main, R.id.ed_tel, "555 3333");
        click(main, R.id.tv_done);
        // A contact with no name is listed by its number as typed, spaces included, after the
        // names that start with a letter.
        assertEquals(asList(null, "Bob", "Zoe", "555 3333"), rows(main));

        click(main, R.id.img_add);
        click(main, R.id.tv_cancle);
        assertTrue(shown(main) instanceof ContactListFragment);

        ((RadioButton) main.findViewById(R.id.rdb_activity_main__keypad)).setChecked(true);
        idle();
        click(main, R.id.btn_num5);
        // The add button on the keypad opens the same form with the typed digits already in the
        // number field.
        click(main, R.id.btn_add);
        assertEquals("5", text(main, R.id.ed_tel));
        click(main, R.id.tv_cancle);
        // Cancel goes back to the screen that opened the form, here the keypad.
        assertTrue(shown(main) instanceof KeypadFragment);
    }

    @Test
    public void duplicatesGroupedAndDeleted() {
        // Ann, Bea and Cid share 5551111 written three ways, and Dee and Eli share 5552222, so the
        // numbers are compared by their digits.
        addContact("ann", "555-1111", "");
        addContact("dee", "555 2222", "");
        addContact("fay", "555 3333", "");
        addContact("bea", "5551111", "");
        addContact("eli", "5552222", "");
        addContact("cid", "555 1111", "");
        MainActivity main = openTab(R.id.rdb_activity_main__settings);
        click(main, R.id.rl_dulicate);
        assertTrue(shown(main) instanceof DuplicateFragment);
        ListView list = main.findViewById(R.id.lv_dulicate);
        // Fay has no match and is not listed; the other five are grouped by shared number.
        assertEquals(asList("Ann", "Bea", "Cid", "Dee", "Eli"), items(list));

        // `getChildAt(1)` is the view of the second row, Bea, which is only there once the list
        // has laid out its rows.
        list.getChildAt(1).findViewById(R.id.trash).performClick();
        idle();
        assertEquals("Delete Success", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Ann", "Cid", "Dee", "Eli"), items(list));
        // Only Bea is removed from the provider; the other five contacts stay.
        assertEquals(5, stored().size());
    }
}
