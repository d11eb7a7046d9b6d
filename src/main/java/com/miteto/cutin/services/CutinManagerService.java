/*
 * Sticky service that keeps the trigger receivers registered while it runs in the foreground with
 * a status notification. Static helpers start it, stop it, or send it a command intent.
 * onStartCommand reads an int command extra. COMMAND_SHOW unregisters and re-registers the
 * receivers, so the filters are rebuilt from current preferences. Any other start, including a
 * null intent, goes foreground once and registers receivers if there are none. onDestroy clears
 * the foreground flag and unregisters the receivers.
 */
package com.miteto.cutin.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.miteto.cutin.NotificationMenuActivity;
import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.services.intents.NotificationFactory;
import com.miteto.cutin.util.DeviceInfo;
import com.miteto.cutin.util.ServiceUtil;

public class CutinManagerService extends TriggerService {
    private static final String TAG = CutinManagerService.class.getSimpleName();
    public static String EXTRA_COMMAND = "com.miteto.cutin.services.CutinManagerService.COMMAND";
    public static int COMMAND_SHOW = 1;
    /**
     * Guards ensureForeground so that startForeground runs once per service instance. onDestroy
     * resets it.
     */
    boolean foregroundStarted = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, CutinManagerService.class);
        context.startService(intent);
    }

    public static void sendCommand(Context context) {
        Intent intent = new Intent(context, CutinManagerService.class);
        intent.putExtra(EXTRA_COMMAND, COMMAND_SHOW);
        context.startService(intent);
    }

    /**
     * ServiceUtil asks ActivityManager whether this service is already running, so a running
     * instance gets no extra start intent.
     */
    public static void startIfNotRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!ServiceUtil.isServiceRunning(manager, CutinManagerService.class.getName())) {
            start(context);
        }
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, CutinManagerService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // -1 means no command. A null intent keeps this value and falls to the default branch.
        int command = -1;
        if (intent != null) {
            command = intent.getIntExtra(EXTRA_COMMAND, command);
        }
        if (command == COMMAND_SHOW) {
            restartReceivers();
        } else {
            ensureForeground();
            registerReceivers();
        }
        // START_STICKY has the system recreate the service after it is killed, and it is then
        // started with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        foregroundStarted = false;
        unregisterReceivers();
    }

    private void ensureForeground() {
        if (foregroundStarted) {
            return;
        }
        foregroundStarted = true;
        createForegroundNotification();
    }

    private void createForegroundNotification() {
        Intent notificationIntent = new Intent(getApplicationContext(), NotificationMenuActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Notification notification = null;
        // Before Jelly Bean, status bar mode 0 gets the full notification and any other mode gets
        // a blank one. Later versions always get the full notification.
        if (DeviceInfo.isBeforeJellyBean()) {
            AppPreferences pref = new AppPreferences(getApplicationContext(), true);
            if (pref.getStatusbarMode() == 0) {
                notification = NotificationFactory.buildNotification(pendingIntent, getApplicationContext());
            } else {
                notification = NotificationFactory.createBlankNotification();
            }
        } else {
            notification = NotificationFactory.buildNotification(pendingIntent, getApplicationContext());
        }
        // Uses notification id 1. The first start with no command reaches this once per instance
        // because of foregroundStarted.
        startForeground(1, notification);
    }
}
