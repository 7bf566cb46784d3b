package com.dorrario.slidetoanswer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.os.Looper;

import com.dorrario.slidetoanswer.contacts.CallLogDeleter;
import com.dorrario.slidetoanswer.host.CallLogProviderStandIn;
import com.dorrario.slidetoanswer.host.ContactsProviderStandIn;
import com.dorrario.slidetoanswer.model.ContactItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup for the app's tests: the host's contacts and call-log providers, the permissions the
 * app asks for, and seeding through the app's own contact code.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void setUpHost() {
        // The product request goes to this machine, where nothing answers unless a test serves it.
        MainActivity.productsUrl = "http://127.0.0.1:9/products";
        // The providers are registered under the real authorities, so app code using
        // ContentResolver reaches them.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProviderStandIn.class, CallLog.AUTHORITY);
        // These permissions are granted before each test so that the app's permission checks pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG);
    }

    /** Adds a contact as the app's add screen does. */
    protected static void addContact(String name, String number, String email) {
        // The activity is built but never created; it only serves as the Context for
        // CallLogDeleter.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ContactItem item = new ContactItem();
        // ContactItem fields as the add screen fills them: address holds the name, members the
        // numbers, label the email.
        item.address = name;
        item.members = new ArrayList<>(Arrays.asList(number));
        item.label = email;
        new CallLogDeleter(activity).insertContact(item);
    }

    /** Adds a call to the host's call log. */
    protected static void addCall(String number, String name, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 10);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    protected static MainActivity startMain() {
        // setup() runs the activity through resume and visible, then idle() runs the work it
        // posted to the main thread.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    protected static void idle() {
        // This runs only main-thread tasks already due; it does not wait for background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
