/*
 * Full-screen call activity: onCreate picks a background from the "launchMarket" preferences
 * theme, shows the caller number from the launching intent with its contact name, and registers a
 * call-state listener. That listener then drives the screen: on ringing it wires accept and
 * decline, on off-hook it swaps to the answered row, and on idle it restores audio, re-enables the
 * keyguard and closes. Accept answers through a headset-hook key event and starts a repeating
 * handler task that shows the call duration; decline and the quick actions end the call through
 * the hidden ITelephony interface. The reminder and message panels are tracked by string flags
 * that Back also reads, and they either save a call-back row into the callerid table or send a
 * quick-reply SMS before hanging up.
 */
package com.dorrario.slidetoanswer.inconimgcalls;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.bumptech.glide.Glide;
import com.dorrario.slidetoanswer.blur.BitmapBlurHelper;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.icallerscreen.fullscreencallerid.R;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;

public class CallIncoming extends Activity {

    ImageView declineButton, acceptButton, answeredDeclineButton, reminderIcon, messageIcon, speakerButton,
            muteButton, addCallButton, contactButton;
    LinearLayout acceptLayout, declineLayout, msg1Layout, msg2Layout, msg3Layout, min5Layout,
            min10Layout, min30Layout, min45Layout;
    TextView messageCancel, remindCancel, messageText, quickMsg1, quickMsg2, quickMsg3, durationText;
    FrameLayout messagePanel, remindPanel;
    TextEffect nameText, numberText;

    TelephonyManager telephonyManager;
    CallStateListener callStateListener;

    /**
     * Number from the intent's "number" extra; the reminder and SMS actions use it, and the
     * ringing state never updates it.
     */
    String callerNumber = "";
    /**
     * Panel flags hold "0" or "1" as strings; the listeners set them and onBackPressed reads them
     * to choose which panel to close.
     */
    String messageVisible = "0";
    String remindVisible = "0";
    SharedPreferences prefs;
    Context baseContext = getBaseContext();
    /**
     * Timer totals in milliseconds: elapsedMs is the time since startTime and totalMs adds
     * accumulatedMs, which nothing in this class changes from 0, so the total equals the elapsed
     * time.
     */
    private long accumulatedMs = 0L;
    private long elapsedMs = 0L;
    private long totalMs = 0L;
    private BitmapBlurHelper imageBlur = new BitmapBlurHelper(this);
    /**
     * Created with the activity, so it posts to the looper of the thread that builds it; it runs
     * timerRunnable and is cleared in onDestroy.
     */
    private Handler uiHandler = new Handler();
    /**
     * uptimeMillis of the last accept tap; the timer measures from here.
     */
    private long startTime = 0;
    /**
     * Ringer mode captured in onCreate and put back when the call goes idle.
     */
    private int ringerMode;
    private Runnable timerRunnable = new DurationUpdater();

    // Saves the caller for a later call back, shows the reminder time and ends the call.
    private void scheduleReminder(int minutes) {
        // The contact lookup runs a second time for a known number; a number without a contact is
        // stored under "Unknown".
        String str = lookupContactName(getApplicationContext(), callerNumber) == null ? "Unknown"
                : lookupContactName(getApplicationContext(), callerNumber);
        Calendar calendar = Calendar.getInstance();
        // Calendar field 11 is HOUR_OF_DAY and 12 is MINUTE.
        int hour2 = calendar.get(11);
        Integer hour;
        Integer minute;
        // The hour is raised by one when the minutes pass 59, and the minute comes from
        // calendar.add; for example, at 14:58 plus 5 the hour becomes 15 and the minute 3, giving
        // "15:3" with no zero padding, while at 23:58 plus 5 the hour becomes 0.
        if (calendar.get(12) + minutes >= 60) {
            if (hour2 + 1 >= 24) {
                hour = 0;
            } else {
                hour2++;
                hour = hour2;
            }
            calendar.add(12, minutes);
            minute = calendar.get(12);
        } else {
            hour = hour2;
            calendar.add(12, minutes);
            minute = calendar.get(12);
        }
        String content = hour + ":" + minute;
        Toast.makeText(getApplicationContext(), String.valueOf(content), Toast.LENGTH_LONG).show();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("customername", str);
        localContentValues.put("customerno", callerNumber);
        // The reminder time is stored in the same "h:m" form that MyServices compares.
        localContentValues.put("time", content);
        // Opens the database, inserts one row into the "callerid" table and closes it through
        // dbHelper, all before the call is ended.
        CallerIdDatabase callerid = new CallerIdDatabase(getApplicationContext());
        callerid.open();
        callerid.insert("callerid", localContentValues);
        callerid.dbHelper.close();
        endCall2();
    }

