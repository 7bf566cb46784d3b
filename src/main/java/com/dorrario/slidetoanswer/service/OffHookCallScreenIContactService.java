package com.dorrario.slidetoanswer.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.blur.BitmapBlurHelper;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.CallUtils;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.other.KeyguardUtils;
import com.dorrario.slidetoanswer.recording.CallRecorder;
import com.icallerscreen.fullscreencallerid.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A {@link Service} that shows the in-call screen while a call is off-hook, by adding a {@link View} on the
 * {@link WindowManager}.
 * 
 * @see WindowManager
 * */
public class OffHookCallScreenIContactService extends Service implements View.OnClickListener {

	/** the only instance of this {@link Service} */
	private static OffHookCallScreenIContactService instance = null;

	/** the {@link Context} of this {@link Service} */
	static Context appContext = null;

	private LayoutInflater inflater = null;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	/** the root {@link View} that is initially inflated and added to the {@link WindowManager} */
	private View rootView = null;

	/** the start Id of this {@link Service} */
	private int startId = 0;

	private TextView phoneNumberText;
	private TextView timerText;
	private TextView comingSoonText;
	private ImageView declineImage;
	private Button muteButton;
	private Button keypadButton;
	private CheckBox speakerCheckBox;
	private CheckBox addCallCheckBox;
	private Button facetimeButton;
	private Button contactsButton;
	private CircleImageView avatarImage;
	private Handler handler = new Handler();
	private CountDownTimer hideTimer;
	private RelativeLayout goingCallLayout;
	Intent launchIntent;
	CallRecorder recorder;

	String phoneNumber = "";

	private BitmapBlurHelper imageProcessor;

	private AudioManager audioManager;
	private boolean recordRequested = false;
	private boolean callActive = false;
	private boolean recordingStarted = false;

