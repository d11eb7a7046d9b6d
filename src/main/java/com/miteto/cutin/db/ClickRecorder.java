/*
 * Records and reads per-day click counts in click_table through the content resolver. recordClick
 * queues a ClickRecordTask on a single background thread, and that task relies on queryClickCount
 * and getDayOfMonth. loadClickCounts gathers the counts of every day except today into a map, and
 * purgeOldClicks deletes those same rows on a new thread.
 */
package com.miteto.cutin.db;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.miteto.cutin.g.ClickContract;
import com.miteto.cutin.util.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClickRecorder {

    /** One thread for all clicks, so that two clicks never read the same count. */
    private static final ExecutorService clickWriter = Executors.newSingleThreadExecutor();

    /**
     * Runs on the click thread, in order, and returns before the count is stored.
     */
    public static void recordClick(Context context, int appId){
        clickWriter.execute(new ClickRecordTask(context, appId));
    }

    /**
     * Returns the click value of the first matching row, or 0 when no row matches or the resolver
     * returns a null cursor.
     */
    static int queryClickCount(Context context, int appId, String day){
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{ "click" };
        Cursor cursor = contentResolver.query(
                ClickContract.contentUri,
                projection,
                "adpp_id =? AND date =?",
                new String[]{ Integer.toString(appId), day },
                null);
        int clicks = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 0 is click, the only column in the projection.
                clicks = cursor.getInt(0);
            }
            cursor.close();
        }
        return clicks;
    }

    /**
     * Gives 1 to 31 from the default calendar and time zone; the month and year are not part of
     * the value.
     */
    static int getDayOfMonth(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    @SuppressLint("UseSparseArrays")
    public static HashMap loadClickCounts(Context context) {
        // Keys are adpp_id and values are click. If an app has rows for several past days, the row
        // read last wins.
        HashMap<Integer, Integer> output = new HashMap<>();
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{
                "adpp_id",
                "click"
        };
        Cursor cursor = contentResolver.query(
                ClickContract.contentUri,
                projection,
                "date !=?",
                new String[]{ Integer.toString(getDayOfMonth()) },
                null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                output.put(cursor.getInt(0), cursor.getInt(1));
                Logger.logDebug("DataAcceser", "Building hash appId:" + cursor.getInt(0) + " ,click:" + cursor.getInt(1));
            }
            cursor.close();
        }
        return output;
    }

    public static void purgeOldClicks(Context context) {
        // A new thread per call, separate from the click thread, so a purge can run alongside
        // pending click writes.
        Thread thread = new Thread(new PurgeOldClicksTask(context));
        thread.start();
    }
}
