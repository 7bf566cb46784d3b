/*
 * Checks the rules under the contact screens, using stored data more than taps. ContactLookup
 * capitalises names, merges same-named contacts, and sorts names that start with a letter ahead of
 * the others. ContactListAdapter then groups those names into headers and finds the first row for
 * a letter. The block list is a "block" string of entries each ending in "_", toggled from the
 * contact detail screen.
 */
package com.dorrario.slidetoanswer.contact;

import android.content.SharedPreferences;

import com.dorrario.slidetoanswer.AppTestBase;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.adapter.ContactListAdapter;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.icallerscreen.fullscreencallerid.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.dorrario.slidetoanswer.contact.ContactsTest.click;
import static com.dorrario.slidetoanswer.contact.ContactsTest.openTab;
import static com.dorrario.slidetoanswer.contact.ContactsTest.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The rules under the contact screens: list order and sections, the block list. */
public class ContactRulesTest extends AppTestBase {

    @Test
    public void lettersFirstThenOtherNamesAndSections() {
        addContact("bob", "555 1111", "");
        addContact("_under", "555 2222", "");
        addContact("Anna", "555 3333", "");
        addContact("9lives", "555 4444", "");
        addContact("carl", "555 5555", "");
        addContact("alice", "555 6666", "");
        // Same name as "bob" in a different case, with a different number: the two merge into one
        // "Bob" that holds both numbers.
        addContact("Bob", "555-0002", "");

        List<ContactItem> contacts = new ContactLookup(RuntimeEnvironment.getApplication()).readContacts();
        ArrayList<String> names = new ArrayList<>();
        for (ContactItem c : contacts) {
            names.add(c.address);
        }
        // Seven inserts give six names. Letter names come first in case-insensitive order, then
        // "9lives" before "_under", since '9' sorts below '_'.
        assertEquals(asList("Alice", "Anna", "Bob", "Carl", "9lives", "_under"), names);
        // The merged Bob keeps its numbers in insertion order, each reduced to digits.
        assertEquals(asList("5551111", "5550002"), contacts.get(2).members);

        ContactListAdapter adapter = new ContactListAdapter(RuntimeEnvironment.getApplication(), names);
        // Alice and Anna share the A header; Anna and Bob do not share one, and the two non-letter
        // names get different headers.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        assertNotEquals(adapter.getHeaderId(4), adapter.getHeaderId(5));
        // The letter lookup ignores case: "c" finds Carl at position 3, and a letter with no name
        // gives -1.
        assertEquals(3, adapter.findPositionForLetter("c"));
        assertEquals(-1, adapter.findPositionForLetter("X"));
    }

    @Test
    public void blockTogglesOnlyThisNumberInTheStoredList() {
        addContact("9lives", "555 2222", "");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("launchMarket", 0);
        // The stored entry keeps its dash while the contact's number is digits only, so a match
        // here shows the lookup ignores the dash.
        prefs.edit().putString("block", "111_555-2222_").commit();
        MainActivity main = openTab(R.id.rdb_activity_main__contacts);
        // `onContactSelected` opens the detail screen directly, without going through the list.
        main.onContactSelected(new ContactLookup(main).readContacts().get(0));
        idle();
        // A name that starts with a digit shows "#" in place of an initial.
        assertEquals("#", text(main, R.id.img_name));
        assertEquals("Unblock", text(main, R.id.tv_block));

        click(main, R.id.tv_block);
        assertEquals("Block", text(main, R.id.tv_block));
        // Unblocking removes only the matching entry and leaves the "111_" entry as it was.
        assertEquals("111_", prefs.getString("block", null));

        click(main, R.id.tv_block);
        assertEquals("Unblock", text(main, R.id.tv_block));
        // Blocking again appends the digits-only form of the number, not the dashed form that was
        // stored first.
        assertEquals("111_5552222_", prefs.getString("block", null));
    }
}
