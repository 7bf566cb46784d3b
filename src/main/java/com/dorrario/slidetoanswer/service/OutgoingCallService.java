/*
 * Shows a full-screen outgoing-call overlay through WindowManager, drawn over other apps and the
 * lock screen, and wires its controls to audio, recording and call-ending actions. onStartCommand
 * reads the number and a "check" flag from the intent. On the first start it adds the inflated
 * layout; on later starts it only refreshes the caller info. It then applies a background theme
 * from the "launchMarket" preferences and a shared typeface. The recorder and recording flag are
 * shared by the record checkbox, the decline button and onDestroy, which stops any recording
 * before removing the overlay and re-enabling the keyguard.
 */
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
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorrario.slidetoanswer.blur.BitmapBlurHelper;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.recording.CallRecorder;
import com.dorrario.slidetoanswer.other.CheckBoxNormalIosIContact;
import com.dorrario.slidetoanswer.other.CallUtils;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.other.KeyguardUtils;
import com.icallerscreen.fullscreencallerid.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OutgoingCallService  extends Service implements  View.OnClickListener{
	/**
	 * Static context set to this service in onStartCommand; the listeners and helpers use it, so
	 * they rely on a start having happened first.
	 */
	private static Context appContext = null;
	private LayoutInflater inflater = null;
	private WindowManager windowManager;
	private LayoutParams layoutParams;
	private View rootView = null;
	private ImageView declineButton;
	/**
	 * Latest start id, passed to stopSelf in onDestroy.
	 */
	private int startId = 0;
	private String lastText = "";
	private boolean running = false;
	private boolean recording = false;
	private TextView phoneNumberText;
	private TextView comingSoonText;
	private TextView phoneTypeText;
	private CheckBoxNormalIosIContact muteCheckBox;
	private Button keypadButton;
	private CheckBoxNormalIosIContact addCallCheckBox;
	private Button facetimeButton;
	private Button contactsButton;
	private String phoneNumber = "";
	private CountDownTimer comingSoonTimer;
	private CheckBoxNormalIosIContact speakerCheckBox;
	private CallRecorder recorder = null;
	private AudioManager audioManager;
	private boolean speakerOn = false;
	private boolean finished = false;
	private static OutgoingCallService instance;
	SharedPreferences preferences;
	private CircleImageView avatarImage;
	private BitmapBlurHelper imageHelper;
	private boolean autoRecord = false;
	/**
	 * Intent of the most recent start, kept so the recording notification can start this service
	 * again with the same extras.
	 */
	private Intent callIntent;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		// A missing "num" extra keeps the previous number, which starts out empty and then
		// disables both the caller lookup and recording.
		if(intent.getStringExtra("num") != null){
			phoneNumber = intent.getStringExtra("num");
			new StringBuilder().append("Key_Num OutGoingCallIContactService nunber-------").append(phoneNumber);
		}
		autoRecord = intent.getBooleanExtra("check", false);
		appContext = this;
		imageHelper = new BitmapBlurHelper(appContext);
		callIntent = intent;
		audioManager =(AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		instance = this;
		this.startId = startId;
		// A null windowManager means no overlay is attached. onDestroy clears it, so a start after
		// destroy builds a new overlay, while repeated starts on a live service only refresh the
		// caller info.
		if(windowManager == null){
			// Full-screen phone-type window that takes no focus, shows over the lock screen,
			// dismisses the keyguard and allows translucent pixels.
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, LayoutParams.TYPE_PHONE,
					LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_DISMISS_KEYGUARD
					, PixelFormat.TRANSLUCENT);
			layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			// Adds to the flags set above
			layoutParams.flags |= LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if(windowManager == null){
				windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			}
			if(inflater == null)
				inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(rootView == null){
				// Inflated with no parent because the view is attached to the window manager
				// rather than to an existing hierarchy.
				rootView = inflater.inflate(R.layout.layout_outgoingcall, null);
				bindViews();
			}
			if(windowManager != null && rootView != null
					&& layoutParams != null){
				windowManager.addView(rootView, layoutParams);
				bindViews();
				showCallerInfo();
			}
			// The keyguard stays disabled while the overlay is up; onDestroy enables it again.
			KeyguardUtils.initKeyguard(appContext);
			KeyguardUtils.setKeyguardEnabled(false);
		}else{
			showCallerInfo();
		}
		rootView.setVisibility(View.VISIBLE);
		ImageView imgMain= (ImageView) rootView.findViewById(R.id.img_main);
		preferences = appContext.getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
		// The theme index picks the background. With 1, a fixed drawable is used. With 0, the
		// saved photo is blurred over listRId[1], or listRId[1] alone is used when no photo is
		// saved. Any other value n uses listRId[n-1], so theme 3 gives listRId[2].
		int themeid = preferences.getInt("theme", 0);
		imgMain.setBackgroundResource(FontUtils.listRId[themeid]);
		int state =preferences.getInt("theme",0);
		if (state == 1){
			imgMain.setBackgroundResource(R.drawable.bgr_ios);
		}else
			if (state == 0){
				// The empty default stands for "no photo chosen".
				String uri = preferences.getString("uriphoto", "");
				if (uri.isEmpty()){
					Glide.with(this).load(Integer.valueOf(FontUtils.listRId[1])).centerCrop().into(imgMain);
				}else {
					Bitmap bitmap = null;
					try {
						bitmap = MediaStore.Images.Media
								.getBitmap(getContentResolver(), Uri.parse(uri));
						bitmap = imageHelper.blur(bitmap);
						imgMain.setImageBitmap(bitmap);
						// An alpha of 30 out of 255 leaves the blurred photo as a faint layer over
						// the theme background set next.
						imgMain.setImageAlpha(30);
						imgMain.setBackgroundResource(FontUtils.listRId[1]);
					} catch (Exception e) {
						e.printStackTrace();
						Glide.with(this).load(Integer.valueOf(FontUtils.listRId[1])).centerCrop().into(imgMain);
					}
				}
			} else{
				imgMain.setBackgroundResource(FontUtils.listRId[themeid - 1]);
				new StringBuilder().append("img_main111111111     outgoing______").append(imgMain);
			}
		Typeface typeface = FontUtils.getTypeface(appContext);
		phoneNumberText.setTypeface(typeface);
		phoneTypeText.setTypeface(typeface);
		muteCheckBox.setTypeface(typeface);
		keypadButton.setTypeface(typeface);
		speakerCheckBox.setTypeface(typeface);
		addCallCheckBox.setTypeface(typeface);
		facetimeButton.setTypeface(typeface);
		contactsButton.setTypeface(typeface);
		// Not recreated by the system if the process is killed.
		return Service.START_NOT_STICKY;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Does nothing if the overlay was never added; a running recording is stopped before the
		// view is removed.
		if(windowManager != null && rootView != null){
			if(recording){
				recorder.stopRecording();
				recorder = null;
				recording = false;
			}
			windowManager.removeView(rootView);
			rootView = null;
			windowManager = null;
			stopSelf(startId);
			KeyguardUtils.setKeyguardEnabled(true);
		}
	}
	/**
	 * Must run after rootView is inflated. The decline button uses this service's onClick, and the
	 * keypad, FaceTime and contacts buttons share callActionListener.
	 */
	private void bindViews() {
		phoneNumberText = (TextView) rootView.findViewById(R.id.txv_layout_outgoingcall_phonenumber);
		phoneTypeText = (TextView) rootView.findViewById(R.id.txv_layout_outgoingcall_typephone);
		comingSoonText = (TextView) rootView.findViewById(R.id.txv_commingsoon);
		declineButton = (ImageView) rootView.findViewById(R.id.btn_layout_outgoingcall_deceline);
		muteCheckBox = (CheckBoxNormalIosIContact) rootView.findViewById(R.id.imv_layout_outgoingcall_mute);
		keypadButton = (Button) rootView.findViewById(R.id.imv_layout_outgoingcall_keypad);
		addCallCheckBox = (CheckBoxNormalIosIContact) rootView.findViewById(R.id.imv_layout_outgoingcall_addcall);
		facetimeButton = (Button) rootView.findViewById(R.id.imv_layout_outgoingcall_facetime);
		contactsButton = (Button) rootView.findViewById(R.id.imv_layout_outgoingcall_contacts);
		speakerCheckBox = (CheckBoxNormalIosIContact) rootView.findViewById(R.id.imv_layout_outgoingcall_speaker);
		avatarImage = (CircleImageView) rootView.findViewById(R.id.img_use);

		declineButton.setOnClickListener(this);
		keypadButton.setOnClickListener(callActionListener);
		facetimeButton.setOnClickListener(callActionListener);
		contactsButton.setOnClickListener(callActionListener);
		speakerCheckBox.setOnCheckedChangeListener(speakerListener);
		muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking the box unmutes and sets the in-call mode again.
				if(!isChecked){
					audioManager.setMicrophoneMute(false);
					// Unmuting also puts the audio manager back into in-call mode.
					audioManager.setMode(AudioManager.MODE_IN_CALL);
				} else{
					audioManager.setMicrophoneMute(true);
				}

			}
		});
		addCallCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With no number the box still toggles but nothing is recorded.
				if (!phoneNumber.equalsIgnoreCase("")) {

					if (isChecked) {
						// Each check creates a new recorder, replacing any earlier reference.
						recorder = new CallRecorder(appContext);
						// A recorder that cannot start unchecks the box again.
						if (!recorder.startRecording(phoneNumber)) {
							buttonView.setChecked(false);
							return;
						}
						recording = true;
						NotificationCompat.Builder mBuilder =
								new NotificationCompat.Builder(appContext)
										.setTicker("Recorder Running")
										.setContentTitle("Recorder Call")
										.setContentText("Notification recording.")
										.setSmallIcon(R.drawable.ic_recording_notification);
						// Tapping the notification starts this service again with the intent it was
						// last started with, as a service PendingIntent with request code 0.
						PendingIntent resultPendingIntent = PendingIntent.getService(appContext, 0, callIntent, 0);
						mBuilder.mContentIntent = resultPendingIntent;
						mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
						Notification notification = mBuilder.build();
						// Assigning rather than OR-ing leaves auto-cancel as the only flag, so
						// tapping the notification dismisses it.
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						// The fixed id 0 means each new recording replaces the same notification.
						notificationManager.notify(0, notification);
						Toast.makeText(appContext, "Start Recording!", Toast.LENGTH_LONG).show();
					} else {
						// Unchecking stops only an active recording and keeps the recorder
						// reference, unlike the decline path, which clears it.
						if (recording) {
							recorder.stopRecording();
							Toast.makeText(appContext, "Stop Record!", Toast.LENGTH_LONG).show();
							recording = false;
						}
					}
				}
			}
		});
	}
	/**
	 * Skipped when the number is null or empty. A contact with an address shows that address;
	 * otherwise the raw number is shown. A non-empty author value is loaded as the avatar.
	 */
	private void showCallerInfo() {
		if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")){
		ContactLookup contactLookUp = new ContactLookup(appContext);
		ContactItem item = contactLookUp.findContactByNumber(phoneNumber);

		if (item != null) {
			if (item.address  != null) {
				phoneNumberText.setText(item.address);
				phoneTypeText.setText(R.string.stringMobile);

			} else {
				phoneNumberText.setText(phoneNumber);
				phoneTypeText.setText(R.string.stringUnknown);
			}
			if (item.author != null && !item.author.isEmpty()){
				avatarImage.setVisibility(View.VISIBLE);
				Glide.with(appContext).load(item.author).centerCrop().into(avatarImage);
			}else {
				// Hidden only when a contact was found without an avatar; with no contact, the
				// avatar's visibility is left unchanged.
				avatarImage.setVisibility(View.INVISIBLE);
			}
		}else {
			phoneNumberText.setText(phoneNumber);
			phoneTypeText.setText(R.string.stringUnknown);
		}

		// Overwrites the type label set above, so the lookup only affects the main text and the
		// avatar.
		phoneTypeText.setText(R.string.calling);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the decline button is registered with this listener.
		if(view == declineButton){
			running = false;
			phoneTypeText.setText("Ending...");
			if(recording){
				recorder.stopRecording();
				recorder = null;
				recording = false;
			}
			declineButton.setVisibility(View.INVISIBLE);
			// Fades in over 70 ms after a 20 ms offset and reverses endlessly, so the red number
			// keeps flashing until the overlay is removed.
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f) ;
			anim.setDuration(70) ;
			anim.setStartOffset(20) ;
			anim.setRepeatMode(Animation.REVERSE) ;
			anim.setRepeatCount(Animation.INFINITE) ;
			phoneNumberText.startAnimation(anim);
			phoneNumberText.setTextColor(Color.RED);
			// Only ends the call; the overlay stays until the service is destroyed.
			CallUtils.endCall();
		}
	}
	private CompoundButton.OnCheckedChangeListener speakerListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Reacts only to the speaker box, turning the speakerphone on or off to match its
			// checked state.
			if (buttonView == speakerCheckBox) {
				CallUtils.setSpeakerphoneOn(appContext, isChecked);
			}
		}
	};
	/**
	 * The keypad, FaceTime and contacts buttons all just show the "coming soon" text for about
	 * three seconds; each tap restarts that period.
	 */
	private OnClickListener callActionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The old timer is cancelled, so its own onFinish cannot fire later; calling onFinish
			// directly hides the text and drops the reference.
			if (comingSoonTimer != null) {
				comingSoonTimer.cancel();
				comingSoonTimer.onFinish();
			}
			comingSoonTimer = new ComingSoonTimer().start();
		}
		final class ComingSoonTimer extends CountDownTimer {

			ComingSoonTimer() {
				// Runs 3000 ms with a tick every 1000 ms. CountDownTimer fires onTick right after
				// start, so the text appears at once.
				super(3000, 1000);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				comingSoonText.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				comingSoonText.setVisibility(View.GONE);
				// Clearing the reference lets the next tap skip the cancel step.
				comingSoonTimer = null;
			}
		}
	};
}
