/*
 * Save button handler that writes the fragment's current from and to times through saveTimeslot.
 */
package com.miteto.cutin.settings;

import android.view.View;

class SaveTimeslotListener implements View.OnClickListener {
    final TimeslotFragment timeslot;
    SaveTimeslotListener(TimeslotFragment timeslot) {
        this.timeslot = timeslot;
    }
    @Override
    public void onClick(View v) {
        this.timeslot.saveTimeslot();
    }

}
