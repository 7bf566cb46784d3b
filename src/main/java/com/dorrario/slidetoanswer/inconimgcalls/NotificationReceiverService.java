/*
 * Declares a notification listener service that overrides nothing; the annotation silences lint's
 * warning about abstract callbacks left unimplemented.
 */
package com.dorrario.slidetoanswer.inconimgcalls;

import android.annotation.SuppressLint;
import android.service.notification.NotificationListenerService;

@SuppressLint("OverrideAbstract") public class NotificationReceiverService extends NotificationListenerService {

}
