/*
 * Robolectric tests of the app's content provider, driven through ContentResolver. One test checks
 * play items: each must belong to an existing playlist, the playlist's item_count follows inserts
 * and deletes, and deleting the playlist removes its items. The other checks click records per app
 * and day of month, and that old days are purged.
 */
package com.miteto.cutin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.miteto.cutin.g.ClickContract;
import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads the first column of the first row as a long. This expects a one-row result, such as a
     * playlist row asked for item_count or a count(*) projection.
     */
    private long count(Uri uri, String column) {
        Cursor c = resolver.query(uri, new String[] { column }, null, null, null);
        c.moveToFirst();
        long value = c.getLong(0);
        c.close();
        return value;
    }

    @Test
    public void playItemsKeepTheCountOfTheirPlaylistAndGoWithIt() {
        Uri playlist = resolver.insert(Playlist.contentUri, Playlist.createInitialValues("mix"));
        long id = ContentUris.parseId(playlist);
        try {
            // Playlist id 0 was never created by this test, so the insert must fail with
            // SQLException.
            resolver.insert(PlayItem.contentUri, PlayItem.create("a", "x.CUTIN", 1, "x", 0, 0).toValues());
            fail("a play item without a playlist was stored");
        } catch (SQLException expected) {
        }
        Uri first = resolver.insert(PlayItem.contentUri, PlayItem.create("a", "x.CUTIN", 1, "x", id, 0).toValues());
        resolver.insert(PlayItem.contentUri, PlayItem.create("b", "x.CUTIN", 2, "x", id, 1).toValues());
        // Two inserted items give item_count 2; deleting the first drops it to 1.
        assertEquals(2, count(playlist, "item_count"));
        resolver.delete(first, null, null);
        assertEquals(1, count(playlist, "item_count"));
        resolver.delete(playlist, null, null);
        assertEquals(0, count(PlayItem.contentUri, "count(*)"));
    }

    @Test
    public void clicksAreCountedPerAppAndDayAndOldDaysPurged() {
        ClickRecordTask task = new ClickRecordTask(RuntimeEnvironment.getApplication(), 7);
        task.run();
        task.run();
        int today = ClickRecorder.getDayOfMonth();
        ContentValues old = new ContentValues();
        old.put("adpp_id", 7);
        old.put("click", 4);
        // today % 28 + 1 always names a different day. For example, 5 gives 6, 28 gives 1 and 31
        // gives 4.
        old.put("date", today % 28 + 1);
        resolver.insert(ClickContract.contentUri, old);
        // The two task runs count as 2 clicks for app 7 today; the row on the other day does not
        // add to that count.
        assertEquals(2, ClickRecorder.queryClickCount(RuntimeEnvironment.getApplication(), 7, Integer.toString(today)));
        HashMap counts = ClickRecorder.loadClickCounts(RuntimeEnvironment.getApplication());
        assertEquals(4, counts.get(7));
        new PurgeOldClicksTask(RuntimeEnvironment.getApplication()).run();
        // After the purge, one row is left in the click table.
        assertEquals(1, count(ClickContract.contentUri, "count(*)"));
    }
}
