/*
 * Finds the activities that answer the cut-in PICK action with the RESOURCE category and sorts
 * them by label for CutinTargetListFragment's app callback. The result is held until at least 300
 * ms after startTime.
 */
package com.miteto.cutin.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class AppQueryTask extends CallbackTask {
    final CutinTargetListFragment owner;
    final long startTime;

    AppQueryTask(CutinTargetListFragment owner,
            ResultCallback callback, long startTime) {
        super(callback);
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryApps(params);
    }

    /**
     * With no activity the result is an empty list rather than null, so AppListCallback can still
     * take its size. MATCH_DEFAULT_ONLY limits matches to activities that accept the default
     * category.
     */
    protected List<ResolveInfo> queryApps(Object... params) {
        List<ResolveInfo> resolves;
        Activity activity = owner.getActivity();
        if (activity == null) {
            resolves = new ArrayList<ResolveInfo>(0);
        } else {
            PackageManager pm = activity.getPackageManager();
            Intent intent = new Intent("com.miteto.cutin.action.PICK");
            intent.addCategory("com.miteto.cutin.category.RESOURCE");

            resolves = pm.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolves.size() > 0) {
                // Sort alphabetically by label
                Comparator<ResolveInfo> comparator = new ResolveInfo.DisplayNameComparator(
                        pm);
                Collections.sort(resolves, comparator);
            }
            // 最低300msは待つ
            long duration = System.currentTimeMillis() - startTime;
            if (duration < 300) {
                try {
                    long left = 300 - duration;
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return resolves;
    }
}
