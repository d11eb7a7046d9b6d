package com.miteto.cutin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.playlist.PlaylistFragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/**
 * The playlist screen, started as PlaylistFragment2 starts it. The cut-in app (package APP) is
 * played through Robolectric: its pick activity (PICK + RESOURCE + DEFAULT) and its cut-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    static final String APP = "com.example.cutinapp";
    static final String ACTION = "com.example.cutinapp.action.CUTIN";
    static final ComponentName PICK_ACTIVITY = new ComponentName(APP, APP + ".PickActivity");
    static final ComponentName CUTIN_SERVICE = new ComponentName(APP, APP + ".CutinService");

    Application app;
    ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(PICK_ACTIVITY);
        IntentFilter pick = new IntentFilter("com.miteto.cutin.action.PICK");
        pick.addCategory("com.miteto.cutin.category.RESOURCE");
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(PICK_ACTIVITY, pick);
        pm.addServiceIfNotPresent(CUTIN_SERVICE);
        pm.addIntentFilterForService(CUTIN_SERVICE, new IntentFilter(ACTION));
    }

    // --- jobs ---

    @Test
    public void listsItemsInOrderWithTitleAndCloses() {
        long id = insertPlaylist("Morning");
        insertItem(id, "Second", 7, 2);
        insertItem(id, "First", 8, 1);
        insertItem(insertPlaylist("Other"), "Elsewhere", 9, 0);

        PlaylistActivity activity = start(id);
        assertEquals("First", rowTitle(activity, 0));
        assertEquals("Second", rowTitle(activity, 1));
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("Morning", toolbar(activity).getTitle().toString());
        assertTrue(logged("screen=PLAYLIST"));

        navigationButton(toolbar(activity)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addsACutinFromTheAppsPickActivity() {
        long id = insertPlaylist("Morning");
        insertItem(id, "First", 8, 5);
        PlaylistActivity activity = start(id);

        clickMenu(activity, "Add cut-in");
        DialogFragment apps = dialog(activity, "AddCutinAppFragment");
        final ListView appList = find(apps.getView(), ListView.class);
        waitFor(() -> appList.getAdapter() != null && appList.getAdapter().getCount() == 1);
        appList.performItemClick(null, 0, 0);
        idle();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.miteto.cutin.action.PICK", started.intent.getAction());
        assertTrue(started.intent.hasCategory("com.miteto.cutin.category.RESOURCE"));
        assertEquals(APP, started.intent.getPackage());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("action_name", ACTION).putExtra("cutin_id", 42L).putExtra("cutin_name", "Wave"));
        waitForRows(activity, 2);

        assertEquals("Wave", rowTitle(activity, 1));
        ContentValues row = itemRow(id, "Wave");
        assertEquals(ACTION, row.getAsString("cutin_action"));
        assertEquals(42L, (long) row.getAsLong("cutin_id"));
        assertEquals(APP, row.getAsString("package_name"));
        assertEquals(6, (int) row.getAsInteger("sort_weight"));
        assertEquals(2, playlistRow(id).getAsInteger("item_count").intValue());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(logged("action=PLAYLIST, label=" + ACTION + "#42"));
    }

    @Test
    public void iconPreviewsTheItemsCutin() {
        long id = insertPlaylist("Morning");
        insertItem(id, "First", 8, 1);
        PlaylistActivity activity = start(id);

        row(activity, 0).findViewById(R.id.playitemIcon).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ACTION, service.getAction());
        assertEquals(CUTIN_SERVICE, service.getComponent());
        assertEquals(8L, service.getLongExtra("cutin_id", 0));
        assertEquals(-1, service.getIntExtra("trigger_id", 0));
    }

    @Test
    public void commandsAreTheFourEntriesInMenuOrder() {
        long id = insertPlaylist("Morning");
        insertItem(id, "First", 8, 1);
        PlaylistActivity activity = start(id);

        row(activity, 0).findViewById(R.id.playitemEditFrame).performClick();
        idle();
        ListView commands = find(dialog(activity, "CutinCommandFragment").getView(), ListView.class);
        String[] expected = { "Rename", "Time slot", "Change cut-in", "Delete" };
        for (int i = 0; i < expected.length; i++) {
            TextView entry = find(commands.getAdapter().getView(i, null, commands), TextView.class);
            assertEquals(expected[i], entry.getText().toString());
        }
        // the long press opens them as well
        dialog(activity, "CutinCommandFragment").dismiss();
        idle();
        row(activity, 0).findViewById(R.id.playitemEditFrame).performLongClick();
        idle();
        dialog(activity, "CutinCommandFragment");
    }

    @Test
    public void renamesAnItem_refusingAnEmptyName() {
        long id = insertPlaylist("Morning");
        long item = insertItem(id, "First", 8, 1);
        PlaylistActivity activity = start(id);

        command(activity, 0, 0);
        DialogFragment rename = dialog(activity, "CutinRenameFragment");
        EditText edit = find(rename.getView(), EditText.class);
        View change = rename.getView().findViewById(R.id.buttonRight);
        assertEquals("First", edit.getText().toString());
        edit.setText("");
        assertFalse(change.isEnabled());
        edit.setText("Sunrise");
        change.performClick();
        waitFor(() -> "Sunrise".equals(rowTitleOrNull(activity, 0)));
        assertEquals("Sunrise", query(ContentUris.withAppendedId(PlayItem.contentUri, item)).getAsString("name"));
    }

    @Test
    public void setsAndClearsAnItemsTimeSlot() {
        long id = insertPlaylist("Morning");
        long item = insertItem(id, "First", 8, 1);
        PlaylistActivity activity = start(id);

        command(activity, 0, 1);
        DialogFragment slot = dialog(activity, "TimeslotFragment");
        waitFor(() -> "--:--".equals(((TextView) slot.getView().findViewById(R.id.timeFrom)).getText().toString()));
        pickTime(slot.getView().findViewById(R.id.timeFrom), 22, 0);
        pickTime(slot.getView().findViewById(R.id.timeTo), 2, 30);
        slot.getView().findViewById(R.id.buttonRight).performClick();
        waitFor(() -> query(ContentUris.withAppendedId(PlayItem.contentUri, item)).getAsLong("daily_time_from") >= 0);
        ContentValues row = query(ContentUris.withAppendedId(PlayItem.contentUri, item));
        assertEquals(22 * 3600000L, (long) row.getAsLong("daily_time_from"));
        assertEquals(2 * 3600000L + 30 * 60000L, (long) row.getAsLong("daily_time_to"));
        waitFor(() -> "22:00 - 2:30".equals(((TextView) row(activity, 0).findViewById(R.id.playitemTimeTag)).getText().toString()));

        command(activity, 0, 1);
        DialogFragment again = dialog(activity, "TimeslotFragment");
        waitFor(() -> "22:00".equals(((TextView) again.getView().findViewById(R.id.timeFrom)).getText().toString()));
        again.getView().findViewById(R.id.buttonLeft).performClick(); // Clear
        again.getView().findViewById(R.id.buttonRight).performClick();
        waitFor(() -> query(ContentUris.withAppendedId(PlayItem.contentUri, item)).getAsLong("daily_time_from") < 0);
        assertEquals(-1L, (long) query(ContentUris.withAppendedId(PlayItem.contentUri, item)).getAsLong("daily_time_to"));
    }

    @Test
    public void changesAnItemsCutinThroughThePickActivity() {
        long id = insertPlaylist("Morning");
        long item = insertItem(id, "First", 8, 1);
        PlaylistActivity activity = start(id);

        command(activity, 0, 2);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(APP, started.intent.getPackage());
        assertEquals(8L, started.intent.getLongExtra("cutin_id", 0));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("action_name", ACTION).putExtra("cutin_id", 9).putExtra("cutin_name", "Storm"));
        waitFor(() -> "Storm".equals(rowTitleOrNull(activity, 0)));
        ContentValues row = query(ContentUris.withAppendedId(PlayItem.contentUri, item));
        assertEquals(9L, (long) row.getAsLong("cutin_id"));
        assertEquals(1, (int) row.getAsInteger("sort_weight"));
    }

    @Test
    public void deletesAnItemOnceConfirmed() {
        long id = insertPlaylist("Morning");
        insertItem(id, "First", 8, 1);
        insertItem(id, "Second", 9, 2);
        PlaylistActivity activity = start(id);

        command(activity, 0, 3);
        DialogFragment confirm = dialog(activity, "MessageDialog");
        confirm.getView().findViewById(R.id.buttonLeft).performClick(); // Cancel
        idle();
        assertEquals(2, playlistRow(id).getAsInteger("item_count").intValue());

        command(activity, 0, 3);
        dialog(activity, "MessageDialog").getView().findViewById(R.id.buttonRight).performClick();
        waitForRows(activity, 1);
        assertEquals("Second", rowTitle(activity, 0));
        assertEquals(1, playlistRow(id).getAsInteger("item_count").intValue());
    }

    @Test
    public void renamesThePlaylist_refusingAnEmptyName_andSwitchesPlayMode() {
        long id = insertPlaylist("Morning");
        PlaylistActivity activity = start(id);

        clickMenu(activity, "Rename playlist");
        DialogFragment rename = dialog(activity, "PlaylistRenameFragment");
        EditText edit = find(rename.getView(), EditText.class);
        View change = rename.getView().findViewById(R.id.buttonRight);
        edit.setText("");
        assertFalse(change.isEnabled());
        edit.setText("Night");
        change.performClick();
        waitFor(() -> "Night".equals(toolbar(activity).getTitle().toString()));
        assertEquals("Night", playlistRow(id).getAsString("name"));

        clickMenu(activity, "Play in order");
        waitFor(() -> playlistRow(id).getAsInteger("playmode") == 1);
        clickMenu(activity, "Play at random");
        waitFor(() -> playlistRow(id).getAsInteger("playmode") == 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void playlistsTabOpensTheScreenAndReloadsOnReturn() {
        long id = insertPlaylist("Morning");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(); // the pager holds the Playlists page next to the first one
        PlaylistFragment2 tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaylistFragment2) tab = (PlaylistFragment2) f;
        }
        final PlaylistFragment2 playlists = tab;
        waitFor(() -> playlists.getItemCount() == 1);
        ListAdapter adapter = playlists.getAdapter();
        adapter.getView(0, null, new ListView(main)).findViewById(R.id.playlistEditFrame).performClick();

        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PlaylistActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(ContentUris.withAppendedId(Playlist.contentUri, id), opened.intent.getData());
        assertEquals(101, opened.requestCode & 0xffff); // the support library adds the fragment index above

        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, opened.intent).setup().get();
        waitFor(() -> "Morning".equals(toolbar(activity).getTitle().toString()));
        clickMenu(activity, "Rename playlist");
        DialogFragment rename = dialog(activity, "PlaylistRenameFragment");
        find(rename.getView(), EditText.class).setText("Night");
        rename.getView().findViewById(R.id.buttonRight).performClick();
        waitFor(() -> "Night".equals(toolbar(activity).getTitle().toString()));
        navigationButton(toolbar(activity)).performClick();

        shadowOf(main).receiveResult(opened.intent, shadowOf(activity).getResultCode(), null);
        waitFor(() -> playlists.getItemCount() == 1 && "Night".equals(((TextView) playlists.getAdapter()
                .getView(0, null, new ListView(main)).findViewById(R.id.playlistTitle)).getText().toString()));
    }

    // --- helpers ---

    long insertPlaylist(String name) {
        return ContentUris.parseId(resolver.insert(Playlist.contentUri, Playlist.createInitialValues(name)));
    }

    long insertItem(long playlistId, String name, long cutinId, int sortWeight) {
        return ContentUris.parseId(resolver.insert(PlayItem.contentUri,
                PlayItem.create(name, ACTION, cutinId, APP, playlistId, sortWeight).toValues()));
    }

    ContentValues playlistRow(long id) {
        return query(ContentUris.withAppendedId(Playlist.contentUri, id));
    }

    ContentValues itemRow(long playlistId, String name) {
        Cursor c = resolver.query(PlayItem.contentUri, null, "playlist_id=" + playlistId + " AND name=?",
                new String[] { name }, null);
        return values(c);
    }

    ContentValues query(Uri uri) {
        return values(resolver.query(uri, null, null, null, null));
    }

    static ContentValues values(Cursor c) {
        try {
            assertTrue(c.moveToFirst());
            ContentValues v = new ContentValues();
            android.database.DatabaseUtils.cursorRowToContentValues(c, v);
            return v;
        } finally {
            c.close();
        }
    }

    PlaylistActivity start(long playlistId) {
        Intent intent = PlaylistActivity.createIntent(app, ContentUris.withAppendedId(Playlist.contentUri, playlistId));
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        long count = resolver.query(PlayItem.contentUri, null, "playlist_id=" + playlistId, null, null).getCount();
        waitForRows(activity, (int) count);
        waitFor(() -> toolbar(activity).getTitle() != null && toolbar(activity).getTitle().length() > 0);
        return activity;
    }

    /** Opens the commands of a row and clicks one of them. */
    void command(PlaylistActivity activity, int row, int position) {
        row(activity, row).findViewById(R.id.playitemEditFrame).performClick();
        idle();
        ListView commands = find(dialog(activity, "CutinCommandFragment").getView(), ListView.class);
        commands.performItemClick(null, position, 0);
        idle();
    }

    void pickTime(View field, int hour, int minute) {
        field.performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static DialogFragment dialog(PlaylistActivity activity, String tag) {
        idle();
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is not shown", f);
        return f;
    }

    static void clickMenu(PlaylistActivity activity, String title) {
        Menu menu = toolbar(activity).getMenu();
        waitFor(() -> menuItem(menu, title) != null);
        menu.performIdentifierAction(menuItem(menu, title).getItemId(), 0);
        idle();
    }

    static MenuItem menuItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) return menu.getItem(i);
        }
        return null;
    }

    static Toolbar toolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    static View navigationButton(Toolbar toolbar) {
        ImageButton button = find(toolbar, ImageButton.class);
        assertNotNull(button);
        return button;
    }

    static ListView list(PlaylistActivity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    static View row(PlaylistActivity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    static String rowTitle(PlaylistActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.playitemTitle)).getText().toString();
    }

    static String rowTitleOrNull(PlaylistActivity activity, int position) {
        ListAdapter adapter = list(activity).getAdapter();
        return adapter == null || adapter.getCount() <= position ? null : rowTitle(activity, position);
    }

    static void waitForRows(PlaylistActivity activity, int count) {
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == count);
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** AsyncTasks run on real threads: idle the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
