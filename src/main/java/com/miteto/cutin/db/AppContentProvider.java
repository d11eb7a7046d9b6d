/*
 * Serves the play item, playlist and extension trigger tables of app.db through a content
 * provider. A static UriMatcher turns each URI into a code. Every operation switches on that code
 * to pick the table and, for the /# forms, adds an _id condition read from the second path
 * segment. Play item inserts and deletes keep playlist_table.item_count in step by recounting rows
 * in playitem_table, either for one playlist through updatePlaylistItemCount or for all playlists
 * with one correlated UPDATE. The database comes from the AppDatabaseHelper made in onCreate and
 * is requested from it on each call.
 */
package com.miteto.cutin.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.g.TriggerRecord;

public class AppContentProvider extends ContentProvider {

    /**
     * URIs under any other authority never match, so query, insert, update and delete throw
     * IllegalArgumentException for them, and getType returns null.
     */
    static final String AUTHORITY = "com.miteto.cm.app";

    /**
     * match returns NO_MATCH (-1) for unregistered paths, which sends every switch below to its
     * default branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private AppDatabaseHelper dbHelper;

    /**
     * Even codes are the single-row /# forms of the collection code just before them; delete and
     * update branch on both.
     */
    private static final int PLAYITEM = 1;
    private static final int PLAYITEM_ITEM = 2;
    private static final int EXTENSION_TRIGGER = 3;
    private static final int EXTENSION_TRIGGER_ITEM = 4;
    private static final int PLAYLIST = 5;
    private static final int PLAYLIST_ITEM = 6;

    static {
        uriMatcher.addURI(AUTHORITY, "playitem", PLAYITEM);
        uriMatcher.addURI(AUTHORITY, "extension_trigger", EXTENSION_TRIGGER);
        uriMatcher.addURI(AUTHORITY, "playlist", PLAYLIST);
        // The # wildcard only matches a numeric segment, so for these codes path segment 1 is
        // always digits when it is concatenated into an _id condition.
        uriMatcher.addURI(AUTHORITY, "playitem/#", PLAYITEM_ITEM);
        uriMatcher.addURI(AUTHORITY, "extension_trigger/#", EXTENSION_TRIGGER_ITEM);
        uriMatcher.addURI(AUTHORITY, "playlist/#", PLAYLIST_ITEM);
    }

    public static Uri buildContentUri(String tableName) {
        return Uri.parse("content://" + AUTHORITY + "/" + tableName);
    }

    /**
     * MIME type for a single row, e.g. "playlist" gives
     * vnd.android.cursor.item/vnd.com.miteto.cm.app.playlist.
     */
    public static String itemMimeType(String name) {
        return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + name;
    }

    @Override
    public boolean onCreate() {
        // Building the helper does not open the database; that happens on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new AppDatabaseHelper(this.getContext());
        return true;
    }

