/*
 * Second stage of CutinTargetListFragment's loading. It appends the queried plugin apps to the
 * list that already holds the playlist rows, then shows that list or an empty message.
 */
package com.miteto.cutin.settings;

import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.AppItem;
import com.miteto.cutin.adapter.SectionUnderlineItem;
import com.miteto.cutin.util.ResultCallback;

import java.util.List;

class AppListCallback implements ResultCallback {

    final CutinTargetListFragment owner;
    final List items;

    AppListCallback(CutinTargetListFragment owner,
            List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onResult(Object result) {
        // The cast assumes the result built by AppQueryTask, a List of ResolveInfo.
        @SuppressWarnings("unchecked")
        List<ResolveInfo> resolves = (List<ResolveInfo>) result;
        onAppsLoaded(resolves);
    }

    public void onAppsLoaded(List<ResolveInfo> infos) {
        // Results that arrive after the fragment is detached are dropped, because getString needs
        // an attached fragment.
        if (owner.isAdded()) {
            FragmentActivity activity = owner.getActivity();
            // Add header
            if (items.size() > 0 && infos.size() > 0) {
                String header = owner.getString(R.string.cutin_apps);
                items.add(new SectionUnderlineItem(header));
            }
            for (ResolveInfo info : infos) {
                AppItem item = new AppItem(activity, info);
                items.add(item);
            }
            // Show empty if no items
            if (items.size() == 0) {
                owner.setProgressVisible(false);
                owner.setEmptyMessage(owner
                        .getString(R.string.not_found_cutin_app));
            } else {
                owner.setItems(items);
            }
        }
    }
}
