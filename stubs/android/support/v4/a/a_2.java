// Stand-in for the support library's ActivityCompat (shrunk name a_2): runtime permission calls on android.app.Activity.
package android.support.v4.a;

import android.app.Activity;
import android.os.Build;

public class a_2 {

    /** Whether to show the reason for asking for the permission. */
    public static boolean a(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    /** Asks for the permissions; the answer comes to onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
