package com.miteto.cutin.playlist;

import android.content.Context;

import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.PluginIntents;
import com.miteto.cutin.util.ResultCallback;

import java.util.List;

class AppListLoader extends CallbackTask {

    final CutinAppListFragment owner;
    final Context context;

    AppListLoader(CutinAppListFragment owner, ResultCallback callback,
                      Context context) {
        super(callback);
        this.owner = owner;
        this.context = context;
    }

    /**
     * Apps found by PluginIntents.queryResourceActivities are turned into list items by the owner, and that list
     * is this task's result.
     */
    @Override
    protected List doInBackground(Object[] args) {
        List apps = PluginIntents.queryResourceActivities(context);
        return owner.toAppItems(apps);
    }
}
