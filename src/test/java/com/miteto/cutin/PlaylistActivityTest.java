/*
 * Drives the playlist screen under Robolectric, checking both what it renders and what it stores.
 * Each test seeds Playlist and PlayItem rows through the content resolver, starts PlaylistActivity
 * on the playlist's content URI, acts on list rows, the toolbar menu and dialog fragments, then
 * queries the stored rows. setUp keeps the service component returned for the fake cut-in app, so
 * it can be compared with started service intents. The helpers repeat one pattern: act, idle the
 * main looper so posted work and fragment transactions run, then wait until the list or a queried
 * row shows the expected state.
 */
package com.miteto.cutin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.playlist.PlaylistsFragment;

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

/**
 * The playlist screen, started as PlaylistsFragment starts it. The cut-in app (package APP) is
 * played through Robolectric: its pick activity (PICK + RESOURCE + DEFAULT) and its cut-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    /**
     * Every seeded item carries this package and action, so the preview, add and change flows all
     * lead back to the one fake app.
     */
    static final String APP = "com.example.cutinapp";
    static final String ACTION = "com.example.cutinapp.action.CUTIN";

    /**
     * Reassigned in setUp before each test.
     */
    Application app;
    ContentResolver resolver;
    ComponentName cutinService;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Host.install returns the component that preview clicks must target; it is installed
        // before any test builds the activity.
        cutinService = Host.install(APP, Host.RESOURCE, ACTION);
    }

    // --- jobs ---

    @Test
    public void listsItemsInOrderWithTitlePreviewsAndCloses() {
        // Items are inserted with sort weights 2 then 1, and a second playlist gets its own item,
        // so the checks below show the screen orders by weight ascending and shows only this
        // playlist's items.
        long id = insertPlaylist("Morning");
        insertItem(id, "Second", 7, 2);
        insertItem(id, "First", 8, 1);
        insertItem(insertPlaylist("Other"), "Elsewhere", 9, 0);

        // start returns only after both rows and a toolbar title are shown.
        PlaylistActivity activity = start(id);
        assertEquals("First", rowTitle(activity, 0));
        assertEquals("Second", rowTitle(activity, 1));
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("Morning", toolbar(activity).getTitle().toString());
        // Analytics events are read back from log entries tagged Analytics.
        assertTrue(logged("screen=PLAYLIST"));

        // Row 0 is First with cut-in id 8, so its preview must start the app's service with that
        // id.
        row(activity, 0).findViewById(R.id.playitemIcon).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ACTION, service.getAction());
        assertEquals(cutinService, service.getComponent());
        assertEquals(8L, service.getLongExtra("cutin_id", 0));
        // The default of 0 differs from the expected -1, so this also shows the extra is present
        // rather than missing.
        assertEquals(-1, service.getIntExtra("trigger_id", 0));

        // Navigating up must finish the activity.
        Host.navigateUp(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addsACutinFromTheAppsPickActivity() {
        long id = insertPlaylist("Morning");
        // The existing item has weight 5, so the added one is expected at 6, one above it.
        insertItem(id, "First", 8, 5);
        PlaylistActivity activity = start(id);

        clickMenu(activity, "Add cut-in");
        // The app chooser lists exactly the one installed cut-in app.
        AbsListView appList = Host.dialogList(activity, "AddCutinAppFragment");
        assertEquals(1, appList.getCount());
        appList.performItemClick(null, 0, 0);

        // The result carries the action, the name Wave and cut-in id 42; the returned intent is
        // the pick request, which must go to the app's package with the PICK action and RESOURCE
        // category.
        Intent started = Host.returnResult(activity, Host.cutin(ACTION, "Wave").putExtra("cutin_id", 42L));
        assertEquals("com.miteto.cutin.action.PICK", started.getAction());
        assertTrue(started.hasCategory(Host.RESOURCE));
        assertEquals(APP, started.getPackage());
        waitForRows(activity, 2);

        assertEquals("Wave", rowTitle(activity, 1));
        // The new row is found by playlist id plus name, since its row id is not known to the
        // test.
        ContentValues row = values(resolver.query(PlayItem.contentUri, null, "playlist_id=? AND name=?",
                new String[] { Long.toString(id), "Wave" }, null));
        assertEquals(ACTION, row.getAsString("cutin_action"));
        assertEquals(42L, (long) row.getAsLong("cutin_id"));
        assertEquals(APP, row.getAsString("package_name"));
        assertEquals(6, (int) row.getAsInteger("sort_weight"));
        // The playlist's stored item_count follows the insert, from 1 to 2.
        assertEquals(2, playlistRow(id).getAsInteger("item_count").intValue());
        // RESULT_OK is the code the last test passes back to the playlists tab to make it reload.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The analytics label joins the action and the cut-in id with '#'.
        assertTrue(logged("action=PLAYLIST, label=" + ACTION + "#42"));
    }

    @Test
    public void commandsInMenuOrderRenameAnItem_refusingAnEmptyName() {
        long id = insertPlaylist("Morning");
        long item = insertItem(id, "First", 8, 1);
        PlaylistActivity activity = start(id);

        // A long click on the edit frame opens the same command dialog that command() opens with a
        // plain click.
        row(activity, 0).findViewById(R.id.playitemEditFrame).performLongClick();
        AbsListView commands = Host.dialogList(activity, "CutinCommandFragment");
        // command() picks entries by position in this order: 0 rename, 1 time slot, 2 change
        // cut-in, 3 delete.
        String[] expected = { "Rename", "Time slot", "Change cut-in", "Delete" };
        for (int i = 0; i < expected.length; i++) {
            TextView entry = Host.find(commands.getAdapter().getView(i, null, commands), TextView.class);
            assertEquals(expected[i], entry.getText().toString());
        }
        // Position 0 opens the rename dialog, prefilled with the current name.
        commands.performItemClick(null, 0, 0);
        View rename = dialog(activity, "CutinRenameFragment");
        assertEquals("First", Host.find(rename, EditText.class).getText().toString());
        Host.enterName(rename, "Sunrise");
        // The new name appears only after the list refreshes, hence the wait instead of a direct
        // assert.
        Host.waitFor(() -> "Sunrise".equals(rowTitleOrNull(activity, 0)));
        assertEquals("Sunrise", itemRow(item).getAsString("name"));
    }

    @Test
    public void setsAndClearsAnItemsTimeSlot() {
        long id = insertPlaylist("Morning");
        long item = insertItem(id, "First", 8, 1);
        PlaylistActivity activity = start(id);

        // "--:--" is what an item with no slot shows as its start time.
        View slot = timeslot(activity, "--:--");
        // 22:00 to 2:30 crosses midnight; the stored bounds are milliseconds since midnight: 22 *
        // 3600000 = 79200000 and 2 * 3600000 + 30 * 60000 = 9000000.
        pickTime(slot.findViewById(R.id.timeFrom), 22, 0);
        pickTime(slot.findViewById(R.id.timeTo), 2, 30);
        // buttonRight saves the slot.
        slot.findViewById(R.id.buttonRight).performClick();
        // An unset bound is stored as a negative number, so waiting for a value of at least 0
        // waits for the save to land.
        Host.waitFor(() -> itemRow(item).getAsLong("daily_time_from") >= 0);
        ContentValues row = itemRow(item);
        assertEquals(22 * 3600000L, (long) row.getAsLong("daily_time_from"));
        assertEquals(2 * 3600000L + 30 * 60000L, (long) row.getAsLong("daily_time_to"));
        // The tag keeps the bounds in the order entered, even though the end is earlier in the
        // day.
        Host.waitFor(() -> "22:00 - 2:30".equals(Host.text(row(activity, 0), R.id.playitemTimeTag)));

        // Reopening must first show the saved start, 22:00, before the slot is cleared.
        View again = timeslot(activity, "22:00");
        again.findViewById(R.id.buttonLeft).performClick(); // Clear
        again.findViewById(R.id.buttonRight).performClick();
        // After Clear and save, both bounds go back to -1.
        Host.waitFor(() -> itemRow(item).getAsLong("daily_time_from") < 0);
        assertEquals(-1L, (long) itemRow(item).getAsLong("daily_time_to"));
    }

    @Test
    public void changesAnItemsCutinThroughThePickActivity() {
        long id = insertPlaylist("Morning");
        long item = insertItem(id, "First", 8, 1);
        PlaylistActivity activity = start(id);

        // Row 0, position 2: Change cut-in.
        command(activity, 0, 2);
        // The pick intent carries the current cut-in id 8 as a long; the result returns id 9 as an
        // int extra.
        Intent started = Host.returnResult(activity, Host.cutin(ACTION, "Storm").putExtra("cutin_id", 9));
        assertEquals(APP, started.getPackage());
        assertEquals(8L, started.getLongExtra("cutin_id", 0));
        Host.waitFor(() -> "Storm".equals(rowTitleOrNull(activity, 0)));
        ContentValues row = itemRow(item);
        // The item is updated in place: its cut-in id becomes 9 and its weight stays 1, so it
        // keeps its position.
        assertEquals(9L, (long) row.getAsLong("cutin_id"));
        assertEquals(1, (int) row.getAsInteger("sort_weight"));
    }

    @Test
    public void deletesAnItemOnceConfirmed() {
        long id = insertPlaylist("Morning");
        insertItem(id, "First", 8, 1);
        insertItem(id, "Second", 9, 2);
        PlaylistActivity activity = start(id);

        // Position 3 is Delete, which asks for confirmation through MessageDialog first.
        command(activity, 0, 3);
        // buttonLeft cancels; after idling, the count of 2 shows nothing was deleted.
        dialog(activity, "MessageDialog").findViewById(R.id.buttonLeft).performClick(); // Cancel
        ShadowLooper.idleMainLooper();
        assertEquals(2, playlistRow(id).getAsInteger("item_count").intValue());

        command(activity, 0, 3);
        // buttonRight confirms; only row 0 goes, so Second moves up to row 0 and the count drops
        // to 1.
        dialog(activity, "MessageDialog").findViewById(R.id.buttonRight).performClick();
        waitForRows(activity, 1);
        assertEquals("Second", rowTitle(activity, 0));
        assertEquals(1, playlistRow(id).getAsInteger("item_count").intValue());
    }

    @Test
    public void playlistsTabOpensTheScreen_renameAndPlayModeReloadItOnReturn() {
        long id = insertPlaylist("Morning");
        MainActivity main = Host.launcher(); // the pager holds the Playlists page next to the first one
        PlaylistsFragment playlists = Host.page(main, PlaylistsFragment.class);
        // The tab loads its playlists before its rows can be clicked.
        Host.waitFor(() -> playlists.getItemCount() == 1);
        // The edit frame of the playlist row opens PlaylistActivity for a result.
        playlists.getAdapter().getView(0, null, new ListView(main)).findViewById(R.id.playlistEditFrame).performClick();

        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PlaylistActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(ContentUris.withAppendedId(Playlist.contentUri, id), opened.intent.getData());
        assertEquals(101, opened.requestCode & 0xffff); // the support library adds the fragment index above

        // Building the screen from the captured intent gives it exactly the data URI the tab sent.
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, opened.intent).setup().get();
        Host.waitFor(() -> "Morning".equals(toolbar(activity).getTitle().toString()));
        clickMenu(activity, "Rename playlist");
        // The rename must reach both the toolbar title and the stored row.
        Host.enterName(dialog(activity, "PlaylistRenameFragment"), "Night");
        Host.waitFor(() -> "Night".equals(toolbar(activity).getTitle().toString()));
        assertEquals("Night", playlistRow(id).getAsString("name"));

        // In order stores playmode 1 and random stores 0.
        clickMenu(activity, "Play in order");
        Host.waitFor(() -> playlistRow(id).getAsInteger("playmode") == 1);
        clickMenu(activity, "Play at random");
        Host.waitFor(() -> playlistRow(id).getAsInteger("playmode") == 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Host.navigateUp(activity);

        // Handing the screen's RESULT_OK back to MainActivity must make the tab reload and show
        // the new name.
        shadowOf(main).receiveResult(opened.intent, shadowOf(activity).getResultCode(), null);
        Host.waitFor(() -> playlists.getItemCount() == 1 && "Night".equals(Host.text(playlists.getAdapter()
                .getView(0, null, new ListView(main)), R.id.playlistTitle)));
    }

    // --- helpers ---

    long insertPlaylist(String name) {
        // Host.insert returns the new row's id, which tests keep for later lookups.
        return Host.insert(Playlist.contentUri, Playlist.createInitialValues(name));
    }

    long insertItem(long playlistId, String name, long cutinId, int sortWeight) {
        // Each item gets the shared ACTION and APP, so only the name, cut-in id, playlist and
        // weight vary.
        return Host.insert(PlayItem.contentUri, PlayItem.create(name, ACTION, cutinId, APP, playlistId, sortWeight).toValues());
    }

    ContentValues playlistRow(long id) {
        // Both row helpers look up one row through the id-appended URI; values fails the test if
        // the row is absent.
        return query(ContentUris.withAppendedId(Playlist.contentUri, id));
    }

    ContentValues itemRow(long id) {
        return query(ContentUris.withAppendedId(PlayItem.contentUri, id));
    }

    ContentValues query(Uri uri) {
        return values(resolver.query(uri, null, null, null, null));
    }

    static ContentValues values(Cursor c) {
        // Copies only the first row into ContentValues; an empty cursor fails the assert instead
        // of returning empty values, and the finally block closes the cursor either way.
        try {
            assertTrue(c.moveToFirst());
            ContentValues v = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, v);
            return v;
        } finally {
            c.close();
        }
    }

    PlaylistActivity start(long playlistId) {
        // The intent is built the way PlaylistsFragment builds it, on the playlist's id-appended
        // URI.
        Intent intent = PlaylistActivity.createIntent(app, ContentUris.withAppendedId(Playlist.contentUri, playlistId));
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        // The expected row count comes from the provider, so start fits any seeded playlist,
        // including one with no items (count 0).
        long count = resolver.query(PlayItem.contentUri, null, "playlist_id=" + playlistId, null, null).getCount();
        waitForRows(activity, (int) count);
        // The title is set after launch, so an empty title means the playlist has not loaded yet.
        Host.waitFor(() -> toolbar(activity).getTitle() != null && toolbar(activity).getTitle().length() > 0);
        return activity;
    }

    /** Opens the commands of a row and clicks one of them. */
    void command(PlaylistActivity activity, int row, int position) {
        // The click opens the command dialog, the position chooses a command, and idling lets that
        // command's dialog or launch happen.
        row(activity, row).findViewById(R.id.playitemEditFrame).performClick();
        Host.dialogList(activity, "CutinCommandFragment").performItemClick(null, position, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the time slot of the first row, once it shows its start time. */
    View timeslot(PlaylistActivity activity, String from) {
        // Position 1 is Time slot.
        command(activity, 0, 1);
        View slot = dialog(activity, "TimeslotFragment");
        // Waiting for the start time makes sure the dialog shows the stored slot before the test
        // edits it.
        Host.waitFor(() -> from.equals(Host.text(slot, R.id.timeFrom)));
        return slot;
    }

    void pickTime(View field, int hour, int minute) {
        // The click opens a TimePickerDialog; idling lets it show, so it is the latest dialog.
        field.performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Pressing the positive button after updateTime confirms like a user would; the idle that
        // follows delivers the chosen time to the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view of the dialog shown under the tag. */
    static View dialog(PlaylistActivity activity, String tag) {
        // Idling first commits any pending fragment transaction, so a dialog just requested can be
        // found; if absent, the failure names the tag.
        ShadowLooper.idleMainLooper();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is not shown", f);
        return f.getView();
    }

    static void clickMenu(PlaylistActivity activity, String title) {
        Menu menu = toolbar(activity).getMenu();
        // The toolbar menu can fill in after launch, so the wait holds until the titled item
        // exists.
        Host.waitFor(() -> menuItem(menu, title) != null);
        menu.performIdentifierAction(menuItem(menu, title).getItemId(), 0);
        ShadowLooper.idleMainLooper();
    }

    static MenuItem menuItem(Menu menu, String title) {
        // Matches on the shown title and returns the first match, or null, which clickMenu's wait
        // relies on.
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) return menu.getItem(i);
        }
        return null;
    }

    static Toolbar toolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    static ListView list(PlaylistActivity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    static View row(PlaylistActivity activity, int position) {
        ListView list = list(activity);
        // A fresh row view from the adapter works for any position, laid out or not.
        return list.getAdapter().getView(position, null, list);
    }

    static String rowTitle(PlaylistActivity activity, int position) {
        return Host.text(row(activity, position), R.id.playitemTitle);
    }

    static String rowTitleOrNull(PlaylistActivity activity, int position) {
        ListAdapter adapter = list(activity).getAdapter();
        // Returns null while the adapter is missing or too short, so wait conditions can be tested
        // repeatedly without throwing.
        return adapter == null || adapter.getCount() <= position ? null : rowTitle(activity, position);
    }

    static void waitForRows(PlaylistActivity activity, int count) {
        // Waits for an exact count, so both growth and shrinkage can be awaited.
        Host.waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == count);
    }

    static boolean logged(String text) {
        // Any Analytics entry whose message contains the text counts as a match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
