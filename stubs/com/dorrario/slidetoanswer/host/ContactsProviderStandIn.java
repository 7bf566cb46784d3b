// Stand-in for the device's contacts provider (ContactsContract.AUTHORITY), which Robolectric lacks;
// tests register it with Robolectric.setupContentProvider. One raw contact per contact, so a
// contact's _id is its raw contact's _id and its lookup key is that id as text.
package com.dorrario.slidetoanswer.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;

public class ContactsProviderStandIn extends ContentProvider {
    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    private static final int PHONES = 3;
    private static final int EMAILS = 4;
    private static final int CONTACTS = 5;
    private static final int CONTACTS_LOOKUP = 6;
    private static final int PHONE_LOOKUP = 7;

    private static final String[] PHONE_LOOKUP_COLUMNS = {"_id", "display_name", "number"};

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = ContactsContract.AUTHORITY;
        MATCHER.addURI(authority, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(authority, "data", DATA);
        MATCHER.addURI(authority, "data/phones", PHONES);
        MATCHER.addURI(authority, "data/emails", EMAILS);
        MATCHER.addURI(authority, "contacts", CONTACTS);
        MATCHER.addURI(authority, "contacts/lookup/*", CONTACTS_LOOKUP);
        MATCHER.addURI(authority, "phone_lookup/*", PHONE_LOOKUP);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " account_type TEXT, account_name TEXT, display_name TEXT, photo_uri TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT)");
        db.execSQL("CREATE VIEW contacts AS SELECT _id, CAST(_id AS TEXT) AS lookup,"
                + " display_name, photo_uri FROM raw_contacts");
        db.execSQL("CREATE VIEW view_data AS SELECT data._id AS _id, raw_contact_id,"
                + " contacts._id AS contact_id, mimetype, data1, data2,"
                + " contacts.display_name AS display_name, contacts.lookup AS lookup,"
                + " contacts.photo_uri AS photo_uri"
                + " FROM data JOIN contacts ON contacts._id = data.raw_contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Only phone, email, contacts and phone-lookup queries are served; a query on raw_contacts
        // or data throws here, where the device provider answers it.
        switch (MATCHER.match(uri)) {
            case PHONES:
                return queryData(db, Phone.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
            case EMAILS:
                return queryData(db, Email.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
            case CONTACTS:
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONE_LOOKUP:
                return lookupNumber(db, uri.getLastPathSegment(), projection);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
                        db.insertOrThrow("raw_contacts", null, values));
            case DATA:
                long id = db.insertOrThrow("data", null, values);
                refreshDisplayNames(db);
                return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the data URI can be updated here; the device provider also updates raw contacts and
        // contacts.
        if (MATCHER.match(uri) != DATA) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The selection may name contact_id, which only the view has.
        String inView = "_id IN (SELECT _id FROM view_data"
                + (selection == null ? "" : " WHERE " + selection) + ")";
        int count = db.update("data", values, inView, selectionArgs);
        refreshDisplayNames(db);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only lookup URIs can be deleted here, and rows are removed at once, not marked deleted
        // for sync as the device provider does with raw contacts.
        if (MATCHER.match(uri) != CONTACTS_LOOKUP) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor contacts = db.query("contacts", new String[]{"_id"},
                "lookup = ?" + (selection == null ? "" : " AND (" + selection + ")"),
                prepend(uri.getLastPathSegment(), selectionArgs), null, null, null);
        int count = 0;
        while (contacts.moveToNext()) {
            String[] id = {contacts.getString(0)};
            db.delete("data", "raw_contact_id = ?", id);
            count += db.delete("raw_contacts", "_id = ?", id);
        }
        contacts.close();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the device provider reports the MIME type of each URI.
        return null;
    }

    /** The data rows of one MIME type (the phones and emails views). */
    private static Cursor queryData(SQLiteDatabase db, String mimeType, String[] projection,
                                    String selection, String[] selectionArgs, String sortOrder) {
        return db.query("view_data", projection,
                "mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")"),
                prepend(mimeType, selectionArgs), null, null, sortOrder);
    }

    /** Phone rows whose number PhoneNumberUtils.compare finds equal to the given one. */
    private static Cursor lookupNumber(SQLiteDatabase db, String number, String[] projection) {
        // Without a projection the rows carry only _id, display_name and number, fewer columns
        // than the device provider's phone lookup gives.
        MatrixCursor result = new MatrixCursor(projection == null ? PHONE_LOOKUP_COLUMNS : projection);
        Cursor phones = db.query("view_data", new String[]{"contact_id", "display_name", "data1"},
                "mimetype = ?", new String[]{Phone.CONTENT_ITEM_TYPE}, null, null, null);
        while (phones.moveToNext()) {
            if (PhoneNumberUtils.compare(number, phones.getString(2))) {
                result.newRow()
                        .add("_id", phones.getLong(0))
                        .add("display_name", phones.getString(1))
                        .add("number", phones.getString(2));
            }
        }
        phones.close();
        return result;
    }

    /**
     * A raw contact's display name is the first non-empty data1 of its StructuredName rows, else
     * of its phone rows, else of its email rows, as the host falls back to the number or address.
     */
    private static void refreshDisplayNames(SQLiteDatabase db) {
        String first = "(SELECT data1 FROM data WHERE data.raw_contact_id = raw_contacts._id"
                + " AND data.mimetype = ? AND LENGTH(data1) > 0 ORDER BY data._id LIMIT 1)";
        db.execSQL("UPDATE raw_contacts SET display_name = COALESCE(" + first + ", " + first + ", "
                        + first + ")",
                new Object[]{StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE,
                        Email.CONTENT_ITEM_TYPE});
    }

    private static String[] prepend(String first, String[] rest) {
        int length = rest == null ? 0 : rest.length;
        String[] all = new String[length + 1];
        all[0] = first;
        if (length > 0) {
            System.arraycopy(rest, 0, all, 1, length);
        }
        return all;
    }
}
