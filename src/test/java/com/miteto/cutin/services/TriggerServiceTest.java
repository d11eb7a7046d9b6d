/*
 * Robolectric tests of CutinManagerService, the foreground service that listens for trigger
 * broadcasts and starts cut-ins. Each test writes trigger settings into AppPreferences, starts the
 * service with the intent that CutinManagerService.start issued, and sends broadcasts. It then
 * drains the services the app started and checks their action, cut-in id, trigger id and texts.
 * The covered cases are system triggers, playlists, the default cut-in, disabled and repeated
 * triggers, notifications from chosen apps, and extension fire broadcasts matched against the
 * trigger provider.
 */
package com.miteto.cutin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;

import com.miteto.cutin.Host;
import com.miteto.cutin.NotificationMenuActivity;
import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.g.TriggerRecord;
import com.miteto.cutin.trigger.SystemTrigger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TriggerServiceTest {
    private static final String CUTIN = "com.example.cutin.SHOW";
    private Application app;
    private AppPreferences pref;
    private ServiceController<CutinManagerService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = new AppPreferences(app, true);
        Host.install("com.example.cutin", Host.RESOURCE, CUTIN);
    }

    /**
     * Feeds the intent that CutinManagerService.start recorded into the controller, so the service
     * runs with exactly what the app sent. The controller is kept for later commands and for
     * destroy.
     */
    private CutinManagerService startService() {
        CutinManagerService.start(app);
        controller = Robolectric.buildService(CutinManagerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return controller.get();
    }

    /**
     * Writes enabled state, action, id and the subtitle name for one trigger in a single edit.
     */
    private void set(SystemTrigger trigger, boolean enabled, String action, long id) {
        pref.beginEdit();
        pref.setTriggerEnabled(trigger, enabled);
        pref.setCutinName(trigger, action);
        pref.setCutinId(trigger, id);
        pref.setCutinSubtitle(trigger, "name");
        pref.commit();
    }

    /** Sends the broadcasts and collects the services started until {@code expected} came (at least 300 ms). */
    private List<Intent> fire(int expected, Intent... broadcasts) {
        for (Intent broadcast : broadcasts) {
            app.sendBroadcast(broadcast);
        }
        List<Intent> started = new ArrayList<>();
        // The 300 ms floor makes even fire(0) wait and collect late starts before the exact-count
        // check. For example, fire(0) waits 300 ms and then asserts that no service started.
        long settled = System.currentTimeMillis() + 300;
        Host.waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                started.add(next);
            }
            // Each poll drains every started service, so starts left over from earlier steps are
            // counted too.
            return started.size() >= expected && System.currentTimeMillis() > settled;
        });
        assertEquals(expected, started.size());
        return started;
    }

    private static Intent network(int type) {
        // Builds a connectivity broadcast carrying a connected NetworkInfo of the given type.
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
    }

    private static Intent ringer(int mode) {
        return new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, mode);
    }

    private static StatusBarNotification posted(String pkg) {
        // A posted notification from pkg with an empty Notification, as the listener would receive
        // it.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, new Notification(), UserHandle.CURRENT, null, 0);
    }

    private boolean registered(String action) {
        return shadowOf(app).hasReceiverForIntent(new Intent(action));
    }

    @Test
    public void startsInForegroundAndRegistersEnabledTriggers() {
        CutinManagerService service = startService();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The service runs in the foreground under notification id 1, and tapping the notification
        // opens NotificationMenuActivity.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(new ComponentName(app, NotificationMenuActivity.class),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent());
        assertTrue(registered(Intent.ACTION_USER_PRESENT));
        assertTrue(registered("com.miteto.cutin.action.FIRE"));
        assertFalse(registered(Intent.ACTION_SCREEN_ON));

        set(SystemTrigger.SCREEN_ON, true, null, 0);
        // After SCREEN_ON is enabled, sendCommand issues a new start intent. Delivering it as
        // start id 2 makes the service register for screen-on.
        CutinManagerService.sendCommand(app);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(registered(Intent.ACTION_SCREEN_ON));

        // stop records a stop request. Only destroy unregisters the receivers.
        CutinManagerService.stop(app);
        assertEquals(CutinManagerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertFalse(registered(Intent.ACTION_USER_PRESENT));
        assertFalse(registered("com.miteto.cutin.action.FIRE"));
    }

    @Test
    public void systemTriggerStartsAssignedCutinPlaylistItemOrDefault() {
        set(SystemTrigger.CHARGE_ON, true, CUTIN, 7);
        set(SystemTrigger.DATE_CHANGED, true, CUTIN, 5);
        // The playlist's two items point at cut-ins 21 and 22, with 21 placed first.
        long playlistId = Host.insert(Playlist.contentUri, Playlist.createInitialValues("list"));
        for (int cutinId : new int[] { 21, 22 }) {
            Host.insert(PlayItem.contentUri, PlayItem.create("item", CUTIN, cutinId, null, playlistId, cutinId).toValues());
        }
        set(SystemTrigger.LOW_BATTERY, true, "playlist://", playlistId);
        Intent plugged = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1);
        // Sent sticky before the service starts, so registering for it replays this broadcast.
        app.sendStickyBroadcast(plugged);
        startService();

        // Since fire drains every start since startService, exactly one start here means the
        // replayed headset broadcast started nothing.
        Intent intent = fire(1, new Intent(Intent.ACTION_POWER_CONNECTED)).get(0);
        assertEquals(CUTIN, intent.getAction());
        assertEquals("com.example.cutin", intent.getComponent().getPackageName());
        assertEquals(7, intent.getLongExtra("cutin_id", 0));
        assertEquals(SystemTrigger.CHARGE_ON.id, intent.getIntExtra("trigger_id", -1));
        assertEquals("CHARGE", intent.getStringExtra("com.miteto.cutin.extra.CONTENT_TITLE"));
        assertEquals("External power connected", intent.getStringExtra("com.miteto.cutin.extra.CONTENT_MESSAGE"));

        // Two low-battery fires walk the playlist in order, giving 21 and then 22.
        assertEquals(21, fire(1, new Intent(Intent.ACTION_BATTERY_LOW)).get(0).getLongExtra("cutin_id", 0));
        assertEquals(22, fire(1, new Intent(Intent.ACTION_BATTERY_LOW)).get(0).getLongExtra("cutin_id", 0));

        // The headset trigger has no cut-in set here, so DefaultCutinService runs with the HEADSET
        // title.
        intent = fire(1, plugged).get(0);
        assertEquals(DefaultCutinService.class.getName(), intent.getComponent().getClassName());
        assertEquals("HEADSET", intent.getStringExtra("com.miteto.cutin.extra.CONTENT_TITLE"));
        assertEquals(5, fire(1, new Intent(Intent.ACTION_DATE_CHANGED)).get(0).getLongExtra("cutin_id", 0));
    }

    @Test
    public void offThrottledAndSharedActionTriggers() throws Exception {
        set(SystemTrigger.SCREEN_ON, true, CUTIN, 1);
        set(SystemTrigger.WIFI_CONNECTED, true, CUTIN, 2);
        set(SystemTrigger.RINGER_MODE_SILENT, true, CUTIN, 3);
        startService();
        // Low battery is not enabled in this test, so its broadcast starts nothing.
        fire(0, new Intent(Intent.ACTION_BATTERY_LOW));
        // Two identical screen-on broadcasts sent together start only one cut-in.
        fire(1, new Intent(Intent.ACTION_SCREEN_ON), new Intent(Intent.ACTION_SCREEN_ON));

        // Neither this Wi-Fi and silent pair nor the following mobile and vibrate pair starts
        // anything. A later silent ringer starts cut-in 3, and after a one-second pause a Wi-Fi
        // connection starts cut-in 2.
        fire(0, network(ConnectivityManager.TYPE_WIFI), ringer(AudioManager.RINGER_MODE_SILENT));
        fire(0, network(ConnectivityManager.TYPE_MOBILE), ringer(AudioManager.RINGER_MODE_VIBRATE));
        assertEquals(3, fire(1, ringer(AudioManager.RINGER_MODE_SILENT)).get(0).getLongExtra("cutin_id", 0));
        Thread.sleep(1000);
        assertEquals(2, fire(1, network(ConnectivityManager.TYPE_WIFI)).get(0).getLongExtra("cutin_id", 0));
    }

    @Test
    public void notificationFromChosenAppFires() {
        set(SystemTrigger.NOTIFICATION, true, CUTIN, 4);
        pref.beginEdit();
        pref.setNotificationApps(new ArrayList<>(Arrays.asList("com.example.chat")));
        pref.commit();
        startService();
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        // A notification from an app that was not chosen starts nothing; one from com.example.chat
        // starts the notification trigger.
        listener.onNotificationPosted(posted("com.example.other"));
        fire(0);
        listener.onNotificationPosted(posted("com.example.chat"));
        assertEquals(SystemTrigger.NOTIFICATION.id, fire(1).get(0).getIntExtra("trigger_id", -1));
    }

    @Test
    public void extensionFireStartsItsCutinWithTitleAndMessage() {
        ContentValues values = new ContentValues();
        values.put("trigger_package", "com.example.ext");
        values.put("trigger_id", 3);
        values.put("trigger_content_title", "DOOR");
        values.put("trigger_content_message", "opened");
        values.put("cutin_action", CUTIN);
        values.put("cutin_id", 9);
        values.put("trigger_deleted", 0);
        // An extension trigger row for package com.example.ext with id 3, assigned to cut-in 9.
        Uri row = app.getContentResolver().insert(TriggerRecord.contentUri, values);
        startService();
        Intent broadcast = new Intent("com.miteto.cutin.action.FIRE").addCategory("com.miteto.cutin.category.TRIGGER")
                .putExtra("com.miteto.cutin.trigger.extra.PACKAGE_NAME", "com.example.ext")
                .putExtra("com.miteto.cutin.trigger.extra.ID", 3L)
                .putExtra("com.miteto.cutin.trigger.extra.TITLE", "FRONT DOOR");
        // The title in the broadcast replaces the stored DOOR, while the message comes from the
        // stored row.
        Intent intent = fire(1, broadcast).get(0);
        assertEquals(CUTIN, intent.getAction());
        assertEquals(9, intent.getLongExtra("cutin_id", 0));
        assertEquals("FRONT DOOR", intent.getStringExtra("com.miteto.cutin.extra.CONTENT_TITLE"));
        assertEquals("opened", intent.getStringExtra("com.miteto.cutin.extra.CONTENT_MESSAGE"));
        // The same intent is changed in place. Id 4 matches no row, and once the row is marked
        // deleted, id 3 no longer fires either.
        fire(0, broadcast.putExtra("com.miteto.cutin.trigger.extra.ID", 4L));
        values.clear();
        values.put("trigger_deleted", 1);
        app.getContentResolver().update(row, values, null, null);
        fire(0, broadcast.putExtra("com.miteto.cutin.trigger.extra.ID", 3L));
    }
}