    /**
     * Queries the contacts PhoneLookup filter URI for the encoded number and returns the first
     * row's display_name, or null when the cursor is null or empty; an open cursor is closed
     * before returning.
     */
    public static String lookupContactName(Context context, String phoneNumber) {
        String str = null;
        Cursor query = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
                new String[]{"display_name"}, null, null, null);
        if (query != null) {
            if (query.moveToFirst()) {
                str = query.getString(query.getColumnIndex("display_name"));
            }
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return str;
    }

    /**
     * Ends the current call through ITelephony.endCall; any reflection or linkage failure is only
     * printed, so callers get no result and the call goes on.
     */
    public final void endCall2() {
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getITelephony is hidden, so it is reached through reflection
            Method method = Class.forName(telephony.getClass().getName()).getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            ((ITelephony) method.invoke(telephony)).endCall();
        } catch (Exception | LinkageError localException) {
            System.out.println("error on end call : " + localException.getMessage());
            localException.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        if (remindVisible.equalsIgnoreCase("1")) {
            remindPanel.setVisibility(View.GONE);
            remindVisible = "0";
        } else {
            if (messageVisible.equalsIgnoreCase("1")) {
                messagePanel.setVisibility(View.GONE);
                messageVisible = "0";
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The duration timer and the call-state listener end with the screen.
        uiHandler.removeCallbacks(timerRunnable);
        telephonyManager.listen(callStateListener, 0);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.whatsincomingcall);

        ImageView view = findViewById(R.id.finaly);
        prefs = getSharedPreferences("launchMarket", MODE_PRIVATE);
        int theme = prefs.getInt("theme", 1);
        // This first read defaults to 1; the read below defaults to 0 and sets the background
        // again, so when no theme is stored the photo branch decides the look.
        view.setBackgroundResource(FontUtils.themeBackgrounds[theme]);


        int i = prefs.getInt("theme", 0);
        // Theme 1 uses bgr_ios, theme 0 uses the photo saved under "uriphoto", and any other value
        // n uses themeBackgrounds[n - 1]; for example, theme 3 loads index 2.
        if (i == 1) {
            view.setBackgroundResource(R.drawable.bgr_ios);
        } else {
            if (i == 0) {
                String str = prefs.getString("uriphoto", "");
                if (!str.isEmpty()) {
                    try {
                        Bitmap b = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(str));
                        // Any failure to read or blur the photo lets the catch below load
                        // the fallback background.
                        view.setImageBitmap(imageBlur.blur(b));
                        // Image alpha 30 out of 255 leaves the blurred photo faint over the
                        // themeBackgrounds[1] background.
                        view.setImageAlpha(30);
                        view.setBackgroundResource(FontUtils.themeBackgrounds[1]);
                    } catch (Exception localException2) {
                        localException2.printStackTrace();
                        Glide.with(this).load(Integer.valueOf(FontUtils.themeBackgrounds[1])).centerCrop().into(view);
                    }
                } else {
                    // With no saved photo, Glide loads themeBackgrounds[1] centre-cropped as the
                    // view's image.
                    Glide.with(this).load(Integer.valueOf(FontUtils.themeBackgrounds[1])).centerCrop().into(view);
                }

            } else {
                view.setBackgroundResource(FontUtils.themeBackgrounds[i - 1]);
                new StringBuilder("img_main111111111     incoming______").append(view);
            }
        }


        nameText = (TextEffect) findViewById(R.id.txtincomingname);
        numberText = (TextEffect) findViewById(R.id.txtincomingno);
        durationText = (TextView) findViewById(R.id.txtincomingduration);
        messageText = (TextView) findViewById(R.id.txtmessage);
        quickMsg1 = (TextView) findViewById(R.id.txtmsg1);
        quickMsg2 = (TextView) findViewById(R.id.txtmsg2);
        quickMsg3 = (TextView) findViewById(R.id.txtmsg3);

        declineButton = (ImageView) findViewById(R.id.incalldecline);
        acceptButton = (ImageView) findViewById(R.id.incallaccept);
        answeredDeclineButton = (ImageView) findViewById(R.id.answered_call_btn_decline);

        declineLayout = (LinearLayout) findViewById(R.id.inrlout);
        acceptLayout = (LinearLayout) findViewById(R.id.incoming_lout_accept);

        messagePanel = (FrameLayout) findViewById(R.id.lout_message);
        remindPanel = (FrameLayout) findViewById(R.id.lout_remindme);

        messageCancel = (TextView) findViewById(R.id.lout_cancel);
        msg1Layout = (LinearLayout) findViewById(R.id.lymsg1);
        msg2Layout = (LinearLayout) findViewById(R.id.lymsg2);
        msg3Layout = (LinearLayout) findViewById(R.id.lymsg3);

        remindCancel = (TextView) findViewById(R.id.lout_remindercancel);
        min5Layout = (LinearLayout) findViewById(R.id.lout_5min);
        min10Layout = (LinearLayout) findViewById(R.id.lout_10min);
        min30Layout = (LinearLayout) findViewById(R.id.lout_30min);
        min45Layout = (LinearLayout) findViewById(R.id.lout_45min);

        speakerButton = (ImageView) findViewById(R.id.imgspeaker);
        muteButton = (ImageView) findViewById(R.id.imgmute);
        addCallButton = (ImageView) findViewById(R.id.imgaddcall);
        contactButton = (ImageView) findViewById(R.id.imgcontact);

        reminderIcon = (ImageView) findViewById(R.id.reminde_icon);
        messageIcon = (ImageView) findViewById(R.id.message_icon);

        // Selecting the name view lets a marquee-ellipsized name scroll.
        nameText.setSelected(true);

        callStateListener = new CallStateListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The ringer mode is read before anything changes it, so the idle state can restore it.
        ringerMode = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        // From here on, call-state changes drive the screen; the listener is removed on idle and
        // again in onDestroy.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            new Random().nextInt(100);
        }

