/*
 * Robolectric tests for the triggers tab of MainActivity, covering cut-in previews, target
 * picking, stale targets, extension triggers and the notification app picker. Each test first
 * calls launch, which opens the activity, finds the TriggersFragment page and waits until its rows
 * are laid out. The tests then click views inside those rows and check three things: the services
 * started, the activity results the tab asks for, and what ends up in AppPreferences or the
 * trigger provider. The helpers row, rowText and pickTarget rely on the activity, tab and list
 * fields that launch sets.
 */
package com.miteto.cutin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.g.TriggerRecord;
import com.miteto.cutin.playlist.TriggersFragment;
import com.miteto.cutin.services.DefaultCutinService;
import com.miteto.cutin.trigger.SystemTrigger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TriggersTabTest {
    /**
     * PKG and ACTION name the fake cut-in app that tests install with Host.install. ACTION is also
     * the value stored as a trigger's cut-in name once that app is picked.
     */
    static final String PKG = "com.example.plugin", ACTION = "com.example.plugin.CUTIN";
    Application app;
    /**
     * launch() fills activity, tab and list, so every test must call it before using row, rowText
     * or pickTarget.
     */
    MainActivity activity;
    TriggersFragment tab;
    AbsListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setFirstHelpShown(app, true);
    }

    /**
     * Enables only the listed system triggers and disables every other one. Calling enable() with
     * no arguments leaves no system row, and enable(NOTIFICATION) leaves exactly one row.
     */
    static void enable(SystemTrigger... on) {
        AppPreferences p = new AppPreferences(RuntimeEnvironment.getApplication(), false);
        p.beginEdit();
        for (SystemTrigger t : SystemTrigger.values()) p.setTriggerEnabled(t, Arrays.asList(on).contains(t));
        p.commit();
    }

    /**
     * Waits for two things: the adapter count must equal rows, and at least that many child views
     * must exist, because the row helpers read children by index.
     */
    void launch(int rows) {
        activity = Host.launcher();
        tab = Host.page(activity, TriggersFragment.class);
        list = (AbsListView) tab.getView().findViewById(R.id.listView);
        Host.waitFor(() -> tab.getItemCount() == rows && list.getChildCount() >= rows);
        // Drops the services started during launch, so that later getNextStartedService calls see
        // only starts caused by the test's own clicks.
        shadowOf(app).clearStartedServices();
    }

    View row(int i, int id) {
        return list.getChildAt(i).findViewById(id);
    }

    String rowText(int i) {
        return Host.text(list.getChildAt(i), R.id.cutinNameView);
    }

    /**
     * Opens the target dialog from the row's name frame and clicks the entry at position. Idling
     * the main looper then runs the work that the click posted.
     */
    void pickTarget(int row, int position) {
        row(row, R.id.cutinNameFrame).performClick();
        AbsListView targets = Host.dialogList(activity, "TriggerTargetFragment");
        targets.performItemClick(targets.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void assignCutinPreviewAndRepick() {
        ComponentName service = Host.install(PKG, Host.RESOURCE, ACTION);
        launch(3);
        assertEquals(3, tab.getItemCount());
        assertEquals("Not set", rowText(0));
        // Row 0 is the screen-unlock trigger, as the preference checks below show. With nothing
        // assigned, previewing it starts the built-in DefaultCutinService.
        row(0, R.id.appIconFrame).performClick();
        assertEquals(DefaultCutinService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The first target is the installed cut-in app, which is asked for a cut-in through an
        // activity result. Host.returnResult answers with ACTION and id 7, and both values land in
        // the SCREEN_UNLOCK preferences.
        pickTarget(0, 0);
        assertEquals(PKG, Host.returnResult(activity, Host.cutin(ACTION, "Wave").putExtra("cutin_id", 7L)).getPackage());
        AppPreferences pref = new AppPreferences(app, false);
        assertEquals(ACTION, pref.getCutinName(SystemTrigger.SCREEN_UNLOCK));
        assertEquals(7L, pref.getCutinId(SystemTrigger.SCREEN_UNLOCK));
        assertEquals("Wave", rowText(0));

        row(0, R.id.appIconFrame).performClick();
        Intent fire = shadowOf(app).getNextStartedService();
        assertEquals(service, fire.getComponent());
        assertEquals(7L, fire.getLongExtra("cutin_id", 0));

        // A long click reopens the app's picker, and the request carries the current id 7.
        // Answering with a null action leaves the stored id at 7.
        row(0, R.id.cutinNameFrame).performLongClick();
        assertEquals(7L, Host.returnResult(activity, Host.cutin(null, "None")).getLongExtra("cutin_id", 0));
        assertEquals(7L, pref.getCutinId(SystemTrigger.SCREEN_UNLOCK));
        row(0, R.id.cutinNameFrame).performLongClick();
        // Here cutin_id is put as an int, 9, and the stored value still reads back as 9L.
        Host.returnResult(activity, Host.cutin(ACTION, "Rain").putExtra("cutin_id", 9));
        assertEquals(9L, pref.getCutinId(SystemTrigger.SCREEN_UNLOCK));
        assertEquals("Rain", rowText(0));
    }

    @Test
    public void assignPlaylistAndPreviewIt() {
        Host.install(PKG, Host.RESOURCE, ACTION);
        // Creates one playlist named Morning with one item pointing at cut-in 3 of the installed
        // app. The target list offers it at position 1, and it is assigned to row 1, the charge-on
        // trigger.
        long id = Host.insert(Playlist.contentUri, Playlist.createInitialValues("Morning"));
        Host.insert(PlayItem.contentUri, PlayItem.create("Wave", ACTION, 3, PKG, id, 0).toValues());
        launch(3);
        pickTarget(1, 1);
        AppPreferences pref = new AppPreferences(app, false);
        assertEquals("playlist://", pref.getCutinName(SystemTrigger.CHARGE_ON));
        assertEquals(id, pref.getCutinId(SystemTrigger.CHARGE_ON));
        // The playlist's name appears only after an asynchronous load, so the test waits for the
        // label.
        Host.waitFor(() -> rowText(1).equals("Morning"));
        // On a playlist row a long click is not consumed and opens no picker.
        assertFalse(row(1, R.id.cutinNameFrame).performLongClick());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Previewing the playlist row starts the item's cut-in, with id 3 and trigger id 1.
        row(1, R.id.appIconFrame).performClick();
        Host.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent fire = shadowOf(app).getNextStartedService();
        assertEquals(ACTION, fire.getAction());
        assertEquals(3L, fire.getLongExtra("cutin_id", 0));
        assertEquals(1, fire.getIntExtra("trigger_id", -1));
    }

    @Test
    public void staleTargetsAreClearedOnLoad() {
        AppPreferences pref = new AppPreferences(app, false);
        pref.beginEdit();
        // Screen unlock points at an action no installed app provides, and charge-on points at
        // playlist 99, which does not exist. Loading the tab must show both rows as unset and
        // clear their preferences.
        pref.setCutinName(SystemTrigger.SCREEN_UNLOCK, "gone.CUTIN");
        pref.setCutinId(SystemTrigger.SCREEN_UNLOCK, 5);
        pref.setCutinName(SystemTrigger.CHARGE_ON, "playlist://");
        pref.setCutinId(SystemTrigger.CHARGE_ON, 99);
        pref.commit();
        launch(3);
        assertEquals("Not set", rowText(0));
        assertEquals("Not set", rowText(1));
        assertNull(pref.getCutinName(SystemTrigger.SCREEN_UNLOCK));
        assertNull(pref.getCutinName(SystemTrigger.CHARGE_ON));
        assertEquals(0L, pref.getCutinId(SystemTrigger.CHARGE_ON));

        // the tab's background thread ends with it
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Against the snapshot taken before, a second activity must add exactly one new thread
        // named sub, and destroying that activity must end it.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        List<Thread> sub = new ArrayList<>(Thread.getAllStackTraces().keySet());
        sub.removeIf(t -> before.contains(t) || !t.getName().equals("sub"));
        assertEquals(1, sub.size());
        again.destroy();
        Host.waitFor(() -> !sub.get(0).isAlive());
    }

    @Test
    public void extensionTriggerListedAndAssigned() throws Exception {
        Host.install(PKG, Host.RESOURCE, ACTION);
        Host.install("com.example.geo", Host.TRIGGER, null);
        enable();
        // The row's displayed trigger name, Arrive, comes from the JSON given to the extension
        // record.
        TriggerRecord r = TriggerRecord.fromJson("Geo", "com.example.geo", 1, new JSONObject("{id:4,name:'Arrive'}"));
        Uri uri = app.getContentResolver().insert(TriggerRecord.contentUri, r.toValues(0));
        launch(1);
        assertEquals("Arrive", Host.text(list.getChildAt(0), R.id.triggerNameView));
        pickTarget(0, 0);
        Host.returnResult(activity, Host.cutin(ACTION, "Wave").putExtra("cutin_id", 7L));
        assertEquals("Wave", rowText(0));
        // For an extension trigger, the picked cut-in is written into its provider row instead of
        // into preferences.
        Cursor c = app.getContentResolver().query(uri, TriggerRecord.getColumns(), null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(ACTION, TriggerRecord.fromCursor(c).cutinAction);
        assertEquals(7L, TriggerRecord.fromCursor(c).cutinId);
        c.close();
    }

    @Test
    public void notificationAccessThenAppsPicker() {
        Host.install("com.example.chat", null, null);
        enable(SystemTrigger.NOTIFICATION);
        launch(1);
        // While the notification listener is not enabled, clicking the notification row opens the
        // listener settings screen for a result.
        row(0, R.id.textFrame).performClick();
        IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, open.intent.getAction());
        // Grants access by listing this app's listener in the secure setting. The tab then treats
        // access as granted even though the settings screen returns RESULT_CANCELED.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.miteto.cutin/com.miteto.cutin.services.NotificationListener");
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        Host.waitFor(() -> list.getChildCount() > 0 && row(0, R.id.notifierAppsEmptyText) != null);
        assertEquals(View.VISIBLE, row(0, R.id.notifierAppsEmptyText).getVisibility());

        // The chat app has the platform's default icon, an adaptive icon on this host: the icon preloader
        // draws it into a bitmap, and no thread dies before the preloader quits.
        Intent chat = new Intent(Intent.ACTION_MAIN).setPackage("com.example.chat");
        assertFalse(app.getPackageManager().queryIntentActivities(chat, 0).get(0).loadIcon(app.getPackageManager())
                instanceof BitmapDrawable);
        List<Throwable> died = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread. The wait ends as soon as something has
        // died or no thread named preloader remains.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        try {
            row(0, R.id.notifierAppsEmptyText).performClick();
            Host.dialogList(activity, "NotifierAppPickerFragment");
            Host.waitFor(() -> !died.isEmpty() || Thread.getAllStackTraces().keySet().stream().noneMatch(
                    t -> t.getName().equals("preloader")));
        } finally {
            // Restores the previous default handler even if the wait fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Arrays.asList(), died);
        AbsListView grid = Host.dialogList(activity, "NotifierAppPickerFragment");
        // Only the installed chat app is offered. Selecting it and pressing the right button saves
        // it as the only notification app and puts one view in the row's app frame.
        assertEquals(1, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        activity.getSupportFragmentManager().findFragmentByTag("NotifierAppPickerFragment").getView().findViewById(R.id.buttonRight).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[] {"com.example.chat"}, new AppPreferences(app, false).getNotificationApps());
        assertEquals(1, ((ViewGroup) row(0, R.id.notifierAppsFrame)).getChildCount());
    }
}
