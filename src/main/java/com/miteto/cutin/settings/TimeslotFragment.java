/*
 * Dialog for a playlist's daily time window, where two text views show the start and end and each
 * opens a 24-hour TimePickerDialog when tapped. Both ends use -1 for unset. On first creation they
 * are read from the target Uri's daily_time_from and daily_time_to columns through
 * TimeslotLoadCallback, and after a recreate they come from saved state. After onCreate the fields
 * change only through showFromTime and showToTime, which also redraw the text and decide whether
 * OK may be pressed.
 */
package com.miteto.cutin.settings;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.db.AsyncContentRequest;
import com.miteto.cutin.dialog.base.ContentDialogFragment;
import com.miteto.cutin.util.TimeUtil;
import com.miteto.cutin.util.ViewUtil;

/**
 * Playlist用の起動時間枠編集用フラグメント
 */
public class TimeslotFragment extends ContentDialogFragment  implements View.OnClickListener{

    private TextView fromView;
    private TextView toView;
    /**
     * -1 means no time set; these values are what saveTimeslot writes.
     */
    private long timeFrom = -1;
    private long timeTo = -1;
    private Uri targetUri;

    public static TimeslotFragment newInstance(Uri uri) {
        TimeslotFragment result = new TimeslotFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_URI", uri);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated dialog shows the edited times instead of querying the Uri again.
        outState.putLong("KEY_TIME_FROM", this.timeFrom);
        outState.putLong("KEY_TIME_TO", this.timeTo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.targetUri = args.getParcelable("KEY_URI");
        if(savedInstanceState != null) {
            this.timeFrom = savedInstanceState.getLong("KEY_TIME_FROM", -1);
            this.timeTo = savedInstanceState.getLong("KEY_TIME_TO", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup body = getBodyContainer();
        inflater.inflate(R.layout.dialog_content_timeslot, body, true);
        this.fromView = ViewUtil.findView(body, R.id.timeFrom);
        // Both views share this fragment as click listener; onClick tells them apart by id.
        this.fromView.setOnClickListener(this);
        this.toView = ViewUtil.findView(body, R.id.timeTo);
        this.toView.setOnClickListener(this);
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.timeslot));
        setRightButton(getString(android.R.string.ok), new SaveTimeslotListener(this));
        setLeftButton(getString(R.string.clear), new ClearTimeslotListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a recreate the views are new, so the restored values are pushed into them and no
        // query runs.
        if(savedInstanceState != null) {
            showFromTime(this.timeFrom);
            showToTime(this.timeTo);
        } else {
            // Progress stays visible until TimeslotLoadCallback hides it.
            setProgressVisible(true);
            AsyncContentRequest content = new AsyncContentRequest(this);
            // Column order matters: the callback reads index 0 as the from time and index 1 as the
            // to time.
            content.setUriProjection(this.targetUri, new String[]{
                    "daily_time_from",
                    "daily_time_to"
                });
            content.queryAll(new TimeslotLoadCallback(this));
        }
    }

    /*package*/ final void saveTimeslot() {
        AsyncContentRequest content = new AsyncContentRequest(this);
        ContentValues values = new ContentValues();
        // Unset ends are written as -1.
        values.put("daily_time_from", this.timeFrom);
        values.put("daily_time_to", this.timeTo);
        content.setUpdateTarget(this.targetUri, values);
        content.update(new DialogResultCallback(this));
    }

    void showFromTime(long timeFrom) {
        this.timeFrom = timeFrom;
        if(this.timeFrom >= 0) {
            int[] hourMinute = TimeUtil.toHourMinute(timeFrom);
            // Hour without padding and minutes as two digits, so 8 and 5 give 8:05.
            this.fromView.setText(String.format("%1$1d:%2$02d", hourMinute[0], hourMinute[1]));
        } else {
            this.fromView.setText("--:--");
        }
        // OK is enabled when both ends are set or both are unset, and two set ends differ. For
        // example, from 8:00 with to unset disables it, both -1 enables it so a cleared slot can
        // be saved, and from equal to to disables it.
        boolean enabled = (this.timeTo >= 0) == (this.timeFrom >= 0);
        enabled = enabled ? !(this.timeFrom != -1 && this.timeFrom == this.timeTo) : enabled;
        setRightButtonEnabled(enabled);
    }

    void showToTime(long timeTo) {
        this.timeTo = timeTo;
        if(this.timeTo >= 0) {
            int[] hourMinute = TimeUtil.toHourMinute(timeTo);
            this.toView.setText(String.format("%1$1d:%2$02d", hourMinute[0], hourMinute[1]));
        } else {
            this.toView.setText("--:--");
        }
        // Same rule as in showFromTime, recomputed here because either call may be the one that
        // completes the pair.
        boolean enabled = (this.timeTo >= 0) == (this.timeFrom >= 0);
        enabled = enabled ? !(this.timeFrom != -1 && this.timeFrom == this.timeTo) : enabled;
        setRightButtonEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The picker opens at 8:00 unless this end is set, and otherwise falls back to the other
        // end's time.
        int[] hourMinute = new int[]{8, 0};
        if(id == R.id.timeFrom) {
            if(this.timeFrom >= 0) {
                hourMinute = TimeUtil.toHourMinute(this.timeFrom);
            } else if(this.timeTo >= 0){
                hourMinute = TimeUtil.toHourMinute(this.timeTo);
            }
            showTimePicker("TAG_TIME_FROM", hourMinute[0], hourMinute[1]);
        } else if(id == R.id.timeTo) {
            if(this.timeTo >= 0) {
                hourMinute = TimeUtil.toHourMinute(this.timeTo);
            } else if(this.timeFrom >= 0){
                hourMinute = TimeUtil.toHourMinute(this.timeFrom);
            }
            showTimePicker("TAG_TIME_TO", hourMinute[0], hourMinute[1]);
        }
    }

    private void showTimePicker(String tag, int hour, int minute) {
        TimeSetCallback listener = new TimeSetCallback(this, tag);
        // true requests 24-hour mode; TimeSetCallback receives the tag that names which end was
        // picked.
        new TimePickerDialog(getActivity(), listener, hour, minute, true).show();
    }

}
