/*
 * Resets both ends of the timeslot to unset (-1) on screen only; nothing is written until the save
 * button is used.
 */
package com.miteto.cutin.settings;

import android.view.View;

class ClearTimeslotListener implements View.OnClickListener {

    final TimeslotFragment timeslot;
    ClearTimeslotListener(TimeslotFragment timeslot) {
        this.timeslot = timeslot;
    }
    @Override
    public void onClick(View v) {
        this.timeslot.showFromTime(-1);
        this.timeslot.showToTime(-1);
    }

}
