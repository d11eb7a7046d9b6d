package com.miteto.cutin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TriggersTabTest {
    static final String PKG = "com.example.plugin", ACTION = "com.example.plugin.CUTIN";
    Application app;
    MainActivity activity;
    TriggersFragment tab;
    AbsListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setFirstHelpShown(app, true);
    }

    static void await(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 250 && !c.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(c.call());
    }

    static void plugin(String pkg, String category, String serviceAction) throws Exception {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        spm.installPackage(info);
        ComponentName pick = new ComponentName(pkg, pkg + ".Pick");
        spm.addActivityIfNotPresent(pick);
        IntentFilter f = new IntentFilter(category == null ? Intent.ACTION_MAIN : "com.miteto.cutin.action.PICK");
        f.addCategory(category == null ? Intent.CATEGORY_LAUNCHER : category);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        spm.addIntentFilterForActivity(pick, f);
        if (serviceAction != null) {
            ComponentName s = new ComponentName(pkg, pkg + ".Cutin");
            spm.addServiceIfNotPresent(s);
            spm.addIntentFilterForService(s, new IntentFilter(serviceAction));
        }
    }

    static void enable(SystemTrigger... on) {
        AppPreferences p = new AppPreferences(RuntimeEnvironment.getApplication(), false);
        p.beginEdit();
        for (SystemTrigger t : SystemTrigger.values()) p.setTriggerEnabled(t, java.util.Arrays.asList(on).contains(t));
        p.commit();
    }

    void launch(int rows) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = tabOf(activity);
        list = (AbsListView) tab.getView().findViewById(R.id.listView);
        await(() -> tab.getItemCount() == rows && list.getChildCount() >= rows);
        shadowOf(app).clearStartedServices();
    }

    static TriggersFragment tabOf(MainActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TriggersFragment) return (TriggersFragment) f;
        }
        return null;
    }

    View row(int i, int id) {
        return list.getChildAt(i).findViewById(id);
    }

    String rowText(int i) {
        return ((TextView) row(i, R.id.cutinNameView)).getText().toString();
    }

    AbsListView dialogList(String tag) throws Exception {
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        AbsListView l = (AbsListView) ((ViewGroup) dialog.getView().findViewById(R.id.body)).getChildAt(0);
        await(() -> l.getAdapter() != null && l.getChildCount() > 0);
        return l;
    }

    void pickTarget(int row, int position) throws Exception {
        row(row, R.id.cutinNameFrame).performClick();
        AbsListView targets = dialogList("TriggerTargetFragment");
        targets.performItemClick(targets.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    static Intent cutin(String action, String name) {
        return new Intent().putExtra("action_name", action).putExtra("cutin_name", name);
    }

    IntentForResult returnCutin(Intent result) {
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        return pick;
    }

    @Test
    public void assignCutinPreviewAndRepick() throws Exception {
        plugin(PKG, "com.miteto.cutin.category.RESOURCE", ACTION);
        launch(3);
        assertEquals(3, tab.getItemCount());
        assertEquals("Not set", rowText(0));
        row(0, R.id.appIconFrame).performClick();
        assertEquals(DefaultCutinService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        pickTarget(0, 0);
        assertEquals(PKG, returnCutin(cutin(ACTION, "Wave").putExtra("cutin_id", 7L)).intent.getPackage());
        AppPreferences pref = new AppPreferences(app, false);
        assertEquals(ACTION, pref.getCutinName(SystemTrigger.SCREEN_UNLOCK));
        assertEquals(7L, pref.getTriggerTime(SystemTrigger.SCREEN_UNLOCK));
        assertEquals("Wave", rowText(0));

        row(0, R.id.appIconFrame).performClick();
        Intent fire = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(PKG, PKG + ".Cutin"), fire.getComponent());
        assertEquals(7L, fire.getLongExtra("cutin_id", 0));

        row(0, R.id.cutinNameFrame).performLongClick();
        assertEquals(7L, returnCutin(cutin(null, "None")).intent.getLongExtra("cutin_id", 0));
        assertEquals(7L, pref.getTriggerTime(SystemTrigger.SCREEN_UNLOCK));
        row(0, R.id.cutinNameFrame).performLongClick();
        returnCutin(cutin(ACTION, "Rain").putExtra("cutin_id", 9));
        assertEquals(9L, pref.getTriggerTime(SystemTrigger.SCREEN_UNLOCK));
        assertEquals("Rain", rowText(0));
    }

    @Test
    public void assignPlaylistAndPreviewIt() throws Exception {
        plugin(PKG, "com.miteto.cutin.category.RESOURCE", ACTION);
        ContentResolver cr = app.getContentResolver();
        long id = ContentUris.parseId(cr.insert(Playlist.contentUri, Playlist.createInitialValues("Morning")));
        cr.insert(PlayItem.contentUri, PlayItem.create("Wave", ACTION, 3, PKG, id, 0).toValues());
        launch(3);
        pickTarget(1, 1);
        AppPreferences pref = new AppPreferences(app, false);
        assertEquals("playlist://", pref.getCutinName(SystemTrigger.CHARGE_ON));
        assertEquals(id, pref.getTriggerTime(SystemTrigger.CHARGE_ON));
        await(() -> rowText(1).equals("Morning"));
        assertFalse(row(1, R.id.cutinNameFrame).performLongClick());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        row(1, R.id.appIconFrame).performClick();
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent fire = shadowOf(app).getNextStartedService();
        assertEquals(ACTION, fire.getAction());
        assertEquals(3L, fire.getLongExtra("cutin_id", 0));
        assertEquals(1, fire.getIntExtra("trigger_id", -1));
    }

    @Test
    public void staleTargetsAreClearedOnLoad() throws Exception {
        AppPreferences pref = new AppPreferences(app, false);
        pref.beginEdit();
        pref.setCutinName(SystemTrigger.SCREEN_UNLOCK, "gone.CUTIN");
        pref.setTriggerTime(SystemTrigger.SCREEN_UNLOCK, 5);
        pref.setCutinName(SystemTrigger.CHARGE_ON, "playlist://");
        pref.setTriggerTime(SystemTrigger.CHARGE_ON, 99);
        pref.commit();
        launch(3);
        assertEquals("Not set", rowText(0));
        assertEquals("Not set", rowText(1));
        assertNull(pref.getCutinName(SystemTrigger.SCREEN_UNLOCK));
        assertNull(pref.getCutinName(SystemTrigger.CHARGE_ON));
        assertEquals(0L, pref.getTriggerTime(SystemTrigger.CHARGE_ON));
    }

    @Test
    public void extensionTriggerListedAndAssigned() throws Exception {
        plugin(PKG, "com.miteto.cutin.category.RESOURCE", ACTION);
        plugin("com.example.geo", "com.miteto.cutin.category.TRIGGER", null);
        enable();
        TriggerRecord r = TriggerRecord.fromJson("Geo", "com.example.geo", 1, new JSONObject("{id:4,name:'Arrive'}"));
        Uri uri = app.getContentResolver().insert(TriggerRecord.contentUri, r.toValues(0));
        launch(1);
        assertEquals("Arrive", ((TextView) row(0, R.id.triggerNameView)).getText().toString());
        pickTarget(0, 0);
        returnCutin(cutin(ACTION, "Wave").putExtra("cutin_id", 7L));
        assertEquals("Wave", rowText(0));
        Cursor c = app.getContentResolver().query(uri, TriggerRecord.getColumns(), null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(ACTION, TriggerRecord.fromCursor(c).cutinAction);
        assertEquals(7L, TriggerRecord.fromCursor(c).cutinId);
        c.close();
    }

    @Test
    public void notificationAccessThenAppsPicker() throws Exception {
        plugin("com.example.chat", null, null);
        enable(SystemTrigger.NOTIFICATION);
        launch(1);
        row(0, R.id.textFrame).performClick();
        IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, open.intent.getAction());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.miteto.cutin/com.miteto.cutin.services.NotificationListener");
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        await(() -> list.getChildCount() > 0 && row(0, R.id.notifierAppsEmptyText) != null);
        assertEquals(View.VISIBLE, row(0, R.id.notifierAppsEmptyText).getVisibility());

        row(0, R.id.notifierAppsEmptyText).performClick();
        AbsListView grid = dialogList("AppPickerFragment2");
        assertEquals(1, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("AppPickerFragment2");
        picker.getView().findViewById(R.id.buttonRight).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[] {"com.example.chat"}, new AppPreferences(app, false).getNotificationApps());
        assertEquals(1, ((ViewGroup) row(0, R.id.notifierAppsFrame)).getChildCount());
    }
}
