/*
 * Creates cache.db with click_table, which holds a click count per adpp_id and date, and
 * data_table, which holds a blob with its url. CREATE TABLE IF NOT EXISTS makes repeating the
 * statements harmless.
 */
package com.miteto.cutin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabaseHelper extends SQLiteOpenHelper {

    private final String tag = CacheDatabaseHelper.class.toString();

    private static final String DATABASE_NAME = "cache.db";
    /**
     * onUpgrade is empty, so raising this version would leave existing tables exactly as they are.
     */
    private static final int DATABASE_VERSION = 1;

    public CacheDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS click_table ("+
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                        "adpp_id INTEGER,"+
                        "click INTEGER,"+
                        "date INTEGER"+
                        ");"
        );
        db.execSQL("CREATE TABLE IF NOT EXISTS data_table ("+
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                        "data BLOB,"+
                        "url TEXT"+
                        ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