    /**
     * Collection URIs read the whole table, filtered only by the caller's selection. Item URIs
     * also get _id=<id> through appendWhere, which the builder ANDs with that selection.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case PLAYITEM:
                queryBuilder.setTables("playitem_table");
                break;
            case PLAYITEM_ITEM:
                queryBuilder.setTables("playitem_table");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case EXTENSION_TRIGGER:
                queryBuilder.setTables("extension_trigger_table");
                break;
            case EXTENSION_TRIGGER_ITEM:
                queryBuilder.setTables("extension_trigger_table");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case PLAYLIST:
                queryBuilder.setTables("playlist_table");
                break;
            case PLAYLIST_ITEM:
                queryBuilder.setTables("playlist_table");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // No GROUP BY or HAVING is applied; a null sortOrder leaves the order to SQLite.
        return queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Only the three collection URIs are accepted; an item URI such as playitem/5 hits the default
     * branch and throws.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String tableName;
        long playlistId = -1;
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case PLAYITEM:
                tableName = "playitem_table";
                // getAsLong gives null when playlist_id is absent, which becomes -1 so that a
                // missing id and a non-positive id are rejected the same way.
                Long playlistValue = values.getAsLong("playlist_id");
                playlistId = playlistValue == null ? -1 : playlistValue;
                if (playlistId <= 0) {
                    // Thrown before anything is written, so a rejected play item leaves both
                    // tables untouched.
                    throw new SQLException("Failed to insert row into " + uri + " , must be declare playlistId.");
                }
                break;
            case EXTENSION_TRIGGER:
                tableName = "extension_trigger_table";
                break;
            case PLAYLIST:
                tableName = "playlist_table";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so newId > 0 marks
        // success.
        long newId = database.insert(tableName, null, values);
        if (newId > 0) {
            // a new play item changes the item count of its playlist
            if (uriType == PLAYITEM) {
                updatePlaylistItemCount(database, playlistId);
            }
            // For example, a playlist inserted as row 12 is returned as Playlist.contentUri with
            // /12 appended.
            switch (uriType) {
                case PLAYITEM:
                    return ContentUris.withAppendedId(PlayItem.contentUri, newId);
                case EXTENSION_TRIGGER:
                    return ContentUris.withAppendedId(TriggerRecord.contentUri, newId);
                case PLAYLIST:
                    return ContentUris.withAppendedId(Playlist.contentUri, newId);
            }
        }
        // Reached only when the insert itself failed; the switch above covers every uriType that
        // gets this far.
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Returns the number of rows changed. Unlike insert and delete, update never recounts
     * playlist_table.item_count.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String tableName;
        String whereClause;
        int rowUpdated = 0;
        switch (uriMatcher.match(uri)) {
            case PLAYITEM:
                tableName = "playitem_table";
                whereClause = selection;
                rowUpdated = database.update(tableName, values, whereClause, selectionArgs);
                break;
            case PLAYITEM_ITEM:
                tableName = "playitem_table";
                // For playitem/5 with selection "name=?" the clause becomes "_id=5 AND (name=?)";
                // selectionArgs still bind only to the caller's placeholders.
                whereClause = buildIdSelection(uri,selection);
                rowUpdated = database.update(tableName, values, whereClause, selectionArgs);
                break;
            case EXTENSION_TRIGGER:
                tableName = "extension_trigger_table";
                whereClause = selection;
                rowUpdated = database.update(tableName, values, whereClause, selectionArgs);
                break;
            case EXTENSION_TRIGGER_ITEM:
                tableName = "extension_trigger_table";
                whereClause = buildIdSelection(uri,selection);
                rowUpdated = database.update(tableName, values, whereClause, selectionArgs);
                break;
            case PLAYLIST:
                tableName = "playlist_table";
                whereClause = selection;
                rowUpdated = database.update(tableName, values, whereClause, selectionArgs);
                break;
            case PLAYLIST_ITEM:
                tableName = "playlist_table";
                whereClause = buildIdSelection(uri,selection);
                rowUpdated = database.update(tableName, values, whereClause, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return rowUpdated;
    }

    /**
     * The parentheses keep an OR inside the caller's selection from widening the _id match. A null
     * or empty selection leaves just "_id=<id>".
     */
    private String buildIdSelection(Uri uri, String selection){
        String id = uri.getPathSegments().get(1);
        String whereClause = "_id=" + id;
        if (!TextUtils.isEmpty(selection)) {
            whereClause += " AND (" + selection + ")";
        }
        return whereClause;
    }

