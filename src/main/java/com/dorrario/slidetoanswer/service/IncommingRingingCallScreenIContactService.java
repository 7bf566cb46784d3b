package com.dorrario.slidetoanswer.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.blur.BitmapBlurHelper;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.CallUtils;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.other.KeyguardUtils;
import com.dorrario.slidetoanswer.other.TextviewNormalIos;
import com.icallerscreen.fullscreencallerid.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

/**
 * A {@link Service} that shows the incoming call screen while the phone is ringing, by adding a {@link View} on the
 * {@link WindowManager}.
 * 
 * @see WindowManager
 * */
public class IncommingRingingCallScreenIContactService extends Service implements View.OnClickListener {

	/** the only instance of this {@link Service} */
	private static IncommingRingingCallScreenIContactService instance = null;

	/** the {@link Context} of this {@link Service} */
	private static Context appContext = null;

	private LayoutInflater inflater = null;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	/** the root {@link View} that is initially inflated and added to the {@link WindowManager} */
	private View rootView = null;

	/** the start Id of this {@link Service} */
	private int startId = 0;

	private Button acceptButton;
	private Button declineButton;

	private TextviewNormalIos phoneNumberText;
	private TextviewNormalIos typeText;

	private ImageView backgroundImage;
	private CircleImageView avatarImage;

	private ContactItem contactInfo;

	private Intent serviceIntent;
	private String phoneNumber = "";
	private BitmapBlurHelper imageProcessor;
	private SharedPreferences prefs;
	private String blockList = "";
	private String[] blockedNumbers;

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
	 * Called when the {@link Service} is started for a ringing call; shows the incoming call screen.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// store the Context
		appContext = this;
		imageProcessor = new BitmapBlurHelper(appContext);
		prefs = appContext.getSharedPreferences(
				"launchMarket", Context.MODE_PRIVATE);
		// Blocked-number screening runs only when the start intent carries a "num" extra; without
		// it the call screen is shown with no check.
		if (intent.getStringExtra("num") != null) {
			phoneNumber = intent.getStringExtra("num");
			blockList = prefs.getString("block", "");
			 // The block list is one preference string joined by "_": "5551234_5559876" gives
			 // ["5551234", "5559876"]. A missing or empty preference gives [""].
			 blockedNumbers = blockList.split("_");
			// end the call and stop the service if the number is blocked
			for (String number : blockedNumbers) {
				// PhoneNumberUtils.compare matches numbers that differ only in formatting, so the
				// stored entries need not be normalized.
				if (PhoneNumberUtils.compare(number, phoneNumber)){
					CallUtils.endCall();
					// stopSelf only asks for the service to stop, so the screen is not built.
					stopSelf();
					return Service.START_NOT_STICKY;
				}
			}
		}
		// save the instance of this service
		instance = this;
		// save the start id of the service
		this.startId = startId;

		// if layout is not added to window manager yet
		if (this.windowManager == null) {
			// create the Layout Parameters
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
			// The overlay is locked to portrait, whatever the device orientation.
			layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			// adds to the flags given above
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

			// get the Window Manager
			this.windowManager = this.windowManager == null ? (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE) : this.windowManager;

			// inflate the layout
			this.inflater = this.inflater == null ? (LayoutInflater) this.getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE) : inflater;
			// The layout is inflated once and reused. After onDestroy it is null, so a later start
			// inflates a fresh copy.
			this.rootView = this.rootView == null ? this.inflater.inflate(R.layout.layout_ringingcall, null) : this.rootView;

