/*
 * Shows an in-call screen for a dialled number: it draws a themed or blurred photo background,
 * looks up the contact name for the "number" extra and registers a call-state listener. When the
 * line goes off hook, the listener stamps the connect time and starts CallTimer, which keeps
 * durationText updated. A second ringing number replaces the shown number and name. When the line
 * goes idle, the audio settings are reset and the screen closes. The mute and speaker buttons
 * toggle AudioManager state, and ending a call goes through endCall3.
 */
package com.dorrario.slidetoanswer.inconimgcalls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.bumptech.glide.Glide;
import com.dorrario.slidetoanswer.blur.BitmapBlurHelper;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.icallerscreen.fullscreencallerid.R;

import java.lang.reflect.Method;

public class CallOutgoing extends Activity {
	/**
	 * Timer state: connectTime is the uptime stamp taken at off hook, and baseDuration stays 0
	 * here, so totalMillis equals elapsedMillis.
	 */
	private long baseDuration = 0, elapsedMillis = 0, totalMillis = 0,
			connectTime = 0;
	ImageView contactButton;
	private Handler handler = new Handler();
	ImageView speakerButton;
	ImageView addCallButton;
	ImageView muteButton;
	RelativeLayout rootLayout;
	private PhoneListener phoneListener;
	TelephonyManager telephonyManager;
	/**
	 * The one timer instance; handler posts and removes callbacks by object identity, so every
	 * restart and removal must use this same field.
	 */
	private Runnable timerRunnable = new CallTimer(this);
	TextView numberText,durationText,nameText;
	String phoneNumber = "";
	SharedPreferences prefs;
	ImageView declineButton;

	/**
	 * Returns the display name of the first contact matching the number, found through the
	 * PhoneLookup filter URI with the number URI-encoded; gives null when the cursor is null or
	 * has no rows, which callers show as "Unknown".
	 */
	public static String getContactName(Context poContext, String poPhoneNumber) {
		String lsResult = null;

		Cursor loCursor = poContext.getContentResolver().query(
				Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(poPhoneNumber)),
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
				null, null, null);

		if (loCursor != null) {
			if (loCursor.moveToFirst()) {
				lsResult = loCursor.getString(loCursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			}

			if ((loCursor != null) && (!loCursor.isClosed())) {
				loCursor.close();
			}
		}

		return lsResult;
	}

	private BitmapBlurHelper blurHelper = new BitmapBlurHelper(this);