	/** Empty implementation. This {@link Service} is not Bound. */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	/**
	 * Called when the {@link Service} is started for an off-hook call; shows the in-call screen.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// store the Context
		appContext = this;
		imageProcessor = new BitmapBlurHelper(appContext);

		// save the instance of this service
		instance = this;
		// save the start id of the service
		this.startId = startId;
		// keep the launch intent and create the call recorder once, so a later start keeps a
		// running recording
		this.launchIntent = intent;
		recorder = recorder == null ? new CallRecorder(appContext) : recorder;
		if (intent.getStringExtra("num") != null) {
			phoneNumber = intent.getStringExtra("num");
		}

		// The "check" extra is read on every start and defaults to false.
		recordRequested = intent.getBooleanExtra("check", false);

		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);

		// if layout is not added to window manager yet
		if (this.windowManager == null) {
			// create the Layout Parameters
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
			layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			// adds to the flags given above
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

			// get the Window Manager
			this.windowManager = this.windowManager == null ? (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE) : this.windowManager;

			// inflate the layout
			this.inflater = this.inflater == null ? (LayoutInflater) this.getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE) : inflater;
			this.rootView = this.rootView == null ? this.inflater.inflate(R.layout.layout_offhook, null) : this.rootView;

			// if the Window Manager, the root view and the Layout Parameters are not null
			if (this.windowManager != null && this.rootView != null && layoutParams != null) {
				// add the layout to the window
				this.windowManager.addView(this.rootView, layoutParams);

				// retrieve the widgets
				phoneNumberText = (TextView) rootView.findViewById(R.id.txv_layout_offhook_phonenumber);
				timerText = (TextView) rootView.findViewById(R.id.txv_layout_offhook_timer);
				comingSoonText = (TextView) rootView.findViewById(R.id.txv_commingsoon);
				declineImage = (ImageView) rootView.findViewById(R.id.btn_layout_offhook_deceline);
				muteButton = (Button) rootView.findViewById(R.id.imv_layout_offhook_mute);
				keypadButton = (Button) rootView.findViewById(R.id.imv_layout_offhook_keypad);
				speakerCheckBox = (CheckBox) rootView.findViewById(R.id.imv_layout_offhook_speaker);
				addCallCheckBox = (CheckBox) rootView.findViewById(R.id.imv_layout_offhook_addcall);
				facetimeButton = (Button) rootView.findViewById(R.id.imv_layout_offhook_facetime);
				contactsButton = (Button) rootView.findViewById(R.id.imv_layout_offhook_contacts);
				avatarImage = (CircleImageView) rootView.findViewById(R.id.img_use);

				muteButton.setOnClickListener(buttonClickListener);
				keypadButton.setOnClickListener(buttonClickListener);
				speakerCheckBox.setOnClickListener(buttonClickListener);
				facetimeButton.setOnClickListener(buttonClickListener);
				contactsButton.setOnClickListener(buttonClickListener);
				declineImage.setOnClickListener(this);
				addCallCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// A recorder that cannot start unchecks the box again.
							if (!recorder.startRecording(phoneNumber)) {
								buttonView.setChecked(false);
								return;
							}
							// The recording flag is set so that unchecking, or the decline button,
							// stops only a recording that is actually running.
							recording = true;
							Toast.makeText(appContext, "Start Recording!",
									Toast.LENGTH_SHORT).show();
							NotificationCompat.Builder builder = new NotificationCompat.Builder(
									appContext)
									.setTicker("Recorder Running")
									.setContentTitle("Recorder Call")
									.setContentText("Notification recording.")
									.setSmallIcon(R.drawable.ic_recording_notification);
							// The notification starts this service again with the intent it was
							// started with.
							builder.mContentIntent = PendingIntent.getService(
									appContext, 0, launchIntent,
									0);
							builder.setSound(RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
							Notification noti = builder.build();
							// Assigning FLAG_AUTO_CANCEL replaces any flags the builder set, so
							// the notification is dismissed on tap.
							noti.flags = Notification.FLAG_AUTO_CANCEL;
							NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							// Notification id 0 is reused, so a new recording replaces the
							// previous notification rather than adding one.
							notificationManager.notify(0, noti);
						} else {
							if (recording) {
								recorder.stopRecording();
								recording = false;
							}
							Toast.makeText(appContext, "Stop Record!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				speakerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						AudioManager myAudioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
						myAudioManager.setSpeakerphoneOn(isChecked);

						if (isChecked) {
							// The mode is toggled through both values. With the speaker on it ends
							// in MODE_NORMAL; with the speaker off it ends in MODE_IN_CALL.
							myAudioManager.setMode(AudioManager.MODE_IN_CALL);
							myAudioManager.setMode(AudioManager.MODE_NORMAL);
						} else {
							myAudioManager.setMode(AudioManager.MODE_NORMAL);
							myAudioManager.setMode(AudioManager.MODE_IN_CALL);
						}
					}
				});

				// update the caller info
				updateCallerInfo();

			}

			// disable the Keyguard while the screen is shown
			KeyguardUtils.initKeyguard(appContext);
			KeyguardUtils.setKeyguardEnabled(false);
		}
		// else if layout is already added to window manager
		else {
			// update the caller information

			updateCallerInfo();
		}
		// The call timer's first tick is one second after start, and each tick schedules the next;
		// a later start replaces the pending tick rather than adding a second chain.
		handler.removeCallbacks(this.timerRunnable);
		handler.postDelayed(this.timerRunnable, 1000);

		ImageView bgr = (ImageView) this.rootView
				.findViewById(R.id.img_main);
		goingCallLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.main_goingcall);

		SharedPreferences sharedPreferences = appContext
				.getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
		int theme = sharedPreferences.getInt("theme",
				FontUtils.themes[0]);
		// This background is a placeholder that the theme branches below overwrite.
		bgr.setBackgroundResource(FontUtils.themes[0]);

		// The default here is 0, the custom-photo branch, unlike the ringing screen, which
		// defaults to 1.
		theme = sharedPreferences.getInt("theme", 0);
		if (theme == 1) {
			bgr.setBackgroundResource(R.drawable.bgr_ios);
		} else if (theme == 0) {
			String uri = sharedPreferences.getString("uriphoto", "");
			if (!uri.isEmpty()) {
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), Uri.parse(uri));
					bgr.setImageBitmap(imageProcessor.blur(bitmap));
					// Alpha 30 of 255 keeps the blurred photo faint over themes[1].
					bgr.setImageAlpha(30);
					bgr.setBackgroundResource(FontUtils.themes[1]);
				} catch (Exception e) {
					e.printStackTrace();
					Glide.with(this)
							.load(Integer.valueOf(FontUtils.themes[1]))
							.centerCrop().into(bgr);
				}
			} else {
				Glide.with(this)
						.load(Integer.valueOf(FontUtils.themes[1]))
						.centerCrop().into(bgr);
			}
		} else {
			// Themes 2 and up map to FontUtils.themes[theme - 1]; theme 2 uses themes[1].
			bgr.setBackgroundResource(FontUtils.themes[theme - 1]);
		}
		Typeface font = FontUtils.loadTypeface(appContext);
		phoneNumberText.setTypeface(font);
		timerText.setTypeface(font);
		comingSoonText.setTypeface(font);
		muteButton.setTypeface(font);
		keypadButton.setTypeface(font);
		speakerCheckBox.setTypeface(font);
		addCallCheckBox.setTypeface(font);
		facetimeButton.setTypeface(font);
		contactsButton.setTypeface(font);
		return Service.START_NOT_STICKY;
	}

	/** Called when the {@link Service} is no longer used and is being destroyed */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// stop the call timer
		handler.removeCallbacks(this.timerRunnable);

