/*
 * Keeps one keyguard manager and one lock in static fields shared by the whole process, so the
 * lock screen can be switched off and back on. initKeyguard must run first to fill both fields.
 * setKeyguardEnabled then disables or re-enables through that same lock.
 */
package com.dorrario.slidetoanswer.other;

import android.app.KeyguardManager;
import android.content.Context;

public final class KeyguardUtils {
    private static KeyguardManager.KeyguardLock keyguardLock = null;
    private static KeyguardManager keyguardManager = null;

    public static void initKeyguard(Context context) {
        if (keyguardManager != null) {
            KeyguardUtils.keyguardManager = null;
        }
        KeyguardUtils.keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (KeyguardUtils.keyguardManager != null) {
            if (KeyguardUtils.keyguardLock != null) {
                KeyguardUtils.keyguardLock = null;
            }
            // Each call creates a new lock tagged "IN" and replaces the previous one, so later
            // calls act on the newest lock.
            KeyguardUtils.keyguardLock = KeyguardUtils.keyguardManager.newKeyguardLock("IN");
        }
        return;
    }

    public static void setKeyguardEnabled(boolean paramBoolean) {
        if (paramBoolean) {
            if (KeyguardUtils.keyguardLock != null) {
                KeyguardUtils.keyguardLock.reenableKeyguard();
            }
        } else if (KeyguardUtils.keyguardManager != null) {
            // Guarded by the manager rather than the lock; initKeyguard sets the lock whenever it
            // gets a manager.
            KeyguardUtils.keyguardLock.disableKeyguard();
        }
    }
}
