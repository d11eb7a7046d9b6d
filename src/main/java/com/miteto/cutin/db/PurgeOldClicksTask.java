/*
 * Deletes every click_table row whose date is not today's day of the month, leaving only today's
 * counts.
 */
package com.miteto.cutin.db;

import android.content.ContentResolver;
import android.content.Context;

import com.miteto.cutin.g.ClickContract;

final class PurgeOldClicksTask implements Runnable {

    final Context context;

    PurgeOldClicksTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Any exception is caught and dropped, so a failed purge leaves the rows in place and the
        // thread ends without a report.
        try {
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.delete(
                    ClickContract.contentUri,
                    "date != " + ClickRecorder.getDayOfMonth(),
                    null
            );
        } catch (Exception e) {
        }

    }

}
