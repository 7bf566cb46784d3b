/*
 * Runs as a service that keeps restarting. onCreate sets a repeating wake-up alarm aimed back at
 * this service, and onDestroy starts it again. Each resulting onStartCommand opens
 * CallerIdDatabase and walks the "callerid" rows. The fields hold the row being examined and are
 * overwritten for each row.
 */
package com.dorrario.slidetoanswer.inconimgcalls;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.icallerscreen.fullscreencallerid.R;

import java.util.Calendar;

/**
 * Background service that re-arms itself through a repeating alarm. On each start it scans the
 * "callerid" table; for each row whose time is the current minute it posts a reminder to call or
 * text the caller back, and deletes the row.
 */
public class MyServices extends Service {

	int customerId;
	String customerName = "", customerNo = "";
	Cursor cursor;
	String currentTime;
	String scheduledTime="";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AlarmManager alarmMgr;
		PendingIntent alarmIntent;

		Calendar calendar = Calendar.getInstance();

		// Restart this service every 50 seconds
		alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	    Intent ootsIntent = new Intent(MyServices.this, MyServices.class);
	    // getService for this class makes each alarm firing call onStartCommand again; the first
	    // firing is due now.
	    alarmIntent = PendingIntent.getService( MyServices.this, 0, ootsIntent, 0);
	    // A 50 s period, under a minute, lets a scan fall inside each minute as long as the system
	    // delivers repeating alarms on time.
	    alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), (1000 * 50), alarmIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Starting the service from its own onDestroy brings it back when it is stopped normally.
		startService(new Intent(this, MyServices.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CallerIdDatabase db = new CallerIdDatabase(getApplicationContext());
		db.open();
		cursor = db.query("callerid");

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				customerId = cursor.getInt(cursor
						.getColumnIndex("id"));
				customerName = cursor.getString(cursor
						.getColumnIndex("customername"));
				customerNo = cursor.getString(cursor
						.getColumnIndex("customerno"));
				scheduledTime = cursor.getString(cursor.getColumnIndex("time"));
				Calendar calendar = Calendar.getInstance();
				// The time is built without zero padding, so 9:05 becomes "9:5", the form
				// CallIncoming stores.
				currentTime=calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
		
		Log.e("Current time", ""+currentTime);
				// The match is on the exact text: a row with time "14:7" fires only during 14:07,
				// and a row whose minute passes with no scan is never fired and stays in the
				// table.
				if(currentTime.equalsIgnoreCase(scheduledTime)){
		
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
				smsIntent.setType("vnd.android-dir/mms-sms");
				smsIntent.putExtra("address", customerNo);
				smsIntent.putExtra("sms_body", "message");
				smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent sentPI = PendingIntent.getActivity(this, 0,smsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				Intent intent1 = new Intent();
				intent1.setAction(Intent.ACTION_DIAL);
				intent1.setData(Uri.parse("tel:" + customerNo));
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Both pending intents use request code 0 and stay distinct because their actions
				// and data differ.
				PendingIntent sentPI2 = PendingIntent.getActivity(this, 0,intent1, PendingIntent.FLAG_UPDATE_CURRENT);
				// Tapping the reminder dials the caller; its action writes them a message.
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setTicker("Call reminder").setContentTitle(customerName).setContentText(customerNo)
						.setSmallIcon(R.drawable.ic_person).addAction(android.R.drawable.sym_action_email, "Message", sentPI);
				builder.mContentIntent = sentPI2;
				Notification reminder = builder.build();
				// Auto-cancel clears the reminder once it is tapped; using the row id as the
				// notification id keeps reminders for different rows apart.
				reminder.flags |= Notification.FLAG_AUTO_CANCEL;
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(customerId, reminder);
				db.open();
				// Deleting the row stops the next scan, possibly within the same minute, from
				// posting it again.
				db.delete("callerid", "id"
						+ "=" + customerId);
				db.dbHelper.close();
				}
			}

		}

		cursor.close();
		db.dbHelper.close();
		return super.onStartCommand(intent, flags, startId);

	}
}