        // A CallType extra opens the screen with the accept row hidden and the other row shown,
        // the same switch the off-hook state makes.
        if (getIntent().hasExtra("CallType")) {
            acceptLayout.setVisibility(View.GONE);
            declineLayout.setVisibility(View.VISIBLE);
        }

        callerNumber = getIntent().getStringExtra("number");
        numberText.setText(callerNumber);
        // An unknown number shows "Unknown"; a known one triggers a second lookup for its name.
        if (lookupContactName(getApplicationContext(), callerNumber) == null) {
            nameText.setText("Unknown");
        } else {
            nameText.setText(lookupContactName(getApplicationContext(), callerNumber));
        }

        // Accept and decline are not wired here; the ringing state sets their listeners, so they
        // do nothing until the phone reports ringing.
        reminderIcon.setOnClickListener(new ReminderClickListener());

        messageIcon.setOnClickListener(new MessageClickListener());

        muteButton.setOnClickListener(new MuteClickListener());

        contactButton.setOnClickListener(new ContactClickListener());

        speakerButton.setOnClickListener(new SpeakerClickListener());
    }

    /**
     * Opens the reminder panel and binds its cancel row and its 5, 10, 30 and 45 minute rows again
     * on every tap; each minute row passes its count to scheduleReminder.
     */
    final class ReminderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The toast shows as soon as the panel opens, before any time is picked.
            Toast.makeText(getApplicationContext(), "We will notify after some time", Toast.LENGTH_LONG).show();
            remindPanel.setVisibility(View.VISIBLE);
            remindVisible = "1";


            // The cancel action hides the panel and clears remindVisible, so Back then acts on the
            // message panel.
            remindCancel.setOnClickListener(new CloseRemindListener());

            min5Layout.setOnClickListener(new Remind5Listener());

            min10Layout.setOnClickListener(new Remind10Listener());

            min30Layout.setOnClickListener(new Remind30Listener());

            min45Layout.setOnClickListener(new Remind45Listener());
        }

        final class CloseRemindListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                remindPanel.setVisibility(View.GONE);
                remindVisible = "0";
            }
        }

        final class Remind5Listener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                scheduleReminder(5);
            }

        }

        final class Remind10Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                scheduleReminder(10);
            }
        }

        final class Remind30Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                scheduleReminder(30);
            }
        }

        final class Remind45Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                scheduleReminder(45);
            }
        }
    }

    /**
     * Shows the message panel and binds cancel and three quick-reply rows again on every tap; each
     * row sends the text its quickMsg view currently shows to callerNumber and then ends the call.
     */
    final class MessageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The toast shows when the panel opens, before any message is chosen.
            Toast.makeText(getApplicationContext(), "Sending msg...", Toast.LENGTH_LONG).show();
            messagePanel.setVisibility(View.VISIBLE);
            messageVisible = "1";

            messageCancel.setOnClickListener(new CloseMessageListener());
            msg1Layout.setOnClickListener(new SendMessage1Listener());
            msg2Layout.setOnClickListener(new SendMessage2Listener());
            msg3Layout.setOnClickListener(new SendMessage3Listener());
        }

        /**
         * Hides the panel and clears messageVisible.
         */
        final class CloseMessageListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                messagePanel.setVisibility(View.GONE);
                messageVisible = "0";
            }
        }

        final class SendMessage1Listener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                SmsManager sm = SmsManager.getDefault();
                // No sent or delivery intents are passed, so the outcome of the send is not
                // reported, and the call ends right after the send is requested.
                sm.sendTextMessage(callerNumber, null, quickMsg1.getText().toString(), null, null);
                endCall2();
            }

        }

        final class SendMessage2Listener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                SmsManager sm = SmsManager.getDefault();
                sm.sendTextMessage(callerNumber, null, quickMsg2.getText().toString(), null, null);
                endCall2();
            }
        }

        final class SendMessage3Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                SmsManager sm = SmsManager.getDefault();
                sm.sendTextMessage(callerNumber, null, quickMsg3.getText().toString(), null, null);
                endCall2();
            }
        }

    }

    /**
     * Toggles the microphone mute from its current state and swaps the icon to match; unmuting
     * then sets MODE_NORMAL, while muting sets MODE_IN_CALL first.
     */
    final class MuteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                // The half-second sleep runs on the thread handling the click, before the audio
                // state is read.
                Thread.sleep(500L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.isMicrophoneMute()) {
                audioManager.setMicrophoneMute(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                Bitmap localBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.muteoff)).getBitmap();
                muteButton.setImageBitmap(localBitmap);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setMicrophoneMute(true);
                Bitmap localBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.muteon)).getBitmap();
                muteButton.setImageBitmap(localBitmap);
            }
        }
    }

    /**
     * Toggles the speakerphone the same way: turning it off sets MODE_NORMAL afterwards, turning
     * it on sets MODE_IN_CALL before enabling it, and the icon follows the new state.
     */
    final class SpeakerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
            AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            Drawable localDrawable;
            if (localAudioManager.isSpeakerphoneOn()) {


                localAudioManager.setSpeakerphoneOn(false);
                localAudioManager.setMode(AudioManager.MODE_NORMAL);
                localDrawable = getResources().getDrawable(R.drawable.speskeroff);
                Bitmap localBitmap = ((BitmapDrawable) localDrawable).getBitmap();
                speakerButton.setImageBitmap(localBitmap);
            } else {
                localAudioManager.setMode(AudioManager.MODE_IN_CALL);
                localAudioManager.setSpeakerphoneOn(true);
                localDrawable = getResources().getDrawable(R.drawable.speskeron);
                Bitmap localBitmap = ((BitmapDrawable) localDrawable).getBitmap();
                speakerButton.setImageBitmap(localBitmap);
            }

        }
    }

    /**
     * Opens the Contact screen over this one with no transition animation.
     */
    final class ContactClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(CallIncoming.this, Contact.class));
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Formats totalMs as mm:ss; for example, 125400 ms gives 125 s, that is minutes 2 and seconds
     * 5, and "002" trimmed to its last two characters gives "02:05".
     */
    final class DurationUpdater implements Runnable {

        @Override
        public final void run() {
            elapsedMs = SystemClock.uptimeMillis() - startTime;
            totalMs = accumulatedMs + elapsedMs;
            final int totalSeconds = (int) (totalMs / 1000L);
            final int minutes = totalSeconds / 60;
            final int seconds = totalSeconds % 60;
            final StringBuilder sb = new StringBuilder();
            final StringBuilder sb2 = new StringBuilder();
            // Prefixing "00" and keeping the last two characters pads minutes to two digits; at
            // 100 minutes and above only the last two digits stay, so 105 minutes shows as "05".
            sb2.append("00");
            sb2.append(String.valueOf(minutes));
            final String string = sb2.toString();
            sb.append(string.substring(string.length() - 2, string.length()));
            sb.append(":");
            sb.append(String.format("%02d", seconds));
            durationText.setText(sb.toString());
            // Reposts after 1 ms, redrawing almost continuously until the activity is destroyed.
            uiHandler.postDelayed(this, 1L);
        }
    }

    /**
     * Reacts to each call-state change for this screen; it is registered in onCreate and
     * unregistered both on idle and in onDestroy.
     */
    private final class CallStateListener extends PhoneStateListener {
        /**
         * Set true on the first ringing state and never reset.
         */
        public boolean wasRinging;

        @Override
        public final void onCallStateChanged(final int value, final String s) {
            if (TelephonyManager.CALL_STATE_RINGING == value) {
                this.wasRinging = true;
                // The number the ringing state reports updates the labels only; callerNumber keeps
                // the intent's value.
                numberText.setText(s);
                if (lookupContactName(getApplicationContext(), s) == null) {
                    nameText.setText("Unknown");
                } else {
                    nameText.setText(lookupContactName(getApplicationContext(), s));
                }
                try {
                    declineButton.setOnClickListener(new HangUpListener());
                    acceptButton.setOnClickListener(new MediaButtonListener());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (TelephonyManager.CALL_STATE_OFFHOOK == value) {
                // Once off-hook, the accept row is hidden and the answered decline button is wired
                // to end the call.
                acceptLayout.setVisibility(View.GONE);
                declineLayout.setVisibility(View.VISIBLE);
                answeredDeclineButton.setOnClickListener(new EndCallListener());
                if (!this.wasRinging) {
                }
            } else if (TelephonyManager.CALL_STATE_IDLE == value) {
                // On idle the ringer goes back to the mode the screen opened with, the audio mode
                // to normal, the keyguard that MyReceiver disabled is re-enabled and the screen closes.
                final AudioManager am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                am.setRingerMode(ringerMode);
                am.setMode(AudioManager.MODE_NORMAL);
                if (MyReceiver.lock != null) {
                    MyReceiver.lock.reenableKeyguard();
                }
                telephonyManager.listen(callStateListener, 0);
                finish();
            }
        }

        final class EndCallListener implements View.OnClickListener {

            @Override
            public final void onClick(final View view) {
                endCall2();
            }
        }

        /**
         * Decline button for the ringing state; it ends the call the same way as EndCallListener.
         */
        final class HangUpListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                endCall2();
            }
        }

        /**
         * Answers the ringing call: it restarts the duration timer, then on API 23 and later sends
         * a headset-hook key to the telecom media session and falls back to the input keyevent
         * shell command, which older versions use directly; every failure is only printed.
         */
        final class MediaButtonListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {

                // Starts the timer as soon as answer is tapped, before the call is known to be
                // answered; a second tap restarts it rather than adding another.
                startTime = SystemClock.uptimeMillis();
                uiHandler.removeCallbacks(timerRunnable);
                uiHandler.postDelayed(timerRunnable, 0);
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // answer by sending a headset-hook key to the telecom media session
                        boolean sent = false;
                        try {
                            // getActiveSessions throws SecurityException unless
                            // NotificationReceiverService is enabled as a notification listener;
                            // that case is caught and leaves sent false, so the shell fallback
                            // runs.
                            Iterator<MediaController> iterator = ((MediaSessionManager) getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE)).getActiveSessions(new ComponentName(getApplicationContext(), NotificationReceiverService.class)).iterator();
                            while (iterator.hasNext()) {
                                MediaController mediaController = iterator.next();
                                // Only the session owned by com.android.server.telecom gets the
                                // key, and the loop stops at the first one found.
                                if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                                    // Only an ACTION_UP event is dispatched; sent records whether
                                    // the controller accepted it.
                                    sent = mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                                    break;
                                }
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                        // Key code 79 is KEYCODE_HEADSETHOOK; this shell fallback runs only when
                        // the media button was not sent, so a second hook cannot hang up.
                        if (!sent) {
                            Runtime.getRuntime().exec(new StringBuilder("input keyevent ").append(Integer.toString(79)).toString());
                        }

                    } else {
                        // Before API 23 the shell command is the only way to answer; exec starts
                        // it without waiting for it to finish.
                        Runtime.getRuntime().exec(new StringBuilder("input keyevent ").append(Integer.toString(79)).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
