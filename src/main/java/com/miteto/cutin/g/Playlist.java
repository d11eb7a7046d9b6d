/*
 * Maps a playlist row to and from Java: createInitialValues gives the ContentValues for a new
 * empty playlist, and fromCursor reads rows queried with getColumns.
 */
package com.miteto.cutin.g;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.miteto.cutin.db.AppContentProvider;

public class Playlist implements BaseColumns {
	public static final Uri contentUri = AppContentProvider.buildContentUri("playlist");
	public static final String contentType = AppContentProvider.itemMimeType("playlist");

	public String name;
	public int itemCount;
	public int playMode = 0;
	/**
	 * Set only by fromCursor; getUri appends it to the content URI.
	 */
	public long rowId;
	public long currentItem = 0;

	public Playlist() {
		super();
	}

	public Uri getUri() {
		return ContentUris.withAppendedId(contentUri, rowId);
	}

	public static ContentValues createInitialValues(final String name) {
		final ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("item_count", 0);
		values.put("playmode", 0);
		values.put("current_item", 0);
		return values;
	}

	/**
	 * Only four columns, in the order fromCursor reads them by index; current_item is not
	 * projected, so currentItem keeps its default 0 after fromCursor.
	 */
	public static String[] getColumns() {
		return new String[] { _ID, "name", "item_count", "playmode" };
	}

	public static Playlist fromCursor(final Cursor c) {
		final Playlist playlist = new Playlist();
		playlist.rowId = c.getLong(0);
		playlist.name = c.getString(1);
		playlist.itemCount = c.getInt(2);
		playlist.playMode = c.getInt(3);
		return playlist;
	}

}
