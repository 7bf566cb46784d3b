/*
 * Changes device contacts and the call log through the activity's content resolver. update
 * rewrites the email, display name and phone rows of one contact. delete removes a contact by id.
 * insertContact adds a local raw contact with a name, a mobile number and a work email in a single
 * batch. deleteCalls removes every call-log entry for one number. In ContactItem, address is used
 * as the display name, label as the email, members.get(0) as the phone and index as the contact
 * id. Results are flags: true or false, and 1 or -1 for deleteCalls.
 */
package com.dorrario.slidetoanswer.contacts;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.dorrario.slidetoanswer.model.ContactItem;

import java.util.ArrayList;

public final class CallLogDeleter {
    /**
     * Set only by update, holding the trimmed values of its last call.
     */
    Activity activity;
    String name;
    String email;
    String phone;

    public CallLogDeleter(Activity activity) {
        this.activity = activity;
    }

    // edit contact
    public final boolean update(ContactItem item) {

        // Set to false if anything in the try block throws, for example when members is empty.
        boolean success = true;

        try {
            // A null field or an empty members list throws here, and update then returns false.
            name = item.address.trim();
            email = item.label.trim();
            phone = item.members.get(0).trim();

            ContentResolver cr = activity.getContentResolver();

            // The three selections have the same text and differ only in the MIME type in their
            // arguments; each matches the data rows of one kind that belong to contact item.index.
            String emailSelect = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE
                    + " = ?";
            String[] emailArgs = new String[]{item.index + "", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE};

            String nameSelect = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE
                    + " = ?";
            String[] nameArgs = new String[]{item.index + "", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};

            String phoneSelect = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE
                    + " = ?";
            String[] phoneArgs = new String[]{item.index + "", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};


            ArrayList<ContentProviderOperation> op = new ArrayList<>();

            // An empty value adds no operation, so update never clears a field; it only overwrites
            // it.
            if (!email.equals("")) {
                op.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                        .withSelection(emailSelect, emailArgs)
                        .withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
                        .build());
            }
            if (!name.equals("")) {
                op.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                        .withSelection(nameSelect, nameArgs)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                        .build());
            }
            if (!phone.equals("")) {
                op.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                        .withSelection(phoneSelect, phoneArgs)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                        .build());
            }
            // All the queued updates go to the contacts provider in a single batch.
            cr.applyBatch(ContactsContract.AUTHORITY, op);

        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }

        return success;
    }

    // delete contact
    public final boolean delete(int index) {

        boolean success = true;

        // Delete operation
        ContentResolver contentResolver = activity.getContentResolver();
        // The contact id is placed directly into the where text; the same clause is also passed to
        // the delete call.
        String where = ContactsContract.Contacts._ID + "=" + index;
        Cursor cur = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null,
                where, null, null);
        while (cur.moveToNext()) {
            try {
                // Each matching contact is deleted through its lookup-key URI.
                String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                contentResolver.delete(uri, where, null);
            } catch (Exception e) {
                // The first failure closes the cursor and returns false; contacts already deleted
                // stay deleted.
                cur.close();
                return false;
            }
        }
        cur.close();
        return success;

    }


    // add Contact
    public final boolean insertContact(ContactItem item) {

        boolean success = true;

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();


        // This is 0, because the list is still empty; the data rows use it as a back reference to
        // the id of the raw contact created in this batch.
        int rawContactInsertIndex = ops.size();
        // Null account type and name create a local contact that is not tied to any account.
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, item.address)
                .build());

        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, item.members.get(0))
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        // The back reference is written as 0, which is the same position as rawContactInsertIndex.
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, item.label + "")
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .build());

        try {
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException | OperationApplicationException e) {
            // Only these two exceptions are caught; any other exception from applyBatch reaches
            // the caller.
            success = false;
        }

        return success;
    }

    /**
     * Finds call-log rows whose number matches exactly and deletes them one by one by _ID, oldest
     * first. It returns -1 on the first delete that removes nothing or on any exception, and 1
     * otherwise, including when no rows match.
     */
    public final int deleteCalls(String number) {
        try {
            Cursor cursor = activity.getContentResolver()
                    .query(CallLog.Calls.CONTENT_URI, null, android.provider.CallLog.Calls.NUMBER + " = ? ",
                            new String[]{number}, "date ASC");
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(CallLog.Calls._ID));
                    int result = activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                            CallLog.Calls._ID + " = ? ",
                            new String[]{String.valueOf(id)});

                    if (result <= 0) {
                        cursor.close();
                        return -1;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            return 1;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Exception, unable to remove # from call log: ");
            sb.append(e.toString());
            return -1;
        }
    }
}
