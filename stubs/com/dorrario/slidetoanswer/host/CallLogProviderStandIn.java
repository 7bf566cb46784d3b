// Stand-in for the device's call-log provider (CallLog.AUTHORITY, the calls table), which
// Robolectric lacks; tests register it with Robolectric.setupContentProvider.
package com.dorrario.slidetoanswer.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

public class CallLogProviderStandIn extends ContentProvider {
    private static final int CALLS = 1;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the whole calls table matches, so the device provider's calls/<id> and filter URIs
        // throw here.
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                + " type INTEGER, date INTEGER, duration INTEGER, name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        checkUri(uri);
        return db.query("calls", projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        long id = db.insertOrThrow("calls", null, values);
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates always throw here, unlike the device provider, which updates call rows.
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        return db.delete("calls", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the device provider reports the calls MIME types.
        return null;
    }

    private static void checkUri(Uri uri) {
        if (MATCHER.match(uri) != CALLS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