    /**
     * Returns the rows deleted from the table the URI names. Play item deletes also refresh item
     * counts, and deleting one playlist first removes its play items.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String tableName;
        int rowDeleted = 0;

        switch (uriMatcher.match(uri)) {
            case PLAYITEM:
                tableName = "playitem_table";
                rowDeleted = database.delete(tableName, selection, selectionArgs);
                // the selection may reach several playlists, so each one's item_count is recounted
                database.execSQL("UPDATE playlist_table SET item_count=(SELECT count(*) FROM playitem_table"
                        + " WHERE playlist_id=playlist_table._id)");
                break;
            case PLAYITEM_ITEM:
                tableName = "playitem_table";

                // _id is the primary key, so this clause matches at most one play item.
                String whereClause = buildIdSelectionClause(uri, selection);
                // longForQuery reads the first column of the first row and throws
                // SQLiteDoneException when no row matches: then nothing is deleted.
                long playlistId;
                try {
                    playlistId = DatabaseUtils.longForQuery(database, "SELECT playlist_id FROM playitem_table"
                            + " where " + whereClause, selectionArgs);
                } catch (SQLiteDoneException e) {
                    return 0;
                }
                // A row whose playlist_id is not positive makes this throw, and nothing is
                // deleted.
                if (playlistId <= 0) {
                    throw new SQLException("Failed to delete row from " + uri);
                }
                rowDeleted = database.delete(tableName, whereClause, selectionArgs);
                // Recounted after the delete, so a playlist that had 5 items now stores 4.
                updatePlaylistItemCount(database, playlistId);
                break;
            case EXTENSION_TRIGGER:
                tableName = "extension_trigger_table";
                rowDeleted = database.delete(tableName, selection, selectionArgs);
                break;
            case EXTENSION_TRIGGER_ITEM:
                tableName = "extension_trigger_table";
                rowDeleted = database.delete(tableName, buildIdSelectionClause(uri, selection), selectionArgs);
                break;
            case PLAYLIST:
                tableName = "playlist_table";
                rowDeleted = database.delete(tableName, selection, selectionArgs);
                break;
            case PLAYLIST_ITEM:
                // The items are removed by the playlist id from the path alone, before the
                // playlist row itself is deleted with the caller's selection added.
                database.delete("playitem_table", "playlist_id=" + uri.getPathSegments().get(1), null);
                tableName = "playlist_table";
                rowDeleted = database.delete(tableName, buildIdSelectionClause(uri, selection), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return rowDeleted;
    }

    /**
     * Builds the same string as buildIdSelection, e.g. "_id=3 AND (trigger_id=?)"; delete uses
     * this one.
     */
    private String buildIdSelectionClause(Uri uri, String selection){
        String id = uri.getPathSegments().get(1);
        String whereClause = "_id=" + id;
        if (!TextUtils.isEmpty(selection)) {
            whereClause += " AND (" + selection + ")";
        }
        return whereClause;
    }

    /**
     * Only the three item URIs get a MIME type, taken from the model classes; collection and
     * unmatched URIs return null.
     */
    @Override
    public String getType(Uri uri) {
        int uriType = uriMatcher.match(uri);
        String contentType = null;
        switch (uriType){
            case PLAYITEM_ITEM:
                contentType = PlayItem.contentType;
                break;
            case EXTENSION_TRIGGER_ITEM:
                contentType = TriggerRecord.contentType;
                break;
            case PLAYLIST_ITEM:
                contentType = Playlist.contentType;
                break;
        }
        return contentType;
    }

    /**
     * Recounts the play items pointing at one playlist and stores the number in that playlist's
     * item_count.
     */
    private void updatePlaylistItemCount(SQLiteDatabase database, long playlistId) {
        String whereClause = "playlist_id=" + playlistId;
        // count(*) always yields one row, so longForQuery cannot throw SQLiteDoneException here; a
        // playlist with no items stores 0.
        long newCount = DatabaseUtils.longForQuery(database,
                "SELECT count(*) FROM playitem_table"
                        + " where " + whereClause, null);

        ContentValues values = new ContentValues();
        values.put("item_count", newCount);

        String tableName = "playlist_table";

        // If no playlist row has this id, zero rows are updated and no error is raised.
        database.update(tableName, values, "_id=" +
                playlistId, null);
    }
}
