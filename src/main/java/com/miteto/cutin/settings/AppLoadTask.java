/*
 * Loads the installed resource apps for an AppPickerFragment and wraps them as list items. The
 * items are returned no sooner than 300 ms after the load starts.
 */
package com.miteto.cutin.settings;

import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;

import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.PluginIntents;
import com.miteto.cutin.util.ResultCallback;

import java.util.List;

class AppLoadTask extends CallbackTask {
    final AppPickerFragment owner;

    AppLoadTask(AppPickerFragment owner, ResultCallback callback) {
        super(callback);
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInstalledApps(params);
    }

    /**
     * Returns null when the fragment has no activity, and AppPickerFragment.showApps treats null
     * like an empty list. Example of the wait: if the query and wrapping take 120 ms, the thread
     * sleeps the remaining 180 ms; at 300 ms or more it returns at once. An interrupted sleep is
     * printed, and the items are still returned.
     */
    protected List loadInstalledApps(Object... params) {
        List items;
        FragmentActivity activity = owner.getActivity();
        if (activity == null) {
            items = null;
        } else {
            final long beginTime = System.currentTimeMillis();
            final List<ResolveInfo> infos = PluginIntents
                    .queryResourceActivities(activity);
            items = owner.wrapApps(infos);
            // 最低300msは待つ
            long duration = System.currentTimeMillis() - beginTime;
            if (duration < 300) {
                try {
                    long left = 300 - duration;
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        return items;
    }

}
