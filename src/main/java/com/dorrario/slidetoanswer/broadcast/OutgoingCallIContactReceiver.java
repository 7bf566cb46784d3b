/*
 * Handles outgoing calls by saving the dialled number and registering a call-state listener that
 * runs OutgoingCallService for the length of the call. onReceive stores the number in the private
 * "launchMarket" preferences under PHONE_NUMBER, and the listener reads it back from there. The
 * service starts on the first OFFHOOK only if it is not already running and no RINGING state was
 * seen. On IDLE after a start, the listener unregisters itself and stops the service 2500 ms
 * later. The flags and lastCallState are receiver fields that the inner listener shares.
 */
package com.dorrario.slidetoanswer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorrario.slidetoanswer.service.OutgoingCallService;

public class OutgoingCallIContactReceiver extends BroadcastReceiver {
    private Intent serviceIntent;
    private Context context;
    private String phoneNumber;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Turns false once a RINGING state is seen, which then blocks the service start on OFFHOOK.
     */
    boolean isNotRinging = true;
    /**
     * True until the service has been started for the current call; the IDLE branch acts only
     * after a start.
     */
    boolean notStarted = true;
    private int lastCallState = -1;

    public OutgoingCallIContactReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Only new outgoing calls register a listener; any other action is ignored.
        if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            if (context == null)
                return;
            this.context = context;

            // Get the shared preference for Phone Number.
            prefs = this.context.getSharedPreferences("launchMarket",
                    Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();

            // This is what we will use later for keeping track of the call
            // state
            OnOutgoingCallListener callLis = new OnOutgoingCallListener();
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            phoneNumber = "";
            phoneNumber = intent
                    .getStringExtra(Intent.EXTRA_PHONE_NUMBER);

            // commit writes the number synchronously, so the listener can read it back when the
            // call goes off-hook.
            prefsEditor.putString("PHONE_NUMBER", phoneNumber);
            prefsEditor.commit();
            telephony.listen(callLis, PhoneStateListener.LISTEN_CALL_STATE);

        }
    }

    private final class OnOutgoingCallListener extends PhoneStateListener {
        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            if (context != null) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (lastCallState != TelephonyManager.CALL_STATE_RINGING) {
                        isNotRinging = false;
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {

                    // All three conditions are needed: a change into OFFHOOK, no earlier start and
                    // no RINGING seen.
                    if (lastCallState != TelephonyManager.CALL_STATE_OFFHOOK
                            && notStarted && isNotRinging) {
                        // Start In call service
                        serviceIntent = new Intent(context, OutgoingCallService.class);
                        // If no number was saved, the literal default is passed to the service
                        // instead.
                        phoneNumber = prefs.getString("PHONE_NUMBER",
                                "JOHN DOE");
                        serviceIntent.putExtra("num", phoneNumber);
                        context.startService(serviceIntent);
                        lastCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                        notStarted = false;
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // This code will execute when the call is disconnected
                    if (!notStarted) {
                        // Both flags are reset so that a later call can start the service again.
                        isNotRinging = true;
                        notStarted = true;
                        // The call this listener was registered for has ended: stop listening.
                        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                                .listen(this, PhoneStateListener.LISTEN_NONE);
                        serviceIntent = new Intent(context, OutgoingCallService.class);
                        // The service is stopped 2500 ms after the call ends, on the current
                        // thread's looper, and lastCallState is then set back to -1.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                context.stopService(serviceIntent);
                                lastCallState = -1;
                            }
                        }, 2500);
                    }
                }
            }
            // Records each state, including when context is null, for the transition checks on the
            // next call.
            lastCallState = state;
        }
    }


}
