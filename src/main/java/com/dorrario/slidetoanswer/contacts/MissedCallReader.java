/*
 * Reads every call-log row, not only missed calls, into CallReminder items and then reverses their
 * order. It then merges entries that have a matching number and the same call type, counting the
 * repeats in state. In this merge, note holds the number and priority holds the call type.
 */
package com.dorrario.slidetoanswer.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.telephony.PhoneNumberUtils;

import com.dorrario.slidetoanswer.model.CallReminder;

import java.util.ArrayList;
import java.util.Date;

public final class MissedCallReader {
    private static final String[] CALL_LOG_PROJECTION = new String[]{
            Calls.NUMBER,
            Calls.TYPE,
            Calls.DATE,
            Calls.DURATION,
            Calls.CACHED_NAME};
    private ContentResolver resolver;

    public MissedCallReader(Context context) {
        resolver = context.getContentResolver();
    }

    public final ArrayList<CallReminder> readCalls() {
        ArrayList<CallReminder> beans = new ArrayList<>();
        ArrayList<CallReminder> beans2 = new ArrayList<>();
        String number;
        String name;
        int type;
        String duration;

        // No sort order is given, so rows come in the provider's default order; the loop at 756
        // then reverses that order.
        Cursor cursor = resolver.query(Calls.CONTENT_URI, CALL_LOG_PROJECTION, null, null, null);
        Date date;
        while (cursor.moveToNext()) {
            number = cursor.getString(0);
            name = cursor.getString(4);
            type = cursor.getInt(1);
            // The date column is read as text and parsed as epoch milliseconds.
            date = new Date(Long.parseLong(cursor.getString(2)));
            duration = cursor.getString(3);
            CallReminder item = new CallReminder(name, type, date, number, duration);
            beans.add(item);
        }


        for (int i2 = beans.size() - 1; i2 >= 0; i2--) {
            beans2.add(beans.get(i2));
        }

        // merge entries with the same number and call type, counting the repeats
        for (int i = 0; i < beans2.size(); i++) {
            // A later duplicate adds 1 to the kept entry's state and is removed; j-- stops the
            // next element from being skipped. For example, [A, B, A] becomes [A with state+1, B].
            for (int j = i + 1; j < beans2.size(); j++) {
                if (PhoneNumberUtils.compare(beans2.get(i).note, beans2.get(j).note) &&
                        beans2.get(i).priority == beans2.get(j).priority) {
                    beans2.get(i).state = beans2.get(i).state + 1;
                    beans2.remove(j);
                    j--;
                }
            }
        }


        cursor.close();
        return beans2;
    }

}
