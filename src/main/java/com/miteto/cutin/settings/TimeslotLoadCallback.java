/*
 * Receives the cursor from the timeslot query and shows its first row's from and to times in
 * TimeslotFragment.
 */
package com.miteto.cutin.settings;

import android.database.Cursor;

import com.miteto.cutin.util.ResultCallback;

class TimeslotLoadCallback implements ResultCallback {
    final TimeslotFragment timeslot;

    TimeslotLoadCallback(TimeslotFragment timeslot) {
        this.timeslot = timeslot;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a Cursor or null, or the cast throws.
        onLoaded((Cursor)result);
    }

    /**
     * Only closes the cursor while isAdded() is false.
     */
    public void onLoaded(Cursor cursor) {
        if(this.timeslot.isAdded()) {
            this.timeslot.setProgressVisible(false);
            // Both stay -1 when the cursor is null or has no rows, so the dialog shows both ends
            // unset.
            long timeFrom = -1;
            long timeTo = -1;
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    timeFrom = cursor.getLong(0);
                    timeTo = cursor.getLong(1);
                }
                cursor.close();
            }
            this.timeslot.showFromTime(timeFrom);
            this.timeslot.showToTime(timeTo);
        } else if(cursor != null) {
            cursor.close();
        }
    }
}
