/*
 * Background work behind reload: it asks the owner for the trigger items and returns them for the
 * callback.
 */
package com.miteto.cutin.playlist;

import android.app.Activity;

import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class TriggerLoadTask extends CallbackTask {

    final BaseTriggersFragment owner;
    final Activity activity;

    TriggerLoadTask(BaseTriggersFragment owner, ResultCallback callback,
                    Activity activity) {
        super(callback);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected List doInBackground(Object[] params) {
        ArrayList list = owner.loadTriggerItems(activity);
        // A null list is replaced by an empty one, so doInBackground never returns null.
        if (list == null) {
            list = new ArrayList(0);
        }
        return list;
    }

}