	/**
	 * Ends the current call by reflecting getITelephony out of the TelephonyManager and calling
	 * endCall on what it returns; any exception or LinkageError is only printed, so on failure the
	 * line never goes idle and the screen stays open.
	 */
	public final void endCall3() {
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Look up the hidden getITelephony method on the manager's class
			Class c = Class.forName(telephonyManager.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");

			// Ignore that the method is supposed to be private
			m.setAccessible(true);

			// Invoke the method
			ITelephony telephony = (ITelephony) m.invoke(telephonyManager);
			telephony.endCall();

		} catch (Exception | LinkageError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Call-state callbacks drive this screen; the listener is registered in onCreate and
	 * unregistered on idle and in onDestroy. Its constructor ignores its argument, because the
	 * inner class reaches the activity's fields directly.
	 */
	private final class PhoneListener extends PhoneStateListener {
		public boolean answered;

		public final void onCallStateChanged(int state, String incomeNumber) {
			if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				// OFF HOOK
				connectTime = SystemClock.uptimeMillis();
				// A later off-hook report restarts the one timer rather than adding another.
				handler.removeCallbacks(timerRunnable);
				handler.postDelayed(timerRunnable, 0);
				// The decline button gets its listener only here, so until the line is reported
				// off hook, tapping it does nothing.
				declineButton.setOnClickListener(new EndCallListener());
				if (!answered) {
				}

			} else if (TelephonyManager.CALL_STATE_RINGING == state) {
				// RINGING
				numberText.setText(incomeNumber);
				// A ringing state while this screen is up shows the ringing caller's number and
				// name in place of the dialled ones; a found name is looked up a second time to
				// set it.
				if (getContactName(getApplicationContext(), incomeNumber) == null) {
					nameText.setText("Unknown");
				} else {
					nameText.setText(getContactName(getApplicationContext(),
							incomeNumber));
				}
				try {
					// From here on, a tap anywhere on the root layout ends a call through
					// endCall3.
					rootLayout.setOnClickListener(new HangUpListener());
				} catch (Exception e) {
				}

			} else if (TelephonyManager.CALL_STATE_IDLE == state) {
				// ENDED
				final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// Mute, speaker and in-call mode set by the toggles are system audio settings that
				// outlive this activity, so they are undone before it closes.
				audioManager.setMicrophoneMute(false);
				audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				// Callbacks stop before finish, so a later state change cannot reach the closing
				// screen.
				telephonyManager.listen(phoneListener,
						PhoneStateListener.LISTEN_NONE);
				finish();

			}
		}

		final class EndCallListener implements View.OnClickListener {
			final public void onClick(View v) {
				endCall3();
			}
		}

		final class HangUpListener implements View.OnClickListener {
			final public void onClick(View v) {
				endCall3();
			}
		}

		private PhoneListener(CallOutgoing ui) {

		}
	}

	@Override
	protected void onDestroy() {
		// The timer and the call-state listener end with the screen.
		handler.removeCallbacks(timerRunnable);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsoutgoingcall);

		ImageView img_main = (ImageView) findViewById(R.id.finaly1);
		// The theme choice is an int under "theme" in the "launchMarket" preferences.
		prefs = getSharedPreferences("launchMarket", MODE_PRIVATE);
int themeint=prefs.getInt("theme", 0);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		img_main.setBackgroundResource(FontUtils.themeBackgrounds[themeint]);


		// The same key is read again with another default: when it is unset, themeint is 0 but
		// themeinco is 1, giving bgr_ios. When it is set, both match; theme 3, for example, first
		// sets themeBackgrounds[3], and the else branch then replaces it with themeBackgrounds[2].
		int themeinco = prefs.getInt("theme", 1);
		if (themeinco == 1) {
			img_main.setBackgroundResource(R.drawable.bgr_ios);

		} else if (themeinco == 0) {
			// Theme 0 means a user photo whose URI string is stored under "uriphoto".
			String uriphotoc = prefs.getString("uriphoto", "");
			if (uriphotoc.isEmpty()) {
				Glide.with(this).load(FontUtils.themeBackgrounds[1])
						.centerCrop().into(img_main);
			} else {
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), Uri.parse(uriphotoc));
					// The blurred photo is drawn at alpha 30 of 255 over themeBackgrounds[1]; if
					// loading or blurring throws, that plain background is loaded centre-cropped
					// instead.
					img_main.setImageBitmap(blurHelper.blur(bitmap));
					img_main.setImageAlpha(30);
					img_main.setBackgroundResource(FontUtils.themeBackgrounds[1]);
				} catch (Exception e) {
					e.printStackTrace();
					Glide.with(this).load(FontUtils.themeBackgrounds[1])
					.centerCrop().into(img_main);

				}

			}

		} else {
			img_main.setBackgroundResource(FontUtils.themeBackgrounds[themeint-1]);

		}

		nameText = (TextView) findViewById(R.id.txtoutgoingname);
		numberText = (TextView) findViewById(R.id.txtoutgoingno);
		durationText = (TextView) findViewById(R.id.txtoutgoingduration);
		declineButton = (ImageView) findViewById(R.id.answered_call_btn_decline);

		speakerButton = (ImageView) findViewById(R.id.imgspeaker);
		muteButton = (ImageView) findViewById(R.id.imgmute);
		contactButton = (ImageView) findViewById(R.id.imgcontact);
		addCallButton = (ImageView) findViewById(R.id.imgaddcall);
		// Selecting the name view lets a marquee, if the layout sets one, scroll a long name.
		nameText.setSelected(true);

		// The listener's callbacks use the views found above, so it is registered only after the
		// findViewById calls.
		phoneListener = new PhoneListener(CallOutgoing.this);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// MyReceiver adds this extra when it opens the screen for an outgoing call.
		phoneNumber = getIntent().getStringExtra("number");
		numberText.setText(phoneNumber);
		if (getContactName(getApplicationContext(), phoneNumber) == null) {
			nameText.setText("Unknown");
		} else {
			nameText.setText(getContactName(getApplicationContext(),
					phoneNumber));
		}
		// The add-call button gets no listener here, and decline is wired only at off hook.
		muteButton.setOnClickListener(new MuteToggleListener());
		contactButton.setOnClickListener(new ContactOpenListener());
		speakerButton.setOnClickListener(new SpeakerToggleListener());
	}

	/**
	 * Formats elapsed call time as MM:SS and reposts itself, so it runs until the activity is
	 * destroyed. For example, 125000 ms gives 125 s, shown as minute 2 and second 5, "02:05".
	 */
	final class CallTimer implements Runnable {
		public final void run() {
			elapsedMillis = SystemClock.uptimeMillis() - connectTime;
			totalMillis = baseDuration + elapsedMillis;
			int sec = (int) (totalMillis / 1000);
			int minute = sec / 60;
			sec = sec % 60;
			// Minutes are padded by prefixing "00" and keeping the last two characters, so 7 gives
			// "07" and 125 gives "25"; seconds are padded with %02d.
			String seconds = "00"+String.valueOf(minute);
		    seconds = seconds.substring(seconds.length() - 2, seconds.length());
			durationText.setText(seconds + ":"
					+ String.format("%02d", sec));
			// Reposts after 1 ms, so the text is recomputed many times a second until it is
			// removed in onDestroy or at an off-hook restart.
			handler.postDelayed(this, 1);
		}

		CallTimer(CallOutgoing outGoingCallActivity) {

		}
	}

	/**
	 * Opens the contact list over the call screen with no transition animation.
	 */
	final class ContactOpenListener implements View.OnClickListener {
		public final void onClick(View paramView) {
			startActivity(new Intent(CallOutgoing.this, Contact.class));
			overridePendingTransition(0, 0);
		}
	}

	final class MuteToggleListener implements View.OnClickListener {
		public final void onClick(View paramView) {
			try {
				// Each toggle sleeps 500 ms on the main thread before it reads the current state.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}

			AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The icon shows the new state. Unmuting returns the audio mode to normal, and muting
			// switches to in-call mode first. The mode is shared with the speaker toggle, so
			// turning either one off resets it for both.
			if (localAudioManager.isMicrophoneMute()) {
				localAudioManager.setMicrophoneMute(false);
				localAudioManager.setMode(AudioManager.MODE_NORMAL);
				Bitmap btmp = ((BitmapDrawable) CallOutgoing.this
						.getResources().getDrawable(R.drawable.muteoff))
						.getBitmap();
				muteButton.setImageBitmap(btmp);

			} else {
				localAudioManager.setMode(AudioManager.MODE_IN_CALL);
				localAudioManager.setMicrophoneMute(true);
				Bitmap btmp1 = ((BitmapDrawable) CallOutgoing.this
						.getResources().getDrawable(R.drawable.muteon))
						.getBitmap();
				muteButton.setImageBitmap(btmp1);

			}
		}
	}

	final class SpeakerToggleListener implements View.OnClickListener {
		public final void onClick(View paramView) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}

			AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Same pattern as mute: the speakerphone flag is read and flipped, and the matching
			// speskeron or speskeroff icon is shown.
			if (localAudioManager.isSpeakerphoneOn()) {
				localAudioManager.setSpeakerphoneOn(false);
				localAudioManager.setMode(AudioManager.MODE_NORMAL);
				Bitmap btmp = ((BitmapDrawable) CallOutgoing.this
						.getResources().getDrawable(R.drawable.speskeroff))
						.getBitmap();
				speakerButton.setImageBitmap(btmp);

			} else {
				localAudioManager.setMode(AudioManager.MODE_IN_CALL);
				localAudioManager.setSpeakerphoneOn(true);
				Bitmap btmp1 = ((BitmapDrawable) CallOutgoing.this
						.getResources().getDrawable(R.drawable.speskeron))
						.getBitmap();
				speakerButton.setImageBitmap(btmp1);

			}
		}
	}
}
