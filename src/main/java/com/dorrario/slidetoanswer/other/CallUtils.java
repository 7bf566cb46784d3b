package com.dorrario.slidetoanswer.other;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

/**
 * Call controls for the overlay call screens.
 */
public final class CallUtils {

    /**
     * This state is process-wide and lasts only as long as the process, so after a restart the
     * next call announces a plugged headset (state 1) again.
     */
    private static boolean htcHeadsetPlugged = false;

    /**
     * Ends the current call through the hidden telephony service, reached by reflection. Any
     * failure (API 28 and later have no ITelephony.endCall) is printed and the call stays up.
     */
    public static void endCall() {
        try {
            Object binder = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, "phone");
            Object telephony = Class.forName("com.android.internal.telephony.ITelephony$Stub")
                    .getMethod("asInterface", IBinder.class).invoke(null, binder);
            Class.forName("com.android.internal.telephony.ITelephony").getMethod("endCall").invoke(telephony);
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
        }
    }

    /**
     * HTC phones answer a headset-hook press only with a wired headset in, so the first call
     * announces one and the next call takes it away again. Apps may not send this broadcast on
     * newer systems; the refusal is printed.
     */
    public static void handleHtcCall(Context context) {
        // The flip happens before sending, so a refused broadcast still toggles the state for the
        // next call.
        htcHeadsetPlugged = !htcHeadsetPlugged;
        Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
        // Only receivers registered at run time get this broadcast; receivers declared in a
        // manifest do not.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        intent.putExtra("state", htcHeadsetPlugged ? 1 : 0);
        intent.putExtra("name", "Headset");
        try {
            context.sendOrderedBroadcast(intent, null);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void setSpeakerphone(Context context, boolean on) {
        setSpeakerphoneOn(context, on);
    }

    public static void setSpeakerphoneOn(Context context, boolean on) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(on);
    }
}
