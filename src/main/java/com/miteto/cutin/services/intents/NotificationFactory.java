package com.miteto.cutin.services.intents;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.bg;

import com.miteto.cutin.R;

public class NotificationFactory {
	/**
	 * Carries no icon, text or intent.
	 */
	public static Notification createBlankNotification() {
		return new Notification();
	}

	/**
	 * Text and icons come from app resources, with contentIntent supplied by the caller.
	 */
	public static Notification buildNotification(PendingIntent contentIntent, Context context) {
		bg builder = new bg(context);
		builder.a(context.getString(R.string.notification_title));
		builder.b(context.getString(R.string.notification_text));
		builder.a(R.drawable.ic_stat_name);
		builder.a(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher));
		builder.a(true);
		builder.a(contentIntent);
		return builder.a();
	}

}
