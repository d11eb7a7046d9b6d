/*
 * Builds notifications for the app: either an empty Notification, or one with the app's title,
 * text and icons that opens the given PendingIntent when tapped.
 */
package com.miteto.cutin.services.intents;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.miteto.cutin.R;

public class NotificationFactory {
	public static Notification createBlankNotification() {
		return new Notification();
	}

	public static Notification buildNotification(PendingIntent contentIntent, Context context) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(context.getString(R.string.notification_title));
		builder.setContentText(context.getString(R.string.notification_text));
		builder.setSmallIcon(R.drawable.ic_stat_name);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher));
		// Ongoing, so the user cannot swipe it away while it is shown.
		builder.setOngoing(true);
		builder.setContentIntent(contentIntent);
		return builder.build();
	}

}
