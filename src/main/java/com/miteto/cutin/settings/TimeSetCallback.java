/*
 * Passes a picked time of day to the from or to field of a TimeslotFragment, chosen by the dialog
 * tag.
 */
package com.miteto.cutin.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.miteto.cutin.util.TimeUtil;

class TimeSetCallback implements TimePickerDialog.OnTimeSetListener {
    final TimeslotFragment owner;
    final String tag;

    TimeSetCallback(TimeslotFragment owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onTimeSet(TimePicker p, int hourOfDay, int minute) {
        // TimeUtil.toMillis turns the hour and minute into one time-of-day value. A tag other than
        // the two known ones drops it.
        long timeOfDay = TimeUtil.toMillis(hourOfDay, minute);
        if (tag.equals("TAG_TIME_FROM")) {
            owner.showFromTime(timeOfDay);
        } else if (tag.equals("TAG_TIME_TO")) {
            owner.showToTime(timeOfDay);
        }
    }
}
