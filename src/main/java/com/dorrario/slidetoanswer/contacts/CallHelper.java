/*
 * Places a phone call straight from the given activity through ACTION_CALL, which needs the
 * CALL_PHONE permission.
 */
package com.dorrario.slidetoanswer.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CallHelper {
    Activity activity;

    public CallHelper(Activity activity) {
        this.activity = activity;
    }

    public final void call(String phone) {
        // Trims and percent-encodes the number; for example, " 555 123 " becomes "tel:555%20123".
        String uri = "tel:" + Uri.encode(phone.trim());
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        activity.startActivity(intent);
    }
}
