/*
 * Checks two things through the real app classes. First, ContactLookup reads the contacts
 * provider, drops a contact with no name or number, and normalises the fields of the one left.
 * Second, MainActivity started with a "num" extra still swaps its content fragment when each
 * bottom tab is checked.
 */
package com.dorrario.slidetoanswer;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.RadioButton;

import com.dorrario.slidetoanswer.contact.KeypadFragment;
import com.dorrario.slidetoanswer.contact.RecentFragment;
import com.dorrario.slidetoanswer.contact.SettingsFragment;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.icallerscreen.fullscreencallerid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void insertedContactIsListed() {
        // A phone row with no number and no name, so the host gives its contact no display name.
        ContentValues raw = new ContentValues();
        raw.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
        Uri rawUri = RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw);
        ContentValues phone = new ContentValues();
        // `parseId` takes the id from the end of the returned URI, which links this data row to
        // the raw contact just inserted.
        phone.put(ContactsContract.Data.RAW_CONTACT_ID, ContentUris.parseId(rawUri));
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        // The phone row carries no number value, leaving a contact with nothing to show.
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);
        // The mixed spelling and punctuation here show the normalisation below: the name is
        // capitalised and the number keeps only its digits.
        addContact("anna", "555-12 34", "anna@example.com");

        List<ContactItem> contacts = new ContactLookup(RuntimeEnvironment.getApplication()).readContacts();

        // One entry, not two: the contact with no name or number is left out.
        assertEquals(1, contacts.size());
        // `address` holds the display name and `label` holds the email, as these assertions show.
        assertEquals("Anna", contacts.get(0).address);
        assertEquals("5551234", contacts.get(0).members.get(0));
        assertEquals("anna@example.com", contacts.get(0).label);
    }

    @Test
    public void startWithNumberKeepsTheTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("num", "5551234")).setup().get();
        idle();
        // `radios` and `tabs` are parallel arrays: checking `radios[i]` must leave an instance of
        // `tabs[i]` in the frame layout.
        int[] radios = {R.id.rdb_activity_main__recents, R.id.rdb_activity_main__keypad, R.id.rdb_activity_main__settings};
        Class<?>[] tabs = {RecentFragment.class, KeypadFragment.class, SettingsFragment.class};
        for (int i = 0; i < radios.length; i++) {
            ((RadioButton) main.findViewById(radios[i])).setChecked(true);
            // Fragment transactions are posted, so the looper has to run before the frame layout
            // holds the new fragment.
            idle();
            assertEquals(tabs[i], main.getFragmentManager().findFragmentById(R.id.framelayout).getClass());
        }
    }
}
