/*
 * Builds the app's contact list from the phone-number data rows. The constructor loads every
 * contact-id and email pair into memory once. readContacts walks all phone rows, groups numbers
 * under one ContactItem per display name, attaches the first matching email, sorts by name
 * ignoring case, and then moves contacts whose first letter is not in SideBar.A to the end.
 * findContactByNumber reads the whole list again on each call. Email changes made after
 * construction are not seen by an existing instance.
 */
package com.dorrario.slidetoanswer.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class ContactLookup {
    /**
     * The order of these columns matters, because readContacts reads them by position 0 to 5.
     */
    private static final String[] CONTACT_PROJECTION
            = new String[]{ContactsContract.Data.CONTACT_ID,
            ContactsContract.Contacts.PHOTO_URI,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};
    private static final String[] EMAIL_PROJECTION =
            new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Email.DATA};
    private ContentResolver resolver;
    private ArrayList<EmailEntry> emailEntries;
    private boolean inSideBar = false;

    public ContactLookup(Context context) {
        resolver = context.getContentResolver();

        emailEntries =  new ArrayList<>();

        // A contact with several emails produces several entries; readContacts uses only the first
        // entry for each contact id.
        Cursor emailCursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, EMAIL_PROJECTION,
                null, null, null);
        while (emailCursor.moveToNext()) {
            EmailEntry email = new EmailEntry(emailCursor.getInt(0),
                    emailCursor.getString(1));
            emailEntries.add(email);
        }
        emailCursor.close();
    }

    public final ArrayList<ContactItem> readContacts() {
        ArrayList<ContactItem> beans = new ArrayList<>();

        String name;
        String lookup;
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, null);
        while (phoneCursor.moveToNext()) {
            int index = phoneCursor.getInt(0);
            String pic_path = phoneCursor.getString(1);
            name = phoneCursor.getString(2);

            // A row without a display name is skipped, and the rows after it are still read.
            if (name == null) continue;

            // Capitalises the first letter; for example, "anna" becomes "Anna".
            name = name.substring(0, 1).toUpperCase() + name.substring(1);//change the first letter of a string to uppercase

            // Strips dashes and spaces; for example, "555-12 34" becomes "5551234".
            String phone = phoneCursor.getString(3).replace("-", "").replace(" ", "");
            long contactID = phoneCursor.getLong(4);
            lookup = phoneCursor.getString(5);

            // Rows are grouped by display name, not by contact id, so two contacts with the same
            // name merge into the first one, which keeps its own id, photo and email.
            boolean isAdd = false;
            for (ContactItem item : beans) {
                if (name.equals(item.address)) {
                    isAdd = true;
                    ArrayList<String> beanPhones = item.members;
                    beanPhones.add(phone);
                    item.members = beanPhones;
                    break;
                }
            }

            if (!isAdd) {
                ArrayList<String> numbers = new ArrayList<>();
                numbers.add(phone);
                boolean isAdd2 = true;
                // Linear search for the first email whose contact id equals this row's contact id.
                for (int i = 0; i < emailEntries.size(); i++) {
                    if (index == emailEntries.get(i).contactId) {
                        ContactItem item = new ContactItem(index, pic_path, name,
                                numbers, emailEntries.get(i).email,
                                contactID,
                                lookup);
                        beans.add(item);
                        isAdd2 = false;
                        break;
                    }
                }
                // With no matching email, the item gets an empty email string.
                if (isAdd2) {
                    ContactItem item = new ContactItem(index, pic_path, name, numbers,
                            "",
                            contactID,
                            lookup);
                    beans.add(item);
                }

            }
        }

        phoneCursor.close();

        Collections.sort(beans, new Comparator<ContactItem>() {
            @Override
            public final int compare(ContactItem lhs, ContactItem rhs) {
                return lhs.address.compareToIgnoreCase(rhs.address);
            }
        });

        //This is added to solve the listview problem of A, a and # sections
        ArrayList<ContactItem> sideBarList = new ArrayList<>();
        ArrayList<ContactItem> listOther = new ArrayList<>();

        // Items keep their sorted order; an item goes to the first group when its uppercased first
        // letter equals one of the strings in SideBar.A.
        for (ContactItem bean : beans) {
            String firstLetter = bean.address.substring(0, 1).toUpperCase();
            inSideBar = false;
            for (String anA : SideBar.A) {
                if (anA.equals(firstLetter)) {
                    sideBarList.add(bean);
                    inSideBar = true;
                    break;
                }
            }
            if (!inSideBar) {
                listOther.add(bean);
            }

        }

        // The first group is followed by the rest, so each part stays sorted.
        ArrayList<ContactItem> full_list = new ArrayList<>();
        for (ContactItem bean : sideBarList) {
            full_list.add(bean);
        }
        for (ContactItem bean : listOther) {
            full_list.add(bean);
        }
        //To this point

        return full_list;
    }


    /**
     * Only the first number of each contact is compared, so a match on a second number is not
     * found. With no match, it returns a new item whose members hold just the given number.
     */
    public final ContactItem findContactByNumber(String number) {
        ContactItem item = new ContactItem();
        ArrayList<ContactItem> beans = readContacts();
        for (ContactItem bean : beans)
            if (PhoneNumberUtils.compare(number, bean.members.get(0)))
                return bean;
        ArrayList<String> members = new ArrayList<>();
        members.add(number);
        item.members = members;
        return item;
    }

}
