/*
 * Turns posted notifications from user-selected apps into the notification trigger broadcast. On
 * Lollipop and later, notifications in the progress category are skipped. Any other notification's
 * package is matched against the app list in preferences, and a match sends one broadcast with the
 * notification trigger's action. Static helpers check whether this app is an enabled listener and
 * build the intent for the listener settings screen.
 */
package com.miteto.cutin.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.trigger.SystemTrigger;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationListener extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();

        // A failure while reading the category is only logged, and the notification still goes on
        // to the package check.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Notification.CATEGORY_PROGRESS.equals(sbn.getNotification().category)) {
                    // ignore category progress
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyIfWatched(this, packageName);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    private void notifyIfWatched(Context context, String pkg) {
        AppPreferences pref = new AppPreferences(context, true);
        // If the notification trigger is disabled, no app list is read and nothing is sent.
        if (!pref.isTriggerEnabled(SystemTrigger.NOTIFICATION)) {
            return;
        }
        String[] apps = pref.getNotificationApps();
        // With no app list or no package there is nothing to match, so no broadcast is sent.
        if (apps == null || pkg == null) {
            return;
        }
        for (String app : apps) {
            if (app.equals(pkg)) {
                Intent intent = new Intent(SystemTrigger.NOTIFICATION.intentAction);
                sendBroadcast(intent);
                // One broadcast per notification, even if the package appears several times in the
                // list.
                break;
            }
        }
    }

    public static boolean isListenerEnabled(Context context) {
        String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // This is a substring check on the secure setting's text. An empty or missing setting
        // counts as disabled.
        return !TextUtils.isEmpty(enabledListeners) && enabledListeners.contains(context.getPackageName());
    }

    public static Intent createListenerSettingsIntent() {
        return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }
}