			// if the Window Manager, the root view and the Layout Parameters are not null
			if (this.windowManager != null && this.rootView != null && layoutParams != null) {
				// add the layout to the window
				this.windowManager.addView(this.rootView, layoutParams);

				// retrieve the widgets
				phoneNumberText = (TextviewNormalIos) rootView.findViewById(R.id.txv_layout_ringingcall_phonenumber);
				typeText = (TextviewNormalIos) rootView.findViewById(R.id.txv_layout_ringingcall_typephone);
				declineButton = (Button) this.rootView.findViewById(R.id.btn_layout_ringingcall_deceline);
				acceptButton = (Button) this.rootView.findViewById(R.id.btn_layout_ringingcall_accept);

				acceptButton.setOnClickListener(this);
				Animation moveAction = AnimationUtils.loadAnimation(this, R.anim.move_call);
				acceptButton.startAnimation(moveAction);
				declineButton.setOnClickListener(this);
				moveAction = AnimationUtils.loadAnimation(this, R.anim.move_deceline);
				declineButton.startAnimation(moveAction);

				backgroundImage = (ImageView) rootView.findViewById(R.id.img_main);
				avatarImage = (CircleImageView) rootView.findViewById(R.id.img_use);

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
		SharedPreferences sharedPreferences = appContext
				.getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
		int theme = sharedPreferences.getInt("theme",
				FontUtils.themes[0]);
		// This second read is the value used. With no stored theme it falls back to 1, the iOS
		// background.
		theme = sharedPreferences.getInt("theme", 1);
		if (theme == 1) {
			backgroundImage.setBackgroundResource(R.drawable.bgr_ios);
		} else if (theme == 0) {
			String uri = sharedPreferences.getString("uriphoto", "");
			if (!uri.isEmpty()) {
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), Uri.parse(uri));
					backgroundImage.setImageBitmap(imageProcessor
							.blur(bitmap));
					// Alpha 30 of 255 keeps the blurred photo faint, so the theme background set
					// next shows through it.
					backgroundImage.setImageAlpha(30);
					backgroundImage
							.setBackgroundResource(FontUtils.themes[1]);
				} catch (Exception e) {
					e.printStackTrace();
					Glide.with(this)
							.load(Integer.valueOf(FontUtils.themes[1]))
							.centerCrop().into(backgroundImage);
				}
			} else {
				Glide.with(this)
						.load(Integer.valueOf(FontUtils.themes[1]))
						.centerCrop().into(backgroundImage);
			}
		} else {
			// Themes 2 and up map to FontUtils.themes[theme - 1]; theme 3 uses themes[2].
			backgroundImage
					.setBackgroundResource(FontUtils.themes[theme - 1]);
		}
		Typeface font = FontUtils.loadTypeface(appContext);
		declineButton.setTypeface(font);
		phoneNumberText.setTypeface(font);
		typeText.setTypeface(font);
		acceptButton.setTypeface(font);
		// START_NOT_STICKY: if the process is killed, the service is not recreated without a new
		// start intent.
		return Service.START_NOT_STICKY;
	}

	/** Called when the {@link Service} is no longer used and is being destroyed */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// if the Window Manager and the root view is not null
		if (this.windowManager != null && this.rootView != null) {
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
		// With an empty number the lookup is skipped and the layout's own texts stay.
		if (!this.phoneNumber.equalsIgnoreCase("")) {
			ContactLookup contactLookup = new ContactLookup(appContext);
			this.contactInfo = contactLookup.findContactByNumber(phoneNumber);

			if (this.contactInfo != null) {
				if (this.contactInfo.address != null) {
					phoneNumberText.setText(this.contactInfo.address);
					typeText.setText(R.string.stringMobile);
				} else {
					phoneNumberText.setText(this.phoneNumber);
					typeText.setText(R.string.stringUnknown);
				}
				if (this.contactInfo.author != null && !this.contactInfo.author.isEmpty()) {
					this.avatarImage.setVisibility(View.VISIBLE);
					Glide.with(appContext).load(this.contactInfo.author).centerCrop().into(this.avatarImage);
				} else {
					this.avatarImage.setVisibility(View.INVISIBLE);
				}
			} else {
				phoneNumberText.setText(this.phoneNumber);
				typeText.setText(R.string.stringUnknown);
			}
		}
		// This runs on every path, so the type label always ends as "calling" and replaces the
		// text set above.
		typeText.setText(R.string.calling);
	}

	/** Handles onClick events */
	@Override
	public void onClick(View view) {
		if (view == declineButton) {
			CallUtils.endCall();
			// Declining stops this screen and also the off-hook screen, in case it was already
			// started.
			serviceIntent = new Intent(appContext, IncommingRingingCallScreenIContactService.class);
			appContext.stopService(serviceIntent);
			serviceIntent = new Intent(appContext, OffHookCallScreenIContactService.class);
			appContext.stopService(serviceIntent);
		} else if (view == acceptButton) {

			// handle an incoming call

			Context context = appContext;
			// On HTC devices an extra call-handling step runs both before and after the answer
			// attempt.
			boolean htc = "HTC".equalsIgnoreCase(android.os.Build.MANUFACTURER);

			if (htc) {
				CallUtils.handleHtcCall(context);
			}

			try {
				// The answer is sent as a headset-hook key event through the shell "input"
				// command.
				Runtime.getRuntime().exec("input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
			} catch (IOException exception) {

				// If the shell command cannot run, a headset-hook press is broadcast instead. The
				// down event must precede the up event to form one press.
				Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_HEADSETHOOK));
				Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_HEADSETHOOK));

				context.sendOrderedBroadcast(buttonDown, "android.permission.CALL_PRIVILEGED");
				context.sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
			} finally {

				if (htc) {
					CallUtils.handleHtcCall(context);
				}
			}
		}
	}

}