		// if the Window Manager and the root view is not null
		if (this.windowManager != null && this.rootView != null) {
			// A recording still running when the call ends is stopped and its file finished.
			if (recording) {
				recorder.stopRecording();
				recording = false;
			}
			// remove the layout from the Window Manager
			this.windowManager.removeView(this.rootView);

			// set the root view to null
			this.rootView = null;

			// set the window manager to null
			this.windowManager = null;

			// destroy the service
			this.stopSelf(startId);

			// make the Lockscreen available
			KeyguardUtils.setKeyguardEnabled(true);
		}
	}

	/** Set the caller's information in the Contact's name and phone number {@link TextView}s */
	private void updateCallerInfo() {
		ContactItem contactInfo;
		// A number of "" skips the lookup. This is the initial value when the intent has no "num".
		if (!this.phoneNumber.equalsIgnoreCase("")) {
			ContactLookup contactLookup = new ContactLookup(appContext);
			contactInfo = contactLookup.findContactByNumber(phoneNumber);
			if (contactInfo != null) {
				if (contactInfo.address != null) {
					phoneNumberText.setText(contactInfo.address);
					timerText.setText("Mobile");
				} else {
					phoneNumberText.setText(this.phoneNumber);
					timerText.setText("unknown");
				}
				if (contactInfo.author != null
						&& !contactInfo.author.isEmpty()) {
					avatarImage.setVisibility(View.VISIBLE);
					Glide.with(appContext)
							.load(contactInfo.author).centerCrop()
							.into(avatarImage);
				} else {
					avatarImage.setVisibility(View.INVISIBLE);
				}
			} else {
				// With no matching contact only the number is shown, and the timer text is left as
				// is.
				phoneNumberText.setText(this.phoneNumber);
			}
		}
	}

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// check if there is a hide timer
			if (hideTimer != null) {
				// The old timer is cancelled, and calling onFinish directly hides the label and
				// clears the reference before a new three-second timer replaces it.
				hideTimer.cancel();
				hideTimer.onFinish();
			}

			// start the hide timer
			hideTimer = new HideLabelTimer().start();

			if (v == muteButton) {
				// Each tap flips the microphone: it is muted when it is not, otherwise it is
				// unmuted and the audio mode is set back to in-call.
				if (!audioManager.isMicrophoneMute()) {
					audioManager.setMicrophoneMute(true);
				} else {
					audioManager.setMicrophoneMute(false);
					audioManager
							.setMode(AudioManager.MODE_IN_CALL);
				}

			}

		}

		final class HideLabelTimer extends CountDownTimer {

			HideLabelTimer() {
				// The timer runs 3000 ms with a 1000 ms tick, so the label stays visible for about
				// three seconds after a button press.
				super(3000, 1000);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// show the label
				comingSoonText.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				// make the label invisible
				comingSoonText.setVisibility(View.INVISIBLE);

				// set the hide timer to null since it is finished
				hideTimer = null;
			}
		}
	};

	/** Handles onClick events */
	@Override
	public void onClick(View view) {
		if (view == declineImage) {
			if (recording) {
				recorder.stopRecording();
				recording = false;
			}
			// The number blinks with a 70 ms fade, a 20 ms offset and endless reversal. Together
			// with the red text, it marks the call as ending until the overlay is removed.
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(70);
			animation.setStartOffset(20);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setRepeatCount(Animation.INFINITE);
			phoneNumberText.startAnimation(animation);
			phoneNumberText.setTextColor(Color.RED);
			declineImage.setVisibility(View.INVISIBLE);
			timerText.setText(R.string.strEnding);
			CallUtils.endCall();

		}
	}

	private Runnable timerRunnable = new Runnable() {
		public void run() {
			// Each tick adds one second. At 3,725,000 ms the display reads 01:02:05: 1 h, 2 min, 5
			// s.
			elapsedMillis += 1000;
			// Days are computed only to strip them from the hours. At 90,000 s (1 day plus 1 h)
			// the display reads 01:00:00.
			int elapsedDays = elapsedMillis / 1000 / 86400;
			int elapsedHours = (elapsedMillis / 1000 - elapsedDays * 86400) / 3600;
			int elapsedMinutes = (elapsedMillis / 1000 - elapsedDays * 86400 - elapsedHours * 3600) / 60;
			// Seconds come from a plain modulo 60; 3725 s gives 5.
			int elapsedSeconds = (elapsedMillis / 1000) % 60;

			// show the elapsed time
			String sElapsedHours = String.format("%02d", elapsedHours);
			String sElapsedMinutes = String.format("%02d", elapsedMinutes);
			String sElapsedSeconds = String.format("%02d", elapsedSeconds);
			timerText.setText(sElapsedHours + ":" + sElapsedMinutes + ":" + sElapsedSeconds);
			handler.postDelayed(timerRunnable, 1000);
		}
	};

	private int elapsedMillis;
	boolean recording = false;

	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView == muteButton) {

			} else if (buttonView == keypadButton) {

			} else if (buttonView == speakerCheckBox) {
				CallUtils.setSpeakerphone(appContext, isChecked);
			}
		}
	};

}
