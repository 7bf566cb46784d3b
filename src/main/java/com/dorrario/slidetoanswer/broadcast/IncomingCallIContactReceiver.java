/*
 * Handles ringing incoming calls on devices below API 23 by registering a call-state listener that
 * drives two screen services. onReceive filters the broadcast, resets the active flag, stores the
 * number and registers a new listener. The listener starts the ringing screen service on the first
 * RINGING report, swaps it for the off-hook service on the first OFFHOOK of an active call, and on
 * IDLE unregisters itself and stops both services. The listener is an inner class, so it shares
 * the receiver's context, number, flags and last-state fields, and it compares each state with
 * lastCallState to ignore repeated reports of the same state.
 */
package com.dorrario.slidetoanswer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorrario.slidetoanswer.service.IncommingRingingCallScreenIContactService;
import com.dorrario.slidetoanswer.service.OffHookCallScreenIContactService;

public class IncomingCallIContactReceiver extends BroadcastReceiver {

    /**
     * Kept after onReceive returns so the listener can start and stop services with it.
     */
    private Context context;
    Intent serviceIntent;
    private String phoneNumber;
    private boolean isCallActive = false;
    /**
     * Chooses, at call end, between stopping both services at once and stopping the off-hook
     * service after a delay.
     */
    private boolean canStopImmediately = true;
    /**
     * Last state seen by the listener; -1 means no state recorded since the last reset.
     */
    private int lastCallState = -1;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Check if this is a "phone state changed" broadcast.
        String action = intent.getAction();

        // Calling equals on the constant means a missing EXTRA_STATE extra gives false rather than
        // an exception.
        boolean STATE_RINGING = TelephonyManager.EXTRA_STATE_RINGING
                .equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE));

        // Only phone-state broadcasts go on; every other action ends here.
        if (!action.equalsIgnoreCase("android.intent.action.PHONE_STATE"))
            return;
        // On API 23 and above the receiver does nothing at all.
        if (Build.VERSION.SDK_INT >= 23)
            return;
        // Only the ringing phase registers a listener; off-hook and idle broadcasts are ignored
        // here and are handled by the listener instead.
        if (!STATE_RINGING)
            return;
        if (action.equals("android.intent.action.NEW_OUTGOING_CALL"))
            return;

        // Any exception while registering is caught and dropped, so the broadcast ends without a
        // listener.
        try {
            this.context = context;

            // Reset our flags
            isCallActive = false;

            phoneNumber = "";

            // This is what we will use later for keeping track of the call
            // state
            IncomingCallListener callLis = new IncomingCallListener();
            // The number from the intent; the listener replaces it with incomingNumber on the
            // first RINGING report.
            phoneNumber = intent
                    .getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(callLis, PhoneStateListener.LISTEN_CALL_STATE);

        } catch (Exception e) {
        }
    }

    /**
     * Turns call-state changes into service starts and stops, and unregisters itself once the call
     * it was registered for has ended.
     */
    private final class IncomingCallListener extends PhoneStateListener {
        @Override
        public final void onCallStateChanged(int state,
                                             String incomingNumber) {
            // Without a context no service can be reached; this return also leaves lastCallState
            // unchanged.
            if (context == null)
                return;

            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // Acts only on the transition into RINGING, so repeated RINGING reports do not
                // start the service again.
                if (lastCallState != TelephonyManager.CALL_STATE_RINGING) {
                    phoneNumber = incomingNumber;

                    // start ringing system service;
                    serviceIntent = new Intent(context,
                            IncommingRingingCallScreenIContactService.class);
                    serviceIntent.putExtra("num", phoneNumber);
                    context.startService(serviceIntent);
                    // Marks the call as active; the OFFHOOK and IDLE branches act only while this
                    // is true.
                    isCallActive = true;
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {

                // We can stop screen system service anytime now.

                if (lastCallState != TelephonyManager.CALL_STATE_OFFHOOK
                        && isCallActive) {
                    // On answering, the ringing screen is stopped before the in-call screen
                    // starts, and the in-call screen gets the same number.
                    serviceIntent = new Intent(context,
                            IncommingRingingCallScreenIContactService.class);
                    context.stopService(serviceIntent);
                    // Start In call service
                    serviceIntent = new Intent(context,
                            OffHookCallScreenIContactService.class);
                    serviceIntent.putExtra("num", phoneNumber);
                    context.startService(serviceIntent);
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // This code will execute when the call is disconnected

                if (isCallActive) {
                    // Cleared first, so any IDLE report after this one finds no active call and
                    // does nothing.
                    isCallActive = false;
                    // The call this listener was registered for has ended: stop listening.
                    ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                            .listen(this, PhoneStateListener.LISTEN_NONE);
                    // Immediate path: both services are stopped right away.
                    if (canStopImmediately) {
                        serviceIntent = new Intent(context,
                                IncommingRingingCallScreenIContactService.class);
                        context.stopService(serviceIntent);

                        serviceIntent = new Intent(context,
                                OffHookCallScreenIContactService.class);
                        context.stopService(serviceIntent);
                        lastCallState = -1;
                    } else {
                        serviceIntent = new Intent(context,
                                IncommingRingingCallScreenIContactService.class);
                        context.stopService(serviceIntent);

                        // The Handler posts to the current thread's looper; after 2500 ms it stops
                        // the off-hook service and sets canStopImmediately back to true.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                serviceIntent = new Intent(context,
                                        OffHookCallScreenIContactService.class);
                                context.stopService(serviceIntent);
                                lastCallState = -1;
                                canStopImmediately = true;
                            }
                        }, 2500);
                    }
                }
            }
            // Records every state, including ones no branch handles, so the next callback can
            // detect a change.
            lastCallState = state;
        }

    }

}
