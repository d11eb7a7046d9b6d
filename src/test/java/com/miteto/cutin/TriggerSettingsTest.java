/*
 * Covers the trigger settings screen: built-in triggers toggled by clicking rows, extension
 * triggers returned by an installed trigger app and stored as TriggerRecord rows, and a section
 * popup that opens app info. open builds the screen from an intent and keeps its list. item
 * scrolls to a position and returns the laid-out child, which click passes to performItemClick.
 * section finds the first ExtensionSectionItem, the header that extension trigger rows follow.
 */
package com.miteto.cutin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.miteto.cutin.adapter.ExtensionSectionItem;
import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.g.TriggerRecord;
import com.miteto.cutin.playlist.TriggersFragment;
import com.miteto.cutin.services.CutinManagerService;
import com.miteto.cutin.trigger.SystemTrigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TriggerSettingsTest {
    /**
     * GEO is the fake extension's package; X prefixes every extra key sent to it or read back.
     */
    static final String GEO = "com.example.geo", X = "com.miteto.cutin.trigger.extra.";
    Application app = RuntimeEnvironment.getApplication();
    TriggerSettingsActivity screen;
    AbsListView list;

    void open(Intent intent) {
        screen = Robolectric.buildActivity(TriggerSettingsActivity.class, intent).setup().get();
        list = Host.shown((AbsListView) screen.findViewById(R.id.listView));
    }

    View item(int position) {
        // Scrolling and idling lay the row out; the child index is the position minus the first
        // visible position.
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    void click(int position) {
        list.performItemClick(item(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    int section() {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ExtensionSectionItem) return i;
        }
        return -1;
    }

    String text(int position) {
        // Builds a fresh view from the adapter, so rows off screen can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void launcherOpensSettingsAndTogglesTrigger() {
        AppPreferences.setFirstHelpShown(app, true);
        TriggersTabTest.enable();
        MainActivity main = Host.launcher();
        TriggersFragment tab = Host.page(main, TriggersFragment.class);
        Host.waitFor(() -> tab.getAdapter() != null);
        // Menu item 1 starts TriggerSettingsActivity for a result; the tab's button below starts
        // it again, and that request is the one used.
        shadowOf(main).clickMenuItem(1);
        assertEquals(TriggerSettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        View button = tab.getView().findViewById(R.id.layoutButton);
        assertTrue(button.isShown());
        button.performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();

        open(started.intent);
        // Row 1 is the SCREEN_ON trigger.
        assertEquals(SystemTrigger.SCREEN_ON, ((com.miteto.cutin.adapter.BasicTriggerItem) list.getItemAtPosition(1)).trigger);
        AppPreferences pref = new AppPreferences(app, false);
        // Three clicks turn it on, off and on again; the preference and the check mark follow each
        // click.
        click(1);
        assertTrue(pref.isTriggerEnabled(SystemTrigger.SCREEN_ON));
        assertTrue(((CheckedTextView) item(1)).isChecked());
        click(1);
        assertFalse(pref.isTriggerEnabled(SystemTrigger.SCREEN_ON));
        assertFalse(((CheckedTextView) item(1)).isChecked());
        click(1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(app).clearStartedServices();
        // Handing RESULT_OK back to MainActivity starts CutinManagerService with command 1,
        // reloads the tab to one trigger and shows a message.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra(CutinManagerService.EXTRA_COMMAND, 0));
        Host.waitFor(() -> tab.getItemCount() == 1);
        assertEquals("Triggers updated", Host.message(main));
    }

    Intent returnTriggers(int position, String settings) {
        // Clicking the row starts the pick; the result carries GEO's package, version 2 and the
        // given JSON settings, and the pick intent is returned.
        click(position);
        return Host.returnResult(screen, new Intent()
                .putExtra(X + "PACKAGE_NAME", GEO).putExtra(X + "VERSION", 2).putExtra(X + "SETTINGS", settings));
    }

    Cursor rows() {
        // GEO's rows ordered by trigger id, with columns at indexes 0 to 5 in the order listed.
        return app.getContentResolver().query(TriggerRecord.contentUri, new String[] {"trigger_id", "trigger_name",
                "trigger_version", "sort_weight", "trigger_deleted", "trigger_content_title"}, "trigger_package=?", new String[] {GEO}, "trigger_id");
    }

    @Test
    public void extensionTriggersStoredAndListed() {
        Host.install(GEO, Host.TRIGGER, null);
        open(TriggerSettingsActivity.createIntent(app));
        int s = section();
        // Before anything is stored, the row under the section reads "Not set".
        assertEquals("Not set", text(s + 1));
        // Two triggers, ids 1 and 2; only the second has a titleHint.
        Intent pick = returnTriggers(s + 1, "[{id:1,name:'Arrive'},{id:2,name:'Leave',titleHint:'Bye'}]");
        assertEquals(GEO, pick.getPackage());
        assertTrue(pick.hasCategory(Host.TRIGGER));
        Host.waitFor(() -> list.getCount() > s + 3);
        assertEquals("Arrive", text(s + 1));
        assertEquals("Leave", text(s + 2));
        Cursor c = rows();
        assertEquals(2, c.getCount());
        c.moveToLast();
        assertEquals("Leave", c.getString(1));
        // The last row is id 2: version 2, sort weight 1 (second in order), and its content title
        // taken from titleHint.
        assertEquals(2, c.getInt(2));
        assertEquals(1, c.getInt(3));
        assertEquals("Bye", c.getString(5));
        c.close();

        // Picking from Leave's row sends its id 2; returning only id 2 marks id 1 deleted
        // (trigger_deleted 1) rather than removing it, and Leave's weight becomes 0.
        pick = returnTriggers(s + 2, "[{id:2,name:'Leave'}]");
        assertEquals(2L, pick.getLongExtra(X + "ID", 0));
        Host.waitFor(() -> list.getCount() == s + 3);
        assertEquals("Leave", text(s + 1));
        c = rows();
        c.moveToFirst();
        assertEquals(1, c.getInt(4));
        c.moveToNext();
        assertEquals(0, c.getInt(3));
        c.close();

        // Null or unparsable settings show an error and leave both stored rows as they were.
        returnTriggers(s + 1, null);
        assertEquals("An error occurred", Host.message(screen));
        returnTriggers(s + 1, "not json");
        assertEquals("An error occurred", Host.message(screen));
        assertEquals(2, rows().getCount());
    }

    @Test
    public void sectionPopupOpensAppInfo() {
        Host.install(GEO, Host.TRIGGER, null);
        open(TriggerSettingsActivity.createIntent(app));
        int s = section();
        // The section's icon opens a popup list whose item 1 is App info.
        item(s).findViewById(R.id.iconTouch).performClick();
        ShadowLooper.idleMainLooper();
        AbsListView menu = (AbsListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("App info", menu.getItemAtPosition(1));
        menu.performItemClick(null, 1, 1);
        IntentForResult info = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.intent.getAction());
        assertEquals("package:" + GEO, info.intent.getDataString());
        // RESULT_OK is already set by the time app info opens.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // GEO is disabled before the result comes back, and the section then leaves the list.
        app.getPackageManager().setApplicationEnabledSetting(GEO, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        shadowOf(screen).receiveResult(info.intent, Activity.RESULT_CANCELED, null);
        Host.waitFor(() -> section() == -1);
    }
}
