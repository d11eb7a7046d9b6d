/*
 * Creates and versions app.db, the SQLite file behind AppContentProvider. A new install at version
 * 2 gets all three tables from onCreate. A database still at version 1 gains only
 * extension_trigger_table through onUpgrade. Both paths call createExtensionTriggerTable, so that
 * table's schema is written once. Every statement uses CREATE TABLE IF NOT EXISTS, so running it
 * again does not fail on tables that already exist.
 */
package com.miteto.cutin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    private final String tag = AppDatabaseHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "app.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and onUpgrade acts
     * only on the step from 1 to 2.
     */
    private static final int DATABASE_VERSION = 2;

    public AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Logged at error level each time the database file is first created.
        Log.e(tag, "onCreateTable");

        // -1 is the default for both daily time bounds. playlist_id carries no constraint here;
        // AppContentProvider's insert is what demands a positive value.
        db.execSQL("CREATE TABLE IF NOT EXISTS playitem_table (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "name TEXT," +
                        "cutin_action TEXT NOT NULL," +
                        "cutin_id INTEGER DEFAULT 0," +
                        "package_name TEXT," +
                        "sort_weight INTEGER," +
                        "daily_time_from INTEGER DEFAULT -1," +
                        "daily_time_to INTEGER DEFAULT -1," +
                        "playlist_id INTEGER" +
                        ");"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS playlist_table (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "icon TEXT," +
                "name TEXT," +
                "item_count INTEGER," +
                "sort_weight INTEGER," +
                "playmode INTEGER," +
                "current_item INTEGER" +
                ");"
        );
        createExtensionTriggerTable(db);
    }

    private void createExtensionTriggerTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS extension_trigger_table (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "trigger_id INTEGER," +
                        "trigger_version INTEGER," +
                        "trigger_package TEXT," +
                        "trigger_name TEXT," +
                        "trigger_deleted INTEGER," +
                        "trigger_content_title TEXT," +
                        "trigger_content_message TEXT," +
                        "sort_weight INTEGER," +
                        "cutin_action TEXT," +
                        "cutin_name TEXT," +
                        "cutin_id INTEGER," +
                        "cutin_package TEXT" +
                        ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any other pair of versions, such as 2 to 3, leaves the schema as it is.
        if (oldVersion == 1 && newVersion == 2) {
            createExtensionTriggerTable(sqLiteDatabase);
        }
    }

}
