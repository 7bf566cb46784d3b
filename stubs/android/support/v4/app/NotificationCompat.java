// Stand-in for the support library's NotificationCompat and its Builder, on android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

public class NotificationCompat {

    public static class Builder {

        private static final String CHANNEL_ID = "default";

        private final Notification.Builder builder;

        /** The content intent, fired when the notification is tapped. */
        public PendingIntent mContentIntent;

        public Builder(Context context) {
            if (Build.VERSION.SDK_INT >= 26) {
                // From API 26 on a notification without a channel is not shown.
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Unlike the support library's Builder, which creates no channel, this stub
                // registers one itself.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        /** Ticker text. */
        public Builder setTicker(CharSequence text) {
            builder.setTicker(text);
            return this;
        }

        /** Title. */
        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Small icon. */
        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Sound. */
        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** Adds an action button. */
        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            builder.addAction(icon, title, intent);
            return this;
        }

        /** Builds the notification. */
        public Notification build() {
            builder.setContentIntent(mContentIntent);
            return builder.build();
        }
    }
}
