/*
 * Robolectric tests that drive the outgoing, ringing and off-hook call-screen services, the
 * outgoing-call receiver, MainActivity started with a number and the recordings loader, then read
 * the outcome off shadows of the window, audio, telephony and notification managers, the toasts,
 * the MediaRecorder and the started and stopped service intents. Services are made through start,
 * which creates one and sends a single start command with the number in the "num" extra. start
 * never destroys, so several starts in one test stack overlays on the window manager, and overlay
 * picks the newest. Timers are checked by moving the main looper's clock.
 */
package com.dorrario.slidetoanswer.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorrario.slidetoanswer.AppTestBase;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.broadcast.OutgoingCallIContactReceiver;
import com.dorrario.slidetoanswer.recording.RecordingInfo;
import com.dorrario.slidetoanswer.recording.RecordingLoader;
import com.icallerscreen.fullscreencallerid.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overlay call screens, the receiver that starts the outgoing one, and MainActivity's "num" start. */
public class CallScreenServicesTest extends AppTestBase {

    /**
     * Context for every intent and the source of each system service whose shadow the tests
     * inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() {
        // The contact is stored in lower case and with a dash and a space, yet the tests dial
        // 5551234 and expect the screens to show Anna. So the lookup has to match the number
        // despite its formatting, and the name comes out capitalised.
        addContact("anna", "555-12 34", null);
    }

    /**
     * Flags 0 and start id 1; the service is created and started but never destroyed here, so its
     * overlay stays up. A null number still puts a "num" extra that holds null.
     */
    private <T extends Service> T start(Class<T> service, String number) {
        return Robolectric.buildService(service, new Intent(app, service).putExtra("num", number))
                .create().startCommand(0, 1).get();
    }

