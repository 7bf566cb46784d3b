/*
 * Robolectric tests for the full-screen incoming and outgoing call screens, the receiver that
 * opens them, quick SMS replies, call reminders and the contact picker. Tests send phone-state or
 * outgoing-call broadcasts through the application and capture the activity the receiver starts.
 * They then build that screen from the captured intent and drive it with clicks and simulated call
 * states. Time moves only when the main looper is idled, so timers and delayed work are checked by
 * advancing it. The keyguard shadow's set and the receiver's static lock carry state between
 * tests, so each is reset.
 */
package com.dorrario.slidetoanswer.inconimgcalls;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrario.slidetoanswer.AppTestBase;
import com.google.android.gms.ads.AdView;
import com.icallerscreen.fullscreencallerid.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CallScreensTest extends AppTestBase {

    /**
     * Every broadcast, preference and system service in these tests goes through this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the paused main looper's clock and runs every task due in that span, including
     * timer ticks and delayed posts.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent broadcast(String action, String extra, String value) {
        Intent in = new Intent(action).putExtra(extra, value);
        // Phone-state broadcasts are marked as ringing, so each one sent here reports an incoming
        // ring.
        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            in.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        }
        app.sendBroadcast(in);
        idleFor(1000);
        // Returns the next activity start the receiver queued, or null when it started none.
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends android.app.Activity> T open(Class<T> cls, String number) {
        // Each screen reads its number from the "number" extra. The 100 ms idle lets posted
        // start-up work run.
        T a = Robolectric.buildActivity(cls, new Intent().putExtra("number", number)).setup().get();
        idleFor(100);
        return a;
    }

    private static void callState(int state, String number) {
        // Setting the shadow's call state notifies registered phone-state listeners, and idling
        // lets the screen react.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(TelephonyManager.class)).setCallState(state, number);
        idleFor(100);
    }

    /** Theme 0 with a chosen photo, which both call screens show blurred at alpha 30. */
    private void photoTheme() throws Exception {
        // Writes a real 20 by 20 PNG so the screens have a decodable photo.
        File f = new File(app.getCacheDir(), "photo.png");
        try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // commit writes synchronously, so both values are stored before any screen reads them.
        app.getSharedPreferences("launchMarket", 0).edit().putInt("theme", 0)
                .putString("uriphoto", Uri.fromFile(f).toString()).commit();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A keyguard lock as the device keeps it: re-enabling undoes only that lock's own disable. */
    @Implements(KeyguardManager.KeyguardLock.class)
    public static class ShadowOwnLock {
        /**
         * Static so the test can read it after the receiver's calls; the test that uses it clears
         * it first.
         */
        static final Set<KeyguardManager.KeyguardLock> disabled = new HashSet<>();
        /**
         * The KeyguardLock instance the shadowed call was made on, used as the set's key.
         */
        @RealObject KeyguardManager.KeyguardLock lock;

        @Implementation
        protected void disableKeyguard() {
            disabled.add(lock);
        }

        @Implementation
        protected void reenableKeyguard() {
            disabled.remove(lock);
        }
    }

    /** The receiver keeps its lock in a static field; each test starts without one. */
    @After
    public void dropKeyguardLock() {
        MyReceiver.lock = null;
    }

    @Test
    @Config(shadows = ShadowOwnLock.class)
    public void ringingOpensIncomingScreenWithInCallControls() throws Exception {
        photoTheme();
        addContact("Anna", "5551234", "");
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Vibrate is set first so the test can later check that the call restores it.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ShadowOwnLock.disabled.clear();
        // Two rings for different numbers, keeping only the first started intent. Afterwards the
        // set holds one lock, so the second ring adds no further disabled lock.
        Intent started = broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED, "incoming_number", "5551234");
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED, "incoming_number", "5550000");
        assertEquals(1, ShadowOwnLock.disabled.size());
        // The ring also starts MyServices.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(s -> s.getComponent().getClassName().equals(MyServices.class.getName())));
        assertEquals(CallIncoming.class.getName(), started.getComponent().getClassName());
        assertEquals("5551234", started.getStringExtra("number"));

        ActivityController<CallIncoming> screen = Robolectric.buildActivity(CallIncoming.class, started).setup();
        CallIncoming call = screen.get();
        idleFor(100);
        assertEquals("Anna", text(call, R.id.txtincomingname));
        assertEquals("5551234", text(call, R.id.txtincomingno));
        // With theme 0 and a stored photo, the background image is drawn at alpha 30.
        assertEquals(30, ((ImageView) call.findViewById(R.id.finaly)).getImageAlpha());
        // A number with no matching contact shows Unknown as the name.
        assertEquals("Unknown", text(open(CallIncoming.class, "999"), R.id.txtincomingname));

        // Mute and speaker act on the AudioManager, so they are checked through its state.
        call.findViewById(R.id.imgmute).performClick();
        call.findViewById(R.id.imgspeaker).performClick();
        assertTrue(audio.isMicrophoneMute());
        assertTrue(audio.isSpeakerphoneOn());
        call.findViewById(R.id.imgcontact).performClick();
        // The contact icon opens the Contact picker activity.
        assertEquals(Contact.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());

        // The call is ringing before accept is tapped. Going off-hook then swaps the accept panel
        // for the in-call controls.
        callState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        call.findViewById(R.id.incallaccept).performClick();
        callState(TelephonyManager.CALL_STATE_OFFHOOK, "5551234");
        assertEquals(View.GONE, call.findViewById(R.id.incoming_lout_accept).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.inrlout).getVisibility());
        // Decline followed by an idle state finishes the screen.
        call.findViewById(R.id.answered_call_btn_decline).performClick();
        callState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(call.isFinishing());
        // The user's ringer mode and screen lock are back, and the timer ends with the screen.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertTrue(ShadowOwnLock.disabled.isEmpty());
        screen.destroy();
        // The text captured after destroy is unchanged two seconds later, so the duration timer
        // stops with the screen.
        String shown = text(call, R.id.txtincomingduration);
        idleFor(2000);
        assertEquals(shown, text(call, R.id.txtincomingduration));
    }

    @Test
    public void outgoingScreenTimesTheCallAndClosesOnIdle() throws Exception {
        photoTheme();
        ActivityController<CallOutgoing> screen = Robolectric.buildActivity(CallOutgoing.class,
                new Intent().putExtra("number", "5550000")).setup();
        CallOutgoing call = screen.get();
        // The outgoing screen also shows the photo at alpha 30, plus a banner ad view, and Unknown
        // for a number with no contact.
        assertEquals(30, ((ImageView) call.findViewById(R.id.finaly1)).getImageAlpha());
        assertNotNull((AdView) call.findViewById(R.id.adView));
        assertEquals("Unknown", text(call, R.id.txtoutgoingname));
        assertEquals("5550000", text(call, R.id.txtoutgoingno));

        // Off-hook starts the timer, and two seconds of looper time read 00:02 in minutes and
        // seconds.
        callState(TelephonyManager.CALL_STATE_OFFHOOK, "5550000");
        idleFor(2000);
        assertEquals("00:02", text(call, R.id.txtoutgoingduration));
        call.findViewById(R.id.imgmute).performClick();
        assertTrue(app.getSystemService(AudioManager.class).isMicrophoneMute());
        call.findViewById(R.id.answered_call_btn_decline).performClick();
        callState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(call.isFinishing());
        // Ending the call clears the microphone mute set during it.
        assertFalse(app.getSystemService(AudioManager.class).isMicrophoneMute());
        screen.destroy();
        idleFor(2000);
        // The duration still reads 00:02 after destroy, so no tick runs once the screen is gone.
        assertEquals("00:02", text(call, R.id.txtoutgoingduration));
    }

    @Test
    public void receiverHonoursNahAndSkipsShortOrStarNumbers() {
        String out = Intent.ACTION_NEW_OUTGOING_CALL;
        // A six-digit number and one holding * and # start no screen. The seven-digit 5551234
        // opens the outgoing screen with that number.
        assertNull(broadcast(out, Intent.EXTRA_PHONE_NUMBER, "123456"));
        assertNull(broadcast(out, Intent.EXTRA_PHONE_NUMBER, "*1234567#"));
        Intent started = broadcast(out, Intent.EXTRA_PHONE_NUMBER, "5551234");
        assertEquals(CallOutgoing.class.getName(), started.getComponent().getClassName());
        assertEquals("5551234", started.getStringExtra("number"));

        // With both preferences set to nah neither kind of call opens a screen; setting outgoing
        // back to yeah lets outgoing screens start again.
        PrefsHelper.setString(app, "incoming", "nah");
        PrefsHelper.setString(app, "outgoing", "nah");
        assertNull(broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED, "incoming_number", "5551234"));
        assertNull(broadcast(out, Intent.EXTRA_PHONE_NUMBER, "5551234"));
        PrefsHelper.setString(app, "outgoing", "yeah");
        assertNotNull(broadcast(out, Intent.EXTRA_PHONE_NUMBER, "5551234"));
    }

    @Test
    public void quickReplySendsItsTextBySms() {
        CallIncoming call = open(CallIncoming.class, "5551234");
        // The message icon reveals the quick-reply panel. Tapping the second reply sends its
        // displayed text to the caller by SMS.
        call.findViewById(R.id.message_icon).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.lout_message).getVisibility());
        call.findViewById(R.id.lymsg2).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sms.getDestinationAddress());
        assertEquals(text(call, R.id.txtmsg2), sms.getText());
    }

    private int reminderRows() {
        // Counts stored reminders in the callerid table and closes the cursor, so repeated calls
        // leave none open.
        Cursor c = new CallerIdDatabase(app).open().query("callerid");
        int rows = c.getCount();
        c.close();
        return rows;
    }

    @Test
    public void reminderNotifiesAtItsMinuteAndDropsTheRow() {
        addContact("Anna", "5551234", "");
        // The incoming screen is built from the intent the ring started, so it carries the ringing
        // number.
        CallIncoming call = Robolectric.buildActivity(CallIncoming.class,
                broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED, "incoming_number", "5551234")).setup().get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyServices.class.getName(), started.getComponent().getClassName());
        // Choosing the 10-minute reminder stores a row and shows a toast with its due time as hour
        // and minute joined by a colon.
        call.findViewById(R.id.reminde_icon).performClick();
        call.findViewById(R.id.lout_10min).performClick();
        String[] time = ShadowToast.getTextOfLatestToast().split(":");

        MyServices service = Robolectric.buildService(MyServices.class, started).create().get();
        // Creating the service schedules an alarm with a 50-second interval.
        assertEquals(50000, shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().getIntervalMs());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // This first start runs before the due minute, so the row stays and nothing is posted.
        service.onStartCommand(started, 0, 1);
        assertEquals(1, reminderRows());
        assertEquals(0, shadowOf(notifications).size());

        // The clock reaches the stored minute: the zone is moved so that local time reads it.
        long day = 86400000L;
        // Example: a toast of 09:15 targets 555 minutes, 33,300,000 ms, plus 30,000 to land
        // mid-minute. If UTC time of day is 08:00:10, or 28,810,000 ms, the offset is 4,520,000
        // ms, and local time then reads 09:15:30.
        long offset = ((Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])) * 60000L + 30000
                - System.currentTimeMillis() % day + day) % day;
        TimeZone zone = TimeZone.getDefault();
        // The offset is kept within half a day of zero, so a computed 23 hours becomes minus one
        // hour.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset >= day / 2 ? offset - day : offset), "reminder"));
        try {
            service.onStartCommand(started, 0, 2);
        } finally {
            // The default zone is restored even if the service throws, so later tests see the real
            // zone.
            TimeZone.setDefault(zone);
        }
        // The reminder is titled with the contact name and dials the number when tapped. Its first
        // action opens an SMS composer addressed to the number.
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Anna", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("5551234", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent dial = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        Intent sms = shadowOf(reminder.actions[0].actionIntent).getSavedIntent();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("5551234", sms.getStringExtra("address"));
        // Posting the reminder deletes its row.
        assertEquals(0, reminderRows());
    }

    @Test
    public void pickerListsNumbersByNameAndOpensDetail() {
        addContact("Zoe", "5552222", "");
        addContact("Anna", "5551111", "");
        Contact picker = Robolectric.buildActivity(Contact.class).setup().get();
        ListView list = picker.findViewById(R.id.listView1);
        // Rows are sorted by name, so Anna comes before Zoe even though she was added later.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Anna", ((Contact.ContactItem) list.getAdapter().getItem(0)).name);

        // Clicking the second row starts ContactDetail for Zoe, which shows her name, her number
        // and an initials image.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(picker).getNextStartedActivity();
        ContactDetail screen = Robolectric.buildActivity(ContactDetail.class, detail).setup().get();
        assertEquals("Zoe", text(screen, R.id.textname));
        assertEquals("5552222", text(screen, R.id.textno));
        assertTrue(((ImageView) screen.findViewById(R.id.image_view)).getDrawable() instanceof InitialsDrawable);
        // Even without any extras, ContactDetail shows an initials image.
        ContactDetail blank = Robolectric.buildActivity(ContactDetail.class).setup().get();
        assertTrue(((ImageView) blank.findViewById(R.id.image_view)).getDrawable() instanceof InitialsDrawable);
    }

    @Test
    public void pickerFilterMatchesNameOnly() {
        addContact("Zoe", "5552222", "");
        addContact("Anna", "5551111", "");
        addContact("Bob", "5553333", "");
        // Ann shares Anna's number and the unfiltered list has three rows, so one row is kept per
        // number.
        addContact("Ann", "5551111", "");
        Contact picker = Robolectric.buildActivity(Contact.class).setup().get();
        ListView list = picker.findViewById(R.id.listView1);
        ((TextView) picker.findViewById(R.id.txtFilter)).setText("O");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bob", ((Contact.ContactItem) list.getAdapter().getItem(0)).name);
        shadowOf(list).performItemClick(1);
        assertEquals("Zoe", shadowOf(picker).getNextStartedActivity().getStringExtra("Name"));
        ((TextView) picker.findViewById(R.id.txtFilter)).setText("555");
        assertEquals(0, list.getAdapter().getCount());
        ((TextView) picker.findViewById(R.id.txtFilter)).setText("");
        // Clearing the filter restores all three rows.
        assertEquals(3, list.getAdapter().getCount());
    }
}
