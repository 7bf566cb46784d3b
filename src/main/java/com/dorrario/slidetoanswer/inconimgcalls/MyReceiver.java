/*
 * Opens this app's call screens from phone-state and outgoing-call broadcasts. Each broadcast with
 * extras first makes sure MyServices is running. A ringing state then disables the keyguard and
 * starts CallIncoming, and an outgoing call starts CallOutgoing after a 700 ms delay. Either
 * screen is skipped when its preference, "incoming" or "outgoing", is "nah", and each screen gets
 * the number in a "number" extra.
 */
package com.dorrario.slidetoanswer.inconimgcalls;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

public class MyReceiver extends BroadcastReceiver {
	Context context;
	/** The lock that disabled the keyguard for a ringing call; CallIncoming re-enables it. */
	static KeyguardManager.KeyguardLock lock;

    @Override
    public void onReceive(Context c, Intent in) {

		// Kept in a field so the delayed outgoing runnable can still start an activity after
		// onReceive returns.
		context=c;
		Bundle bundle = in.getExtras();
		if (bundle == null) {
			return;
		}
		
		ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		boolean isServiceFound = false;
		// Running services are matched by class name; the service is started only when none
		// matches.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (MyServices.class.getName().equals(
					service.service.getClassName())) {
				isServiceFound = true;
				break;
			}
		}

		if (isServiceFound == false) {

			Intent i = new Intent(c, MyServices.class);
			c.startService(i);
		}

		String state = bundle.getString(TelephonyManager.EXTRA_STATE);

		if (state != null) {

			if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
				String incomingcal = PrefsHelper.getString(context, "incoming", "");
				if (!incomingcal.equalsIgnoreCase("nah")) {
					KeyguardManager keyguardManager = (KeyguardManager) context
							.getSystemService(Context.KEYGUARD_SERVICE);
					// One lock serves every ring, so a second ringing call does not leave the
					// first call's lock holding the keyguard off.
					if (lock == null) {
						lock = keyguardManager
								.newKeyguardLock("IN");
					}
					lock.disableKeyguard();
					String tempno = bundle.getString("incoming_number");
					final Intent in2 = new Intent(context, CallIncoming.class);
					in2.putExtras(in);
					in2.putExtra("number", tempno);

					// NEW_TASK is needed because the start comes from a receiver context, not from
					// an activity.
					in2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NO_ANIMATION);

					try {
						Thread.sleep(700);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					context.startActivity(in2);
				}
			}
		}

		// Checked on the broadcast's action, apart from the state branch above.
		if (in.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			String outgoingcall = PrefsHelper.getString(context, "outgoing", "");
	
			if (!outgoingcall.equalsIgnoreCase("nah")) {
				final String phoneNumber = in
						.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Numbers containing '*' or shorter than 7 characters get no screen;
						// "*#06#" and "911" are both skipped.
						if (!phoneNumber.contains("*") && phoneNumber.length() >= 7) {
							Intent intent2 = new Intent(context, CallOutgoing.class);
							intent2.putExtras(in);
							intent2.putExtra("number", phoneNumber);
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NO_ANIMATION);
							context.startActivity(intent2);

						}
					}
				}, 700);

			}
		}

    }

}