    /**
     * The window manager keeps added views in order, so the last one belongs to the most recently
     * started screen; with no overlay added, get(-1) throws.
     */
    private View overlay() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(
                app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setChecked calls the button's change listener only when the state really changes. So this
     * acts like a user toggle, and repeating the current state does nothing.
     */
    private static void check(View root, int id, boolean on) {
        ((CompoundButton) root.findViewById(id)).setChecked(on);
    }

    /** The recorder's MediaRecorder, held in the service's CallRecorder. */
    private static ShadowMediaRecorder mediaRecorder(Service service) {
        // Two private reads: the service's "recorder" field, then that object's own "recorder"
        // field. Renaming either breaks these tests, and screensStartedWithoutNumber shows the
        // first stays null when no number was given.
        Object recorder = ReflectionHelpers.getField(service, "recorder");
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(recorder, "recorder"));
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Fails when no notification or more than one has been posted.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void outgoingScreenShowsCallerRecordsSpeaksAndDeclines() {
        OutgoingCallService service = start(OutgoingCallService.class, "5551234");
        View root = overlay();
        assertEquals("Anna", text(root, R.id.txv_layout_outgoingcall_phonenumber));
        assertEquals("calling", text(root, R.id.txv_layout_outgoingcall_typephone));

        // Checking the record box is what starts recording; the recorder is read only after it.
        check(root, R.id.imv_layout_outgoingcall_addcall, true);
        ShadowMediaRecorder recorder = mediaRecorder(service);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The file name is the dialled number, an underscore and a date-time of digits, dashes and
        // underscores, for example RecorderContact/5551234_2024-3-8_10-0-0.mp3, the same form the
        // loader test below parses.
        assertTrue(recorder.getOutputPath().matches(".*/RecorderContact/5551234_[-_0-9]+\\.mp3"));
        // The service has to create the folder itself; the assertion checks that it exists on
        // disk.
        assertTrue(new java.io.File(recorder.getOutputPath()).getParentFile().isDirectory());
        Notification notification = onlyNotification();
        assertEquals("Recorder Call", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.ic_recording_notification, notification.getSmallIcon().getResId());
        assertNotNull(notification.contentIntent);
        assertEquals("Start Recording!", ShadowToast.getTextOfLatestToast());
        // Unchecking releases the recorder rather than only stopping it.
        check(root, R.id.imv_layout_outgoingcall_addcall, false);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals("Stop Record!", ShadowToast.getTextOfLatestToast());

        // The speaker and mute boxes act straight on the AudioManager, and after both toggles the
        // mode is MODE_IN_CALL.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        check(root, R.id.imv_layout_outgoingcall_speaker, true);
        assertTrue(audio.isSpeakerphoneOn());
        check(root, R.id.imv_layout_outgoingcall_mute, true);
        assertTrue(audio.isMicrophoneMute());
        check(root, R.id.imv_layout_outgoingcall_mute, false);
        assertFalse(audio.isMicrophoneMute());
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());

        // Declining changes the screen in place: the status text, a red caller name and a hidden
        // decline button.
        root.findViewById(R.id.btn_layout_outgoingcall_deceline).performClick();
        assertEquals("Ending...", text(root, R.id.txv_layout_outgoingcall_typephone));
        assertEquals(Color.RED, ((TextView) root.findViewById(R.id.txv_layout_outgoingcall_phonenumber)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.btn_layout_outgoingcall_deceline).getVisibility());

        // onDestroy is called directly, not through a controller; after it the window manager
        // holds no view, so destroy removes the overlay.
        service.onDestroy();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().isEmpty());
    }

    @Test
    public void outgoingReceiverStartsOnFirstOffhookAndStopsAfterIdle() {
        // The number comes from EXTRA_PHONE_NUMBER of the outgoing-call broadcast and is passed on
        // as "num" once the phone goes off hook.
        new OutgoingCallIContactReceiver().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's setCallState notifies registered PhoneStateListeners at once, so the start
        // intent is already queued by the next line.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OutgoingCallService.class.getName(), started.getComponent().getClassName());
        assertEquals("5551234", started.getStringExtra("num"));
        // A second OFFHOOK in the same call must not start another screen.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // The stop comes 2500 ms after IDLE: at 2499 ms nothing has stopped, and one more
        // millisecond makes it due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2499));
        assertNull(shadowOf(app).getNextStoppedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(OutgoingCallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The ended call stopped listening: the next call's OFFHOOK starts one screen, not two.
        new OutgoingCallIContactReceiver().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "5559876"));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertEquals("5559876", shadowOf(app).getNextStartedService().getStringExtra("num"));
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // Lets the delayed stop run, so the ringing check below starts with no call in progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        // A call that rings here is an incoming one: its OFFHOOK starts no outgoing screen.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void mainStartedWithNumberStartsOutgoingScreenFromFavoriteButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("num", "5551234")).setup().get();
        idle();
        // Services started during setup are cleared, so the next read sees only the one the
        // favourite button starts.
        shadowOf(app).clearStartedServices();
        ((CompoundButton) main.findViewById(R.id.rdb_activity_main__favorite)).setChecked(true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OutgoingCallService.class.getName(), started.getComponent().getClassName());
        assertEquals("5551234", started.getStringExtra("num"));
    }

    @Test
    public void ringingScreenShowsCallerAndDeclineStopsBothScreens() {
        IncommingRingingCallScreenIContactService service =
                start(IncommingRingingCallScreenIContactService.class, "5551234");
        View root = overlay();
        assertEquals("Anna", text(root, R.id.txv_layout_ringingcall_phonenumber));
        assertEquals("calling", text(root, R.id.txv_layout_ringingcall_typephone));
        // A number not on the block list leaves the ringing service running.
        assertFalse(shadowOf(service).isStoppedBySelf());

        // getNextStoppedService returns stops in the order they were made: the ringing screen
        // first, then the off-hook one.
        root.findViewById(R.id.btn_layout_ringingcall_deceline).performClick();
        assertEquals(IncommingRingingCallScreenIContactService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(OffHookCallScreenIContactService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void ringingBlockedNumberEndsTheCall() {
        // The block list is one string in the "launchMarket" preferences, each entry followed by
        // an underscore. "555-1234" is stored with a dash yet must block 5551234.
        app.getSharedPreferences("launchMarket", Context.MODE_PRIVATE).edit()
                .putString("block", "5559876_555-1234_").commit();
        // A blocked number makes the service stop itself; 5550000, which is not listed, keeps it
        // running.
        assertTrue(shadowOf(start(IncommingRingingCallScreenIContactService.class, "5551234")).isStoppedBySelf());
        assertFalse(shadowOf(start(IncommingRingingCallScreenIContactService.class, "5550000")).isStoppedBySelf());

        app.getSharedPreferences("launchMarket", Context.MODE_PRIVATE).edit().putString("block", "").commit();
        // An empty list and an empty number must not be taken as a match.
        assertFalse(shadowOf(start(IncommingRingingCallScreenIContactService.class, "")).isStoppedBySelf());
    }

    @Test
    public void offHookScreenShowsCallerTimerRecordingAndDecline() {
        OffHookCallScreenIContactService service = start(OffHookCallScreenIContactService.class, "5551234");
        View root = overlay();
        assertEquals("Anna", text(root, R.id.txv_layout_offhook_phonenumber));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The timer ticks once a second on the main looper, so one simulated second shows
        // 00:00:01.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:01", text(root, R.id.txv_layout_offhook_timer));
        // Ticks count seconds: 3725 s reads 01:02:05, one day and one hour reads 01:00:00.
        ReflectionHelpers.setField(service, "elapsedMillis", 3724000);
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("01:02:05", text(root, R.id.txv_layout_offhook_timer));
        // 89,999,000 ms plus one tick is 90,000 s, which is 25 hours. The hours shown wrap at 24,
        // so they read 01.
        ReflectionHelpers.setField(service, "elapsedMillis", 90000 * 1000 - 1000);
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("01:00:00", text(root, R.id.txv_layout_offhook_timer));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Mute is a plain click on this screen, and each click flips the microphone state.
        root.findViewById(R.id.imv_layout_offhook_mute).performClick();
        assertTrue(audio.isMicrophoneMute());
        root.findViewById(R.id.imv_layout_offhook_mute).performClick();
        assertFalse(audio.isMicrophoneMute());
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());

        check(root, R.id.imv_layout_offhook_addcall, true);
        ShadowMediaRecorder recorder = mediaRecorder(service);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Recording on the off-hook screen posts the same "Recorder Call" notification as the
        // outgoing screen.
        assertEquals("Recorder Call", onlyNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Decline also finishes an ongoing recording, and the timer text gives way to the ending
        // label.
        root.findViewById(R.id.btn_layout_offhook_deceline).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals("Ending...", text(root, R.id.txv_layout_offhook_timer));
        assertEquals(Color.RED, ((TextView) root.findViewById(R.id.txv_layout_offhook_phonenumber)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.btn_layout_offhook_deceline).getVisibility());
    }

    @Test
    public void screensStartedWithoutNumber() {
        // Without a number the ringing screen still shows its status text.
        start(IncommingRingingCallScreenIContactService.class, null);
        assertEquals("calling", text(overlay(), R.id.txv_layout_ringingcall_typephone));

        OutgoingCallService outgoing = start(OutgoingCallService.class, null);
        check(overlay(), R.id.imv_layout_outgoingcall_addcall, true);
        // With no number there is no recorder: checking the box leaves the field null.
        assertNull(ReflectionHelpers.getField(outgoing, "recorder"));
        // Once killed, the outgoing screen is not restarted without its start intent.
        assertEquals(Service.START_NOT_STICKY,
                outgoing.onStartCommand(new Intent(app, OutgoingCallService.class), 0, 2));
    }

    @Test
    public void offHookStartedAgainKeepsOneTimerAndItsRecordingUntilDestroyed() {
        // A controller is kept so the same instance can get a second start command and be
        // destroyed later.
        ServiceController<OffHookCallScreenIContactService> controller = Robolectric.buildService(
                OffHookCallScreenIContactService.class, new Intent(app, OffHookCallScreenIContactService.class)
                        .putExtra("num", "5551234")).create().startCommand(0, 1);
        View root = overlay();
        check(root, R.id.imv_layout_offhook_addcall, true);
        // Read before the restart, so the check after destroy is on the recorder that started
        // first.
        ShadowMediaRecorder recorder = mediaRecorder(controller.get());
        // The second start, id 2, must not add a timer: with two timers running, one second would
        // already read 00:00:02.
        controller.startCommand(0, 2);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:01", text(root, R.id.txv_layout_offhook_timer));

        // The caller hangs up: the recording is finished and the timer stops.
        controller.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // A further second still reads 00:00:01, so no tick runs after destroy.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:01", text(root, R.id.txv_layout_offhook_timer));
    }

    /** A microphone that another app holds: starting to record fails. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        /**
         * Every start() under this shadow throws IllegalStateException; all other calls keep
         * ShadowMediaRecorder's behaviour.
         */
        @Implementation
        @Override
        protected void start() {
            throw new IllegalStateException("microphone in use");
        }
    }

    /**
     * The Config swaps in BusyMicrophone for this test only.
     */
    @Test
    @Config(shadows = BusyMicrophone.class)
    public void recordingThatCannotStartIsNotShownAsRunning() {
        start(OutgoingCallService.class, "5551234");
        CompoundButton box = overlay().findViewById(R.id.imv_layout_outgoingcall_addcall);
        box.setChecked(true);
        // A failed start puts the box back to unchecked.
        assertFalse(box.isChecked());
        start(OffHookCallScreenIContactService.class, "5551234");
        box = overlay().findViewById(R.id.imv_layout_offhook_addcall);
        box.setChecked(true);
        assertFalse(box.isChecked());
        // Neither screen posts a recording notification when the start fails.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    @Test
    public void recordingsSkipUnreadableFilesAndKeepNamesWithUnderscores() throws Exception {
        // The loader reads RecorderContact under external storage, the same folder the recorder
        // writes to.
        File folder = new File(Environment.getExternalStorageDirectory(), "RecorderContact");
        folder.mkdirs();
        File recording = new File(folder, "ann_lee_2024-3-7_9-5-12.mp3");
        File stray = new File(folder, "notes.mp3");
        // Neither of these files gets duration metadata: one is not an mp3, the other is an mp3
        // named like a recording.
        for (String name : new String[] {"readme.txt", "5551234_2024-3-8_10-0-0.mp3"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        // Both get a duration of 1000 ms, but notes.mp3 is still expected to be skipped, since its
        // name has no date or time part.
        for (File file : new File[] {recording, stray}) {
            assertTrue(file.createNewFile());
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        }
        List<RecordingInfo> all = RecordingLoader.loadRecordings();
        // Only ann_lee_2024-3-7_9-5-12.mp3 passes. It splits at its last two underscores into the
        // name ann_lee, the date 2024-3-7 and the time 9-5-12.
        assertEquals(1, all.size());
        assertEquals("ann_lee", all.get(0).contactName);
        // The year is the first dash part of the date, and the hour is the first dash part of the
        // time.
        assertEquals("2024", all.get(0).year);
        assertEquals("9", all.get(0).hour);
    }
}
