/*
 * Exposes data_table and click_table of cache.db through content URIs under its own authority. A
 * static UriMatcher maps each URI to a code, and every operation switches on it to pick the table
 * and, for /# URIs, to add an _id condition from the second path segment. Query cursors are
 * registered for change notification on the requested URI. Insert accepts only the two collection
 * URIs, while update and delete accept all four.
 */
package com.miteto.cutin.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.miteto.cutin.g.ClickContract;
import com.miteto.cutin.g.DataContract;

public class CacheContentProvider extends ContentProvider {

    /**
     * Only URIs under this authority match; any other authority reaches the
     * IllegalArgumentException branches.
     */
    private static final String AUTHORITY = "com.miteto.cutin";

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private CacheDatabaseHelper dbHelper;

    /**
     * The _ITEM codes are the numeric /# forms of the collection code before them.
     */
    private static final int DATA = 1;
    private static final int DATA_ITEM = 2;
    private static final int CLICK = 3;
    private static final int CLICK_ITEM = 4;

    static {
        uriMatcher.addURI(AUTHORITY, "data", DATA);
        // # matches only a numeric segment, so the id later concatenated into SQL is digits.
        uriMatcher.addURI(AUTHORITY, "data/#", DATA_ITEM);
        uriMatcher.addURI(AUTHORITY, "click", CLICK);
        uriMatcher.addURI(AUTHORITY, "click/#", CLICK_ITEM);
    }

    @Override
    public boolean onCreate() {
        // The helper opens cache.db lazily, on the first readable or writable request.
        dbHelper = new CacheDatabaseHelper(this.getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case DATA:
                queryBuilder.setTables("data_table");
                break;
            case DATA_ITEM:
                queryBuilder.setTables("data_table");
                // For click/9 the path segments are ["click", "9"], so the added condition is
                // _id=9, ANDed with any caller selection.
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case CLICK:
                queryBuilder.setTables("click_table");
                break;
            case CLICK_ITEM:
                queryBuilder.setTables("click_table");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor watches this uri through the resolver, so a change notified for it lets
        // holders of the cursor react.
        cursor.setNotificationUri(this.getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String tableName;
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case DATA:
                tableName = "data_table";
                long id = database.insert(tableName, null, values);
                // insert returns -1 on failure and AUTOINCREMENT ids start at 1; e.g. row 8 comes
                // back as DataContract.contentUri with /8 appended.
                if (id > 0)
                    return ContentUris.withAppendedId(DataContract.contentUri, id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
            case CLICK:
                tableName = "click_table";
                long clickId = database.insert(tableName, null, values);
                if (clickId > 0)
                    return ContentUris.withAppendedId(ClickContract.contentUri, clickId);
                else
                    throw new SQLException("Failed to insert row into " + uri);
        }
        // Item URIs such as data/3 match DATA_ITEM but have no insert case, so they end here along
        // with unmatched URIs.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String tableName;
        String whereClause;
        // Every matched case assigns this before returning; unmatched URIs throw instead.
        int rowUpdated = 0;
        switch (uriMatcher.match(uri)) {
            case DATA:
                tableName = "data_table";
                whereClause = selection;
                rowUpdated = database.update(tableName, values, whereClause, selectionArgs);
                break;
            case DATA_ITEM:
                tableName = "data_table";
                String id = uri.getPathSegments().get(1);
                whereClause = "_id=" + id;
                // For data/4 with selection "url=?" the clause is "_id=4 AND (url=?)"; the
                // parentheses keep an OR in the selection from widening the match.
                if (!TextUtils.isEmpty(selection)) {
                    whereClause += " AND (" + selection + ")";
                }
                rowUpdated = database.update(tableName, values, whereClause, selectionArgs);
                break;
            case CLICK:
                tableName = "click_table";
                whereClause = selection;
                rowUpdated = database.update(tableName, values, whereClause, selectionArgs);
                break;
            case CLICK_ITEM:
                tableName = "click_table";
                String clickId = uri.getPathSegments().get(1);
                whereClause = "_id=" + clickId;
                if (!TextUtils.isEmpty(selection)) {
                    whereClause += " AND (" + selection + ")";
                }
                rowUpdated = database.update(tableName, values, whereClause, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return rowUpdated;
    }

    /**
     * Returns the number of rows removed. A collection URI with a null selection removes every row
     * of that table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String tableName;
        int rowDeleted;

        switch (uriMatcher.match(uri)) {
            case DATA:
                tableName = "data_table";
                rowDeleted = database.delete(tableName, selection, selectionArgs);
                break;
            case DATA_ITEM:
                tableName = "data_table";
                String id = uri.getPathSegments().get(1);
                String whereClause = "_id=" + id;
                if (!TextUtils.isEmpty(selection)) {
                    whereClause += " AND (" + selection + ")";
                }
                rowDeleted = database.delete(tableName, whereClause, selectionArgs);
                break;
            case CLICK:
                tableName = "click_table";
                rowDeleted = database.delete(tableName, selection, selectionArgs);
                break;
            case CLICK_ITEM:
                tableName = "click_table";
                String clickId = uri.getPathSegments().get(1);
                String clickWhereClause = "_id=" + clickId;
                // For click/2 with selection "date!=?" the clause becomes "_id=2 AND (date!=?)".
                if (!TextUtils.isEmpty(selection)) {
                    clickWhereClause += " AND (" + selection + ")";
                }
                rowDeleted = database.delete(tableName, clickWhereClause, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return rowDeleted;
    }

    /**
     * Only the two item URIs get a MIME type; collection and unmatched URIs return null.
     */
    @Override
    public String getType(Uri uri) {
        int uriType = uriMatcher.match(uri);
        String contentType = null;
        switch (uriType){
            case DATA_ITEM:
                // Same shape as AppContentProvider.itemMimeType, but under com.example.cutin
                // rather than this provider's authority.
                contentType = "vnd.android.cursor.item/vnd.com.example.cutin.data";
                break;
            case CLICK_ITEM:
                contentType = "vnd.android.cursor.item/vnd.com.example.cutin.click";
                break;
        }
        return contentType;
    }
}
