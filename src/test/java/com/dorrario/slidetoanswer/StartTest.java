package com.dorrario.slidetoanswer;

import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.model.ContactItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void insertedContactIsListed() {
        addContact("anna", "555-12 34", "anna@example.com");

        List<ContactItem> contacts = new ContactLookup(RuntimeEnvironment.getApplication()).readContacts();

        assertEquals(1, contacts.size());
        assertEquals("Anna", contacts.get(0).address);
        assertEquals("5551234", contacts.get(0).members.get(0));
        assertEquals("anna@example.com", contacts.get(0).label);
    }
}
