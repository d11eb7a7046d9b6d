/*
 * Checks the settings screen reached from the main menu. open clicks the settings item, asserts
 * that the started intent targets SettingsActivity, clears the services recorded so far and builds
 * the activity from that intent. tap clicks a view and idles the looper; started also returns the
 * next started activity intent, or null if none. Tests cover the service switch, rows that open
 * system, store, mail and translation screens, fallbacks for missing targets, the bundled asset
 * pages and the cut-in app manager.
 */
package com.miteto.cutin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.cutin.services.CutinManagerService;
import com.yasesprox.android.transcommusdk.TransCommuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadowApp = shadowOf(app);
    SettingsActivity activity;

    void open() {
        MainActivity main = Host.launcher();
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Clearing here means later checks see only services started by the settings screen
        // itself.
        shadowApp.clearStartedServices();
        activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    Intent started(int id) {
        tap(id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void serviceSwitchStopsAndStartsService() {
        open();
        assertEquals("3.2.3", ((TextView) activity.findViewById(R.id.settings_version_subtitle)).getText().toString());
        assertEquals("Settings", activity.getTitle().toString());
        SwitchCompat sw = (SwitchCompat) activity.findViewById(R.id.settings_service_enable_switch);
        assertTrue(sw.isChecked());

        // Tapping the row rather than the switch toggles it off and stops CutinManagerService.
        tap(R.id.settings_service_enable);
        assertFalse(sw.isChecked());
        assertEquals(CutinManagerService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertTrue(sw.isEnabled());
        assertEquals(app.getString(R.string.settings_service_enable_subtitle_off),
                ((TextView) activity.findViewById(R.id.settings_service_value)).getText().toString());

        // Turning it back on disables the switch for a while: after 200 ms the service has started
        // but the switch is still disabled, and by 1000 ms in all it is enabled again.
        sw.performClick();
        assertFalse(sw.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(CutinManagerService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertFalse(sw.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(sw.isEnabled());
    }

    @Test
    public void rowsOpenSystemScreensStoreMailAndTranslation() {
        open();
        Intent i = started(R.id.settings_statusbar_icon);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        // The app details screen is opened for the app's own package.
        assertEquals("package:com.miteto.cutin", i.getDataString());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started(R.id.settings_access_notification).getAction());
        i = started(R.id.settings_feedback);
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto:support@app.example", i.getDataString());
        // The feedback body carries the version with a "ver" prefix.
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains("ver3.2.3"));
        assertEquals("market://details?id=com.miteto.cutin", started(R.id.settings_review).getDataString());
        i = started(R.id.settings_translation);
        assertEquals(TransCommuActivity.class.getName(), i.getComponent().getClassName());
        assertNotNull(i.getStringExtra("ApplicationCode"));
        tap(R.id.settings_tutorial);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TutorialFragment"));
    }

    @Test
    public void missingScreensFallBackOrShowMessage() {
        // A generic settings activity is registered for ACTION_SETTINGS with the DEFAULT category,
        // so only that fallback can resolve.
        ComponentName settings = new ComponentName("com.android.settings", "Settings");
        IntentFilter filter = new IntentFilter(Settings.ACTION_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
        open();
        // With activity checking on, an intent that no activity resolves fails to start. The
        // notification-access row then falls back to plain settings, and feedback finds no mail
        // app.
        shadowOf(app).checkActivities(true);
        assertEquals(Settings.ACTION_SETTINGS, started(R.id.settings_access_notification).getAction());
        // Nothing was started, and a message is shown instead.
        assertEquals(null, started(R.id.settings_feedback));
        assertEquals("Not found Mail App", Host.message(activity));
    }

    @Test
    public void pagesOpenOverSettingsAndBackCloses() throws IOException {
        open();
        // Each row holds the view id as a string, the expected title and the asset URL; the id is
        // parsed back when tapped.
        String[][] pages = {
                { "" + R.id.settings_change_log, "Change log", "file:///android_asset/about.html" },
                { "" + R.id.settings_open_source_licenses, "Open source licenses", "file:///android_asset/licenses.html" },
                { "" + R.id.settings_privacy, "Privacy policy", "file:///android_asset/privacy.html" } };
        for (String[] page : pages) {
            tap(Integer.parseInt(page[0]));
            WebView web = (WebView) activity.findViewById(R.id.webview);
            assertEquals(page[2], shadowOf(web).getLastLoadedUrl());
            // The page behind the URL is the app's own asset, titled as its row.
            InputStream asset = activity.getAssets().open(Uri.parse(page[2]).getLastPathSegment());
            assertTrue(new Scanner(asset, "UTF-8").useDelimiter("\\A").next().contains("<title>" + page[1] + "</title>"));
            asset.close();
            assertEquals(page[1], activity.getTitle().toString());
            // Up closes the page and returns to settings; the final up after the loop finishes the
            // activity.
            Host.navigateUp(activity);
            assertEquals(null, activity.findViewById(R.id.webview));
            assertEquals("Settings", activity.getTitle().toString());
        }
        Host.navigateUp(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manageAppsListsCutinAppsThenStoreOrAppInfo() {
        // The plugin is installed with the RESOURCE category and no action, and that is enough to
        // be listed.
        Host.install("com.example.plugin", Host.RESOURCE, null);
        open();
        tap(R.id.settings_app_manage);
        assertEquals("Manage cut-in apps", activity.getTitle().toString());
        ListView list = Host.shown((ListView) activity.findViewById(R.id.listView));
        assertEquals(1, list.getAdapter().getCount());
        String[] expected = { "market://details?id=com.example.plugin", "package:com.example.plugin" };
        // Position 0 opens the store page and position 1 opens app info; the dialog is gone after
        // each choice.
        for (int pos = 0; pos < 2; pos++) {
            list.performItemClick(null, 0, 0);
            Host.dialogList(activity, "AppManageFragment").performItemClick(null, pos, pos);
            ShadowLooper.idleMainLooper();
            assertEquals(expected[pos], shadowOf(activity).getNextStartedActivity().getDataString());
            assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("AppManageFragment"));
        }
    }
}
