/*
 * Robolectric tests that insert playlists and items through the content provider, then call
 * FireIntents.pickCutin. The time-slot test pins Joda's clock to a given hour before each pick
 * through pickAt, and tearDown restores the system clock. The play-order test checks each pick and
 * the playlist's current_item column against the expected order.
 */
package com.miteto.cutin;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.services.intents.FireIntents;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the playlist screen's settings rest on: FireIntents.pickCutin honours time slots and
 * the play mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FireIntentsTest {

    /**
     * One hour in milliseconds. Slot bounds are offsets from midnight, so 8 * HOUR = 28800000
     * stands for 08:00.
     */
    static final long HOUR = 3600000L;

    final Context context = RuntimeEnvironment.getApplication();
    final ContentResolver resolver = context.getContentResolver();

    @After
    public void tearDown() {
        // Without this, the fixed time set by pickAt would carry over into later tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void anItemOutsideItsTimeSlotIsNotPicked() {
        long playlist = insertPlaylist(1); // random: the pick is only a matter of the filter
        // -1 for both bounds means no slot, so the item can be picked at any hour, as the 15:00
        // case shows.
        insertItem(playlist, "anytime", -1, -1, 1);
        insertItem(playlist, "morning", 8 * HOUR, 12 * HOUR, 2);
        insertItem(playlist, "night", 22 * HOUR, 2 * HOUR, 3); // across midnight

        assertEquals("morning", pickAt(playlist, 10));
        assertEquals("night", pickAt(playlist, 23));
        assertEquals("night", pickAt(playlist, 1));
        // at 15:00 both slots are out: only the item without one is left
        assertEquals("anytime", pickAt(playlist, 15));
        // At exactly 12:00 the morning slot no longer applies, so its end bound is exclusive.
        assertEquals("anytime", pickAt(playlist, 12));
    }

    @Test
    public void inOrderPlayAdvancesCurrentItemAndWraps() {
        long playlist = insertPlaylist(0);
        // Items are inserted out of weight order, so in-order play must follow sortWeight, not
        // insertion order.
        long second = insertItem(playlist, "second", -1, -1, 2);
        long first = insertItem(playlist, "first", -1, -1, 1);
        long third = insertItem(playlist, "third", -1, -1, 3);

        // Four picks over three items: the fourth wraps back to the lowest weight.
        long[] expected = { first, second, third, first };
        for (long rowId : expected) {
            PlayItem picked = FireIntents.pickCutin(context, playlist, true);
            assertEquals(rowId, picked.rowId);
            assertEquals(rowId, currentItem(playlist));
        }
    }

    String pickAt(long playlist, int hour) {
        // Any fixed day works here, since the pick depends only on the hour.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 1, 1, hour, 0).getMillis());
        return FireIntents.pickCutin(context, playlist, true).name;
    }

    long insertPlaylist(int playMode) {
        ContentValues values = Playlist.createInitialValues("list");
        values.put("playmode", playMode);
        // The tests use playmode 0 for in-order play and 1 for random.
        return Host.insert(Playlist.contentUri, values);
    }

    long insertItem(long playlist, String name, long from, long to, int sortWeight) {
        // Every item shares the same action and package, so only name, weight and slot tell them
        // apart.
        PlayItem item = PlayItem.create(name, "com.example.CUTIN", 1, "com.example", playlist, sortWeight);
        item.dailyTimeFrom = from;
        item.dailyTimeTo = to;
        return Host.insert(PlayItem.contentUri, item.toValues());
    }

    long currentItem(long playlist) {
        Cursor c = resolver.query(ContentUris.withAppendedId(Playlist.contentUri, playlist),
                new String[] { "current_item" }, null, null, null);
        // The finally closes the cursor even if moving or reading fails.
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }
}
