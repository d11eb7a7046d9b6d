/*
 * Maps one playlist entry between a Java object and the provider's playitem rows. create builds a
 * new entry, and toValues turns it into ContentValues for insert or update. getColumns supplies
 * the projection whose positional order fromCursor and listFromCursor depend on. rowId comes only
 * from a cursor and is what getUri appends to the content URI.
 */
package com.miteto.cutin.g;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.miteto.cutin.db.AppContentProvider;

import java.util.ArrayList;

public class PlayItem implements BaseColumns {
	public String name;
	public String cutinAction;
	public long cutinId;
	public String packageName;
	public long playlistId = 0;
	public int sortWeight = 0;
	/**
	 * Both daily bounds default to -1, and create sets them to -1 again explicitly.
	 */
	public long dailyTimeFrom = -1;
	public long dailyTimeTo = -1;
	public long rowId;

	public static final String contentType = AppContentProvider.itemMimeType("playitem");

	public static final Uri contentUri = AppContentProvider.buildContentUri("playitem");

	public Uri getUri() {
		return ContentUris.withAppendedId(contentUri, rowId);
	}

	public PlayItem() {
		super();
	}

	public static PlayItem create(final String name, final String cutinAction, final long cutinId,
			final String packageName, final long playlistId, final int sortWeight) {
		final PlayItem item = new PlayItem();
		item.name = name;
		item.cutinAction = cutinAction;
		item.cutinId = cutinId;
		item.packageName = packageName;
		item.playlistId = playlistId;
		item.dailyTimeFrom = -1;
		item.dailyTimeTo = -1;
		item.sortWeight = sortWeight;
		return item;
	}

	/**
	 * Keys match getColumns apart from _ID; rowId is not written, so these values never carry a
	 * row id.
	 */
	public ContentValues toValues() {
		final ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("cutin_action", cutinAction);
		values.put("cutin_id", cutinId);
		values.put("package_name", packageName);
		values.put("playlist_id", playlistId);
		values.put("daily_time_from", dailyTimeFrom);
		values.put("daily_time_to", dailyTimeTo);
		values.put("sort_weight", sortWeight);
		return values;
	}

	public static String[] getColumns() {
		return new String[] { _ID, "name", "cutin_action", "cutin_id",
				"package_name", "playlist_id", "daily_time_from", "daily_time_to",
				"sort_weight" };
	}

	/**
	 * Reads by position, so the cursor must be queried with getColumns: index 0 is _ID and index 8
	 * is sort_weight.
	 */
	public static PlayItem fromCursor(final Cursor c) {
		final PlayItem item = new PlayItem();
		item.rowId = c.getLong(0);
		item.name = c.getString(1);
		item.cutinAction = c.getString(2);
		item.cutinId = c.getLong(3);
		item.packageName = c.getString(4);
		item.playlistId = c.getLong(5);
		item.dailyTimeFrom = c.getLong(6);
		item.dailyTimeTo = c.getLong(7);
		item.sortWeight = c.getInt(8);
		return item;
	}

	/**
	 * Reads from the cursor's current position onward; a freshly returned cursor sits before the
	 * first row, so every row is read. The cursor is not closed here.
	 */
	public static ArrayList<PlayItem> listFromCursor(final Cursor cursor) {
		final ArrayList<PlayItem> items = new ArrayList<PlayItem>(cursor.getCount());
		while (cursor.moveToNext()) {
			items.add(PlayItem.fromCursor(cursor));
		}
		return items;
	}

}
