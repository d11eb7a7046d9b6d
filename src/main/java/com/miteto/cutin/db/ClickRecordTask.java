/*
 * Adds one click for an app id to today's row in click_table, and inserts that row with a count of
 * 1 when no count is found. ClickRecorder.recordClick queues it, and it uses ClickRecorder for the
 * day and the current count.
 */
package com.miteto.cutin.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.miteto.cutin.g.ClickContract;
import com.miteto.cutin.util.Logger;

final class ClickRecordTask implements Runnable {

    final Context context;
    final int appId;

    ClickRecordTask(Context context, int appId) {

        this.context = context;
        this.appId = appId;
    }

    @Override
    public void run() {
        // The day is read once so that the lookup and the write below refer to the same day, even
        // if midnight passes in between.
        int day = ClickRecorder.getDayOfMonth();
        String dayStr = Integer.toString(day);
        int clicks = ClickRecorder.queryClickCount(context, appId, dayStr);
        // A stored count of 3 makes this branch write 4 into every row matching the app id and
        // day.
        if (clicks > 0) {
            ContentValues values = new ContentValues();
            values.put("click", ++clicks);
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.update(
                    ClickContract.contentUri,
                    values,
                    "adpp_id =? AND date =?",
                    new String[]{Long.toString(appId), dayStr}
            );
            Logger.logError("DataAcceser", "update clicks:"+clicks+", appId:"+appId+" ,date:"+dayStr);
        } else {
            ContentValues values = new ContentValues();
            // Stored as the integer day, e.g. 15, which is what later date comparisons in
            // ClickRecorder and PurgeOldClicksTask test against.
            values.put("date", day);
            values.put("click", 1);
            values.put("adpp_id", appId);
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.insert(ClickContract.contentUri, values);
            Logger.logError("DataAcceser", "insert clicks:"+1+", appId:"+appId+" ,date:"+dayStr);
        }
    }
}
